/* Stand-in for the mobile ads SDK (not served here): initialisation completes and calls its listeners. */
package adconfig;

import java.util.HashMap;
import java.util.Map;

public final class AdFlags {
    static final Map<String, Object> values = new HashMap<>();
    public static final AdFlagKey bgThreadInit = new AdFlagKey("bg_thread_init", false);
    public static final AdFlagKey executorInit = new AdFlagKey("executor_init", false);

    public Object read(AdFlagKey key) {
        return key.get();
    }
}
