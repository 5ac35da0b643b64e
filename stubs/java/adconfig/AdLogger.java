/* Stand-in for the mobile ads SDK (not served here): initialisation completes and calls its listeners. */
package adconfig;

import android.util.Log;

public final class AdLogger {
    public static void info(String message) {
        Log.i("Ads", message);
    }

    public static void warn(String message, Throwable th) {
        Log.w("Ads", message, th);
    }
}
