/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package fblogin;

import android.content.Intent;

import fbcallback.CallbackRegistry;
import fbcore.FbCallback;

public final class LoginCallbackHandler implements CallbackRegistry.Callback {
    private final LoginController controller;
    private final FbCallback callback;

    public LoginCallbackHandler(LoginController controller, FbCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onActivityResult(Intent data, int resultCode) {
        controller.onActivityResult(resultCode, data, callback);
    }
}
