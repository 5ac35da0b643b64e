/*
 * Receives the Facebook login's outcome for the login screen. A token's user id and value go to
 * UserProxy.doFaceBookLogin, and FacebookLoginListener handles the server's answer. Cancel and
 * error are logged as SDK error events. A cancel is then passed to the game's login listener,
 * while an error goes to LoginManager.onLoginFail.
 */
package login;

import app.login.FacebookLoginListener;
import app.login.LoginManager;

import com.drarorex.sdk.login.JLoginActivity;
import com.drarorex.sdk.login.http.UserProxy;

import fbcore.FbAccessToken;
import fbcore.FbCallback;
import fbcore.FbException;
import listener.LoginProcessListener;
import logging.SdkLogger;

/**
 * The Facebook login's outcome: a token goes to the SDK server to be checked.
 */
public final class LoginHelper implements FbCallback {
	public final JLoginActivity activity;

	public LoginHelper(JLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(FbAccessToken accessToken) {
		// Facebook's token is not trusted directly; the SDK server checks it, and
		// FacebookLoginListener takes the server's answer.
		UserProxy.doFaceBookLogin(activity, accessToken.userId, accessToken.token, new FacebookLoginListener(activity));
	}

	@Override
	public void onCancel() {
		LoginManager.logErrorEvent("facebook取消登录", "cancel");
		LoginProcessListener listener = LoginManager.getInstance().loginListener;
		// With no game listener registered, the cancel is only logged as an error.
		if (listener == null) {
			SdkLogger.error(LoginManager.TAGSdk, "onCancel----mOnLoginProcessListener Is empty");
		} else {
			listener.onCancel();
		}
	}

	@Override
	public void onError(FbException error) {
		LoginManager.logErrorEvent("facebook登录失败", error.toString());
		// Every Facebook error is reported with code 1000, with its message after the prefix.
		LoginManager.getInstance().onLoginFail("facebook登录失败:" + error.getMessage(), 1000);
	}
}
