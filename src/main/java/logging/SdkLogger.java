package logging;

import android.util.Log;

import model.ResultResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's log; debug lines are written only while debug is set.
 */
public final class SdkLogger {
	/**
	 * Public and mutable, and it gates debug only. warn and error are always written.
	 */
	public static boolean debug = false;

	public static void debug(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		// Concatenation turns a null message into "null", which Log would otherwise reject.
		Log.w(tag, "" + msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, "" + msg);
	}

	/**
	 * Reads the SDK server's answer: {"code": int, "message": text, "data": object}.
	 */
	public static ResultResponse parseResult(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		ResultResponse result = new ResultResponse();
		// code is required and throws when absent. A missing message or data becomes "".
		result.code = json.getInt("code");
		result.message = json.optString("message");
		result.data = json.optString("data");
		return result;
	}
}
