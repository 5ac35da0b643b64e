/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package fbcore;

import android.content.Context;

public final class FbSdk {
    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getApplicationId() {
        // Gives the package name; the Facebook SDK gives the configured Facebook app id.
        return applicationContext.getPackageName();
    }
}
