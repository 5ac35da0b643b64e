/* Stand-in for the Google sign-in library internals (not served here): just what the login code calls. */
package e4;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import f5.v_2;
import h4.b_2;
import signin.SignInActivity;

public final class a_2 {
    /** Reads the sign-in screen's result: the account, or a failure with its status code (12501 is a cancel). */
    public static v_2<GoogleSignInAccount> f(Intent data) {
        if (data == null) {
            return new v_2<>(null, new b_2(12501));
        }
        int status = data.getIntExtra(SignInActivity.EXTRA_STATUS, 0);
        if (status != 0 || data.getStringExtra(SignInActivity.EXTRA_ID_TOKEN) == null) {
            return new v_2<>(null, new b_2(status != 0 ? status : 8));
        }
        return new v_2<>(new GoogleSignInAccount(data.getStringExtra(SignInActivity.EXTRA_ID),
                data.getStringExtra(SignInActivity.EXTRA_ID_TOKEN), data.getStringExtra(SignInActivity.EXTRA_EMAIL),
                data.getStringExtra(SignInActivity.EXTRA_DISPLAY_NAME), data.getStringExtra(SignInActivity.EXTRA_PHOTO_URL),
                data.getStringExtra(SignInActivity.EXTRA_GIVEN_NAME), data.getStringExtra(SignInActivity.EXTRA_FAMILY_NAME)), null);
    }
}
