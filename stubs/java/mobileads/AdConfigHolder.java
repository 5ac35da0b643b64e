/* Stand-in for the mobile ads SDK (not served here): initialisation completes and calls its listeners. */
package mobileads;

import adconfig.AdFlags;

public final class AdConfigHolder {
    public static final AdConfigHolder instance = new AdConfigHolder();
    public final AdFlags flags = new AdFlags();
}
