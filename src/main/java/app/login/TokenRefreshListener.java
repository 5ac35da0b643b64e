/*
 * Turns the server reply to a token refresh request into a call on the refresh callback. Code 0
 * yields the new AccessToken through onSuccess, while other codes and exceptions yield onFail, and
 * outcomes are also recorded as events through LoginManager. onStart and onCancel do nothing.
 */
package app.login;

import org.json.JSONObject;

import http.RequestCallback;
import listener.RefreshTokenCallback;
import logging.SdkLogger;
import model.ResultResponse;
import callbacks.RefreshTokenResultCallback;

/**
 * Reports a token refresh to a RefreshTokenResultCallback.
 */
public final class TokenRefreshListener implements RequestCallback {
	/**
	 * May be null; the reports below check it first.
	 */
	public final RefreshTokenCallback callback;

	@Override
	public final void onStart() {
	}

	@Override
	public final void onSuccess(String response) {
		try {
			ResultResponse resultResponse = SdkLogger.parseResult(response);
			// A missing AccessToken field gives an empty string, which is still passed to
			// onSuccess.
			if (resultResponse.code == 0) {
				String accessToken = new JSONObject(resultResponse.data)
						.optString("AccessToken");
				if (callback != null) {
					callback.onSuccess(accessToken);
					// The success event is sent only when a callback exists, after it has been
					// notified.
					LoginManager.getInstance().logEventDirect("token刷新成功", null);
				}
			} else {
				// Like the success event, the failure event is logged only when a callback is
				// present.
				if (callback != null) {
					LoginManager.getInstance().logErrorEvent("token刷新失败", resultResponse.message);
					callback.onFail(resultResponse.message, resultResponse.code);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions, including unparseable data, are logged even without a callback and
			// reported with code 101.
			LoginManager.getInstance().logErrorEvent("token刷新失败", "Exception:" + e.getMessage());
			if (callback != null) {
				callback.onFail("Exception:" + e.getMessage(), 101);
			}
		}
	}

	@Override
	public final void onCancel() {
	}

	/**
	 * 刷新结果请求error
	 *
	 * @param returnCode 错误码
	 * @param error      错误内容
	 */
	@Override
	public final void onError(int returnCode, String error) {
		SdkLogger.error(LoginManager.TAGSdk, "error code: " + returnCode);
		// Unlike onSuccess, the error event here is logged whether or not a callback exists.
		LoginManager.getInstance().logErrorEvent("token刷新失败", "code:" + returnCode + "error:" + error);
		if (callback != null) {
			callback.onFail(error.toString(), returnCode);
		}
	}

	public TokenRefreshListener(RefreshTokenResultCallback callback) {
		this.callback = callback;
	}
}
