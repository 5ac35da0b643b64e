package config;

import android.app.Activity;

import resources.ResourceLookup;

/**
 * What the SDK's requests share: the activity, the game, the channel and the device; the server's
 * base URL is the string setting "sdk_base_url".
 */
public final class SdkConfig {
	public static String channelInfo;
	private static final SdkConfig instance = new SdkConfig();
	public Activity activity;
	public int gameId;
	public String deviceCode;

	public static SdkConfig getInstance() {
		return instance;
	}

	public String getBaseUrl() {
		// Needs activity to be set first. Until then this throws NullPointerException.
		return activity.getString(ResourceLookup.getStringId(activity, "sdk_base_url"));
	}
}
