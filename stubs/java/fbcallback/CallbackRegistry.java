/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package fbcallback;

import android.content.Intent;

import java.util.HashMap;

/** Activity-result callbacks by request code. */
public final class CallbackRegistry {
    public static final Companion COMPANION = new Companion();
    public static final HashMap<Integer, Callback> staticCallbacks = new HashMap<>();
    public final HashMap<Integer, Callback> callbacks = new HashMap<>();

    public static final class Companion {
    }

    public interface Callback {
        void onActivityResult(Intent data, int resultCode);
    }

    public enum RequestCodeOffset {
        Login;

        public int toRequestCode() {
            return 0xface + ordinal();
        }
    }
}
