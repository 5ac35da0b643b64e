/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package fblogin;

import android.content.Context;
import android.os.Bundle;

import fbevents.InternalEventsLogger;

public final class LoginEventLogger {
    public final InternalEventsLogger eventLogger;
    public String facebookVersion;

    public LoginEventLogger(Context context, String applicationId) {
        eventLogger = new InternalEventsLogger(context, applicationId);
    }

    public static final class Params {
        public static Bundle create(String authId) {
            Bundle bundle = new Bundle();
            bundle.putString("0_auth_logger_id", authId);
            bundle.putLong("1_timestamp_ms", System.currentTimeMillis());
            return bundle;
        }
    }
}
