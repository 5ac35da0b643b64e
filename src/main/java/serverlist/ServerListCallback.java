package serverlist;

import app.login.LoginManager;
import http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server list: nothing reads its body yet, so its outcome is reported as an SDK event.
 */
public final class ServerListCallback implements RequestCallback {

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(String response) {
		// No data is attached, since the body is not read.
		LoginManager.getInstance().logEventDirect("serverListLoaded", null);
	}

	@Override
	public void onError(int code, String error) {
		try {
			// A null error leaves the error key out, because org.json drops null values.
			LoginManager.getInstance().logEventDirect("serverListFailed", new JSONObject().put("code", code).put("error", error));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
