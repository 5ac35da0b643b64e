package listener;

import android.util.Log;

import logging.SdkLogger;

/**
 * What binding a guest account reports; by default the outcome is logged.
 */
public interface BindAccountCallback {
	/**
	 * Both defaults only log, so an implementer who overrides neither learns nothing of the
	 * outcome.
	 */
	default void onSuccess(String token, int accountId, String type) {
		Log.i("BindAccountCallback", "bound " + accountId + " to " + type);
	}

	default void onFail(String msg, int code) {
		SdkLogger.error("BindAccountCallback", "bind failed, code " + code + ": " + msg);
	}
}
