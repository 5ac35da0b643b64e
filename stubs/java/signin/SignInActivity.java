/* Stand-in for the Google sign-in screen (the Google service is not reached here): it signs the device's
   account in at once and returns its fields with an id token for the server client id. */
package signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public class SignInActivity extends Activity {
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_PHOTO_URL = "photo_url";
    public static final String EXTRA_GIVEN_NAME = "given_name";
    public static final String EXTRA_FAMILY_NAME = "family_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        id = "g" + (id == null ? "device" : id);
        Intent result = new Intent()
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_ID_TOKEN, id + "." + getIntent().getStringExtra(EXTRA_ID_TOKEN))
                .putExtra(EXTRA_EMAIL, id + "@mail.example")
                .putExtra(EXTRA_DISPLAY_NAME, "Player " + id)
                .putExtra(EXTRA_GIVEN_NAME, "Player")
                .putExtra(EXTRA_FAMILY_NAME, id);
        setResult(RESULT_OK, result);
        finish();
    }
}
