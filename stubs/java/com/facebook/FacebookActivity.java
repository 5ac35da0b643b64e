/* Stand-in for the Facebook login screen (the Facebook service is not reached here): it logs the device's
   user in at once and returns a fresh token with the user id. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import java.util.UUID;

public class FacebookActivity extends Activity {
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Intent result = new Intent()
                .putExtra(EXTRA_TOKEN, UUID.randomUUID().toString())
                .putExtra(EXTRA_USER_ID, "fb" + (userId == null ? "device" : userId));
        setResult(RESULT_OK, result);
        finish();
    }
}
