/*
 * Handles the server reply to a Facebook login verification started from a JLoginActivity. onStart
 * shows a loading dialog, and onSuccess or onError closes it. On success the login is finished
 * through JLoginActivity.finishLogin. On failure LoginManager logs an error event and tells the
 * registered login listener.
 */
package app.login;

import com.drarorex.sdk.login.JLoginActivity;

import http.RequestCallback;
import logging.SdkLogger;
import model.ResultResponse;
import resources.ResourceLookup;
import util.LoadingUtil;

public final class FacebookLoginListener implements RequestCallback {
	/**
	 * Screen that owns the loading dialog and receives the finished login; set once by the
	 * constructor.
	 */
	public final JLoginActivity activity;

	/**
	 * doFacebooKVerify 检验结果
	 *
	 * @param response 验证结果
	 */
	@Override
	public final void onSuccess(String response) {
		try {
			SdkLogger.debug("com.drarorex.sdk.login.JLoginActivity", "-----------response:" + response);
			LoadingUtil.dismiss(activity);
			// A reply that cannot be parsed throws into the catch below, which reports the failure
			// with code 101 rather than a server code.
			ResultResponse resultResponse = SdkLogger.parseResult(response);
			// Code 0 marks a verified login; any other code goes to onLoginFail unchanged,
			// together with the server message.
			if (resultResponse.code == 0) {
				JLoginActivity.finishLogin(activity, resultResponse, false, "FACEBOOK");
			} else {
				LoginManager.getInstance().logErrorEvent("facebook登录失败", resultResponse.message);
				LoginManager.getInstance().onLoginFail("facebook登录失败:" + resultResponse.message, resultResponse.code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoginManager.getInstance().logErrorEvent("facebook登录失败", "Exception:" + e.getMessage());
			LoginManager.getInstance().onLoginFail("facebook登录失败:Exception:" + e.getMessage(), 101);
			SdkLogger.error("com.drarorex.sdk.login.JLoginActivity", "==============doFacebooKVerify Exception:" + e.getMessage());
		}
	}

	@Override
	public final void onStart() {
		// The tip text is looked up by its resource name at run time.
		LoadingUtil.show(activity, activity.getResources().getString(ResourceLookup.getStringId(activity, "drarorex_login_loading_tip")));
	}

	/**
	 * 取消 facebook登录
	 */
	@Override
	public final void onCancel() {
	}

	/**
	 * doFacebooKVerify 检验出错
	 *
	 * @param returnCode 错误码
	 * @param error      错误内容
	 */
	@Override
	public final void onError(int returnCode, String error) {
		try {
			// Dismissed first so the dialog closes even when building the failure report throws.
			LoadingUtil.dismiss(activity);
			SdkLogger.error("com.drarorex.sdk.login.JLoginActivity", "error code: " + returnCode);
			// A null error throws here; the catch then reports the failure with code 101
			// instead.
			LoginManager.getInstance().logErrorEvent("facebook登录失败", "code:" + error.toString());
			LoginManager.getInstance().onLoginFail("facebook登录失败:" + error.toString(), returnCode);
		} catch (Exception e) {
			e.printStackTrace();
			LoginManager.getInstance().logErrorEvent("facebook登录失败", "Exception:" + e.getMessage());
			LoginManager.getInstance().onLoginFail("facebook登录失败:Exception:" + e.getMessage(), 101);
		}
	}

	public FacebookLoginListener(JLoginActivity activity) {
		this.activity = activity;
	}
}
