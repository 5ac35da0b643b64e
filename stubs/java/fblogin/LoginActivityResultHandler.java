/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package fblogin;

import android.content.Intent;

import fbcallback.CallbackRegistry;

public final class LoginActivityResultHandler implements CallbackRegistry.Callback {
    private final LoginController controller;

    public LoginActivityResultHandler(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onActivityResult(Intent data, int resultCode) {
        controller.onActivityResult(resultCode, data, null);
    }
}
