/* Stand-in for the Google sign-in library internals (not served here): just what the login code calls. */
package signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import intents.SignInIntents;

public final class SignInClient {
    public final Context context;
    public final GoogleSignInOptions options;

    public SignInClient(Activity activity, GoogleSignInOptions options) {
        this.context = activity;
        this.options = options;
    }

    /** 1 when the sign-in screen is there, 3 when it is not. */
    public int getSignInType() {
        return context.getPackageManager().resolveActivity(SignInIntents.createIntent(context, options), 0) != null ? 1 : 3;
    }
}
