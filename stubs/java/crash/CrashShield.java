/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package crash;

import android.util.Log;

public final class CrashShield {
    public static boolean isDisabled(Object owner) {
        return false;
    }

    public static void handle(Object owner, Throwable th) {
        Log.w("CrashShield", String.valueOf(owner), th);
    }
}
