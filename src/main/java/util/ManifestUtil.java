package util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class ManifestUtil {

	/**
	 * The application's meta-data from the manifest; empty when it has none.
	 */
	public static Bundle readMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Null metaData means the manifest declares none.
			if (info.metaData != null) {
				return info.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Never null, so callers can read keys without checking.
		return new Bundle();
	}

	public static String getMetaData(Context context, String key) {
		Object value = readMetaData(context).get(key);
		// Non-text values come back as their text; an int 5 becomes "5".
		return value == null ? null : value.toString();
	}

	/**
	 * The hardware address of the first network interface that shows one, as "aa:bb:cc:dd:ee:ff"; where none
	 * does, the device's ANDROID_ID, or else the address Android gives apps that may not read it.
	 */
	public static String getDeviceIdentifier(Activity activity) {
		try {
			String mac = hardwareAddress();
			if (mac != null) {
				return mac;
			}
		} catch (SocketException e) {
			// A SocketException falls through to ANDROID_ID.
			e.printStackTrace();
		}
		String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId != null ? androidId : "02:00:00:00:00:00";
	}

	private static String hardwareAddress() throws SocketException {
		// Interfaces are tried in the order the platform lists them, and the first usable one
		// wins.
		for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			byte[] mac = nif.getHardwareAddress();
			// Interfaces with no address, or with an empty one, are skipped, and so is loopback.
			if (mac == null || mac.length == 0 || nif.isLoopback()) {
				continue;
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : mac) {
				if (sb.length() > 0) {
					sb.append(':');
				}
				// Each byte is two lower-case hex digits, sign ignored; byte -85 (0xAB) prints
				// "ab".
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		}
		return null;
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
