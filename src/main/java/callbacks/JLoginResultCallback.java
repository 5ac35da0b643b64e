/*
 * Passes a login's success and failure on to the activity's onLoginSuccess and onLoginError, so
 * the page hears of both. Progress events and cancellation only go to SdkLogger.debug, so they are
 * written only while its debug flag is set.
 */
package callbacks;

import com.sollazo.battle300.MainActivity;

import listener.LoginProcessListener;
import logging.SdkLogger;

/**
 * A login's outcome, reported to the game page through the activity.
 */
public final class JLoginResultCallback implements LoginProcessListener {
	public final MainActivity activity;

	public JLoginResultCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess(String token, int accountId, String loginType) {
		activity.onLoginSuccess(token, accountId, loginType);
	}

	@Override
	public void onLoginFail(String msg, int code) {
		activity.onLoginError(msg, code);
	}

	@Override
	public void onLoginEvent(String msg) {
		SdkLogger.debug("ezgame", msg);
	}

	@Override
	public void onCancel() {
		// A cancel reaches the log only; the activity itself is not called.
		SdkLogger.debug("ezgame", "login cancelled");
	}
}
