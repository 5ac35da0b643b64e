/*
 * Reports whether loading the day's list succeeded as an SDK event through LoginManager. The event
 * carries the date and URL it was built with, and any error.
 */
package reslist;

import app.login.LoginManager;
import http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The day's list: nothing reads its body yet, so its outcome is reported as an SDK event.
 */
public final class ResListCallback implements RequestCallback {
	public final String today;
	public final String url;

	public ResListCallback(String today, String url) {
		this.today = today;
		this.url = url;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(String response) {
		// Success is recorded with code 200; the response body is not read.
		report("resListLoaded", 200, null);
	}

	@Override
	public void onError(int code, String error) {
		report("resListFailed", code, error);
	}

	private void report(String event, int code, String error) {
		try {
			// put returns the same object, so the fields can be chained; the error is added to
			// that object only when it is non-null.
			JSONObject data = new JSONObject().put("date", today).put("url", url).put("code", code);
			LoginManager.getInstance().logEventDirect(event, error == null ? data : data.put("error", error));
		} catch (JSONException e) {
			// If the data cannot be built, the event is dropped and only a stack trace is printed.
			e.printStackTrace();
		}
	}
}
