/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package tracking;

import android.app.Application;

public final class ActivityTracker {
    public static Application application;
    public static String applicationId;

    public static void startTracking(Application app, String appId) {
        application = app;
        applicationId = appId;
    }
}
