package callbacks;

import com.sollazo.battle300.MainActivity;

import listener.RefreshTokenCallback;

/**
 * A token refresh's outcome: the new token logs the page in again with the same account.
 */
public final class RefreshTokenResultCallback implements RefreshTokenCallback {
	public final MainActivity activity;

	public RefreshTokenResultCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String token) {
		// A refresh brings back only a token, so the account id and login type come from the
		// activity's current session.
		activity.onLoginSuccess(token, activity.accountId, activity.loginType);
	}

	@Override
	public void onFail(String msg, int code) {
		activity.onLoginError(msg, code);
	}
}
