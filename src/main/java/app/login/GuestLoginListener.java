/*
 * Handles the reply to a silent guest login. On server code 0 it stores the guest account name and
 * a logged-in flag in preferences, reads the access token and account id from the response data
 * and hands them to LoginManager's login listener with type GUESTUSER. Any other code, a transport
 * error or an exception becomes a logged error event plus onLoginFail. No loading dialog is shown,
 * so onStart and onCancel do nothing.
 */
package app.login;

import org.json.JSONObject;

import http.RequestCallback;
import listener.LoginProcessListener;
import logging.SdkLogger;
import model.ResultResponse;
import util.PrefsUtil;

public final class GuestLoginListener implements RequestCallback {
	/**
	 * Used only as the Context for preference writes.
	 */
	public final LoginManager loginManager;
	/**
	 * Saved under quick_accountname_key once the server accepts the login.
	 */
	public final String accountName;

	@Override
	public final void onStart() {
	}

	@Override
	public final void onCancel() {
	}

	public void onError(int returnCode, String error) {
		try {
			SdkLogger.error(LoginManager.TAGSdk, "error code: " + returnCode);
			LoginManager.getInstance().logErrorEvent("游客静默登录失败", "code:" + returnCode + "error:" +
					error.toString());
			// A null error throws here; the catch then reports code 101.
			LoginManager.getInstance().onLoginFail("游客静默登录失败：" + error.toString(), returnCode);
		} catch (Exception e) {
			LoginManager.getInstance().logErrorEvent("游客静默登录失败", "Exception:" + e.getMessage());
			LoginManager.getInstance().onLoginFail("游客静默登录失败:Exception:" + e.getMessage(), 101);
			e.printStackTrace();
		}
	}

	/**
	 * 快速登录结果请求
	 *
	 * @param response 验证结果
	 */
	public void onSuccess(String response) {
		try {
			SdkLogger.debug(LoginManager.TAGSdk, "-----------response:" + response);
			ResultResponse resultResponse = SdkLogger.parseResult(response);
			if (resultResponse.code == 0) {
				// Preferences are written before the data is parsed, so a success reply with
				// malformed data still leaves these values stored while the catch reports code
				// 101.
				PrefsUtil.putString(loginManager.activity, "quick_accountname_key", accountName);
				PrefsUtil.setLoginFlag(loginManager.activity, true);
				JSONObject jSONObject = new JSONObject(resultResponse.data);

				String token = jSONObject.optString("AccessToken");
				// Data is a nested object; if it is absent optJSONObject yields null and the call
				// throws, ending in the code 101 failure path. optInt gives 0 when AccountID is
				// missing.
				int accountId = jSONObject.optJSONObject("Data").optInt("AccountID");
				// The success is recorded through the error-event helper, with GUESTUSER in the
				// error field.
				LoginManager.getInstance().logErrorEvent("游客静默登录成功", "GUESTUSER");
				LoginProcessListener onLoginProcessListener = LoginManager.getInstance().loginListener;
				// The listener is read directly here, so with none registered the success is only
				// logged, not delivered.
				if (onLoginProcessListener == null) {
					SdkLogger.error(LoginManager.TAGSdk, "onLoginSuccess----mOnLoginProcessListener Is empty");
				} else {
					onLoginProcessListener.onLoginSuccess(token, accountId, "GUESTUSER");
				}
			} else {
				LoginManager.getInstance().logErrorEvent("游客静默登录失败", "code:" + resultResponse.code + "error:" +
						resultResponse.message);
				LoginManager.getInstance().onLoginFail("游客静默登录失败:" + resultResponse.message, resultResponse.code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoginManager.getInstance().logErrorEvent("游客静默登录失败", "Exception:" + e.getMessage());
			LoginManager.getInstance().onLoginFail("游客静默登录失败:Exception:" + e.getMessage(), 101);
			SdkLogger.error(LoginManager.TAGSdk, "==============Exception:" + e.getMessage());
		}
	}

	public GuestLoginListener(LoginManager loginManager, String accountName) {
		this.loginManager = loginManager;
		this.accountName = accountName;
	}
}
