/*
 * Builds a JSON body holding the game, channel, device, event name and data, then posts it to the
 * SDK server. The URL is the base from SdkConfig followed by PATH. The outcome is only logged.
 */
package event;

import com.drarorex.sdk.http.OkHttpUtil;

import config.SdkConfig;
import http.RequestCallback;
import logging.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts an SDK event to the SDK server.
 */
public final class EventReporter {
	public static final String PATH = "/sdk/v2/event.report";

	public static void report(int gameId, String channelInfo, String deviceId, String event, JSONObject data) {
		JSONObject body = new JSONObject();
		try {
			body.put("GameID", gameId);
			body.put("ChannelInfo", channelInfo);
			body.put("DeviceCode", deviceId);
			body.put("Event", event);
			// A null data is sent as an empty object, so "Data" is always present.
			body.put("Data", data == null ? new JSONObject() : data);
		} catch (JSONException e) {
			// If the body cannot be built, the error is logged and nothing is sent.
			SdkLogger.error("EventReporter", e.getMessage());
			return;
		}
		SdkConfig config = SdkConfig.getInstance();
		// SdkConfig's activity must be set before this call, because getBaseUrl reads the base URL
		// from it.
		OkHttpUtil.getInstance().doPost(config.activity, config.getBaseUrl() + PATH, body, new RequestCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String response) {
				// Written only while SdkLogger.debug is on; failures below are always logged as
				// warnings.
				SdkLogger.debug("EventReporter", event + " reported: " + response);
			}

			@Override
			public void onError(int code, String error) {
				SdkLogger.warn("EventReporter", event + " not reported, code " + code + ": " + error);
			}
		});
	}
}
