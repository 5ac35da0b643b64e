/* Stand-in for the Google sign-in library internals (not served here): just what the login code calls. */
package intents;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import signin.SignInActivity;

public final class SignInIntents {
    public static final Logger LOGGER = new Logger();

    public static final class Logger {
        public void log(String message) {
            Log.d("SignInIntents", message);
        }
    }

    /** Starts the sign-in screen; the server client id goes with it, for the id token. */
    public static Intent createIntent(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setClass(context, SignInActivity.class);
        intent.putExtra(SignInActivity.EXTRA_ID_TOKEN, options.serverClientId);
        return intent;
    }
}
