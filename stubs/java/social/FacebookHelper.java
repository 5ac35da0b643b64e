/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package social;

import android.content.Context;

import fbcallback.CallbackRegistry;
import fbcore.FbCallback;

public final class FacebookHelper {
    public static final FacebookHelper INSTANCE = new FacebookHelper();
    public Context context;
    public CallbackRegistry callbackManager;
    public FbCallback callback;
}
