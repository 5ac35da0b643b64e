/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package fbevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class InternalEventsLogger {
    public InternalEventsLogger(Context context, String applicationId) {
    }

    /**
     * Only writes to logcat; the Facebook SDK's logger queues the event for upload.
     */
    public void logEvent(String name, Bundle params) {
        Log.d("InternalEventsLogger", name + " " + params);
    }
}
