/* Stand-in for the mobile ads SDK (not served here): initialisation completes and calls its listeners. */
package adconfig;

import android.content.Context;

public final class AdConstants {
    public static final AdFlagKey BG_INIT_FLAG = new AdFlagKey("bg_init", false);
    public static String packageName;

    public static void initialize(Context context) {
        packageName = context.getPackageName();
    }
}
