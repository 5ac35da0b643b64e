/* Stand-in for the mobile ads SDK (not served here): initialisation completes and calls its listeners. */
package mobileads;

public final class AdSettingsInitializer {
    private final MobileAdsManager manager;

    public AdSettingsInitializer(MobileAdsManager manager) {
        this.manager = manager;
    }

    public void onInitialized() {
        manager.completeInit();
    }
}
