/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package fblogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.FacebookActivity;

import fbcore.FbAccessToken;
import fbcore.FbCallback;
import fbcore.FbException;
import fbcore.FbSdk;

import java.util.Map;

/** Login settings, and the reading of FacebookActivity's result. */
public final class LoginController {
    public static final String TAG = "LoginController";
    public static final Companion COMPANION = new Companion();
    private static final LoginController instance = new LoginController();
    public LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    public DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    public String authType = "rerequest";
    public LoginTargetApp targetApp = LoginTargetApp.FACEBOOK;

    public static LoginController getInstance() {
        return instance;
    }

    public static final class Companion {
        public static boolean isPublishPermission(String permission) {
            return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
        }
    }

    public static final class LoggerHolder {
        public static final LoggerHolder INSTANCE = new LoggerHolder();

        public LoginEventLogger getLogger(Context context) {
            return new LoginEventLogger(context, FbSdk.getApplicationId());
        }
    }

    public static void logLoginResult(Context context, LoginClient.Result.Code code, Map<String, String> loggingExtras,
            Exception exception, boolean wasLoginActivityTried, LoginClient.Request request) {
        // In this stub a login result only logs a warning and ignores the extras, the request and
        // the login-activity flag, whereas the Facebook SDK reports the finished login through its
        // login event logger.
        Log.w(TAG, "login " + code + (exception == null ? "" : ": " + exception.getMessage()));
    }

    /** A token and user id, a cancel, or an error, handed to the callback when there is one. */
    public void onActivityResult(int resultCode, Intent data, FbCallback callback) {
        String error = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_ERROR);
        if (error != null) {
            if (callback != null) {
                callback.onError(new FbException(error));
            }
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            FbAccessToken token = new FbAccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
                    data.getStringExtra(FacebookActivity.EXTRA_USER_ID));
            FbAccessToken.Current.token = token;
            if (callback != null) {
                callback.onSuccess(token);
            }
        } else if (callback != null) {
            callback.onCancel();
        }
    }
}
