/* Stand-in for the ThinkingData analytics SDK (not served here): it keeps the super properties, the login id
   and a device id, and records each tracked event with its properties instead of sending it. */
package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    public final String appId;
    public final String serverUrl;
    private final String deviceId;
    public String loginId;
    public int thirdPartySharing;
    public JSONObject superProperties = new JSONObject();
    public final List<AutoTrackEventType> autoTrack = new ArrayList<>();
    public final List<JSONObject> events = new ArrayList<>();

    public enum AutoTrackEventType {
        APP_START, APP_END, APP_INSTALL, APP_CLICK, APP_CRASH
    }

    private ThinkingAnalyticsSDK(Context context, String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
        SharedPreferences prefs = context.getSharedPreferences("ta_" + appId, Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK sdk = instances.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(context.getApplicationContext(), appId, serverUrl);
            instances.put(appId, sdk);
        }
        return sdk;
    }

    public void enableThirdPartySharing(int types) {
        thirdPartySharing = types;
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        // Only stores the chosen types; the ThinkingData SDK then tracks app start, end and the
        // other chosen events by itself.
        autoTrack.addAll(types);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void login(String accountId) {
        loginId = accountId;
    }

    public void setSuperProperties(JSONObject properties) {
        superProperties = properties;
    }

    public void track(String event) {
        track(event, new JSONObject());
    }

    /** Records the event with the super properties under its own. */
    public synchronized void track(String event, JSONObject properties) {
        try {
            JSONObject all = new JSONObject();
            for (JSONObject source : new JSONObject[] {superProperties, properties}) {
                for (Iterator<String> keys = source.keys(); keys.hasNext();) {
                    String key = keys.next();
                    all.put(key, source.get(key));
                }
            }
            events.add(new JSONObject().put("event", event).put("properties", all).put("account", loginId)
                    .put("device", deviceId));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
