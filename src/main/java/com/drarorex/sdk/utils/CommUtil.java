/*
 * Small helpers: a blank-text test and a check for a connected network.
 */
package com.drarorex.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommUtil {

    public static boolean isStrEmpty(String str) {
        // Whitespace counts as empty, so "  " gives true, as does null.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is false when the system gives no ConnectivityManager or there is no active
        // network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
