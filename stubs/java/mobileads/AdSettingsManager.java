/* Stand-in for the mobile ads SDK (not served here): initialisation completes and calls its listeners. */
package mobileads;

import adconfig.EmptyAdListener;

public final class AdSettingsManager {
    private AdSettingsInitializer initListener;
    public EmptyAdListener adapterCreator;

    public void registerInitListener(AdSettingsInitializer listener) {
        initListener = listener;
    }

    public void registerAdapterCreator(EmptyAdListener creator) {
        adapterCreator = creator;
    }

    public void initialize() {
        if (initListener != null) {
            initListener.onInitialized();
        }
    }
}
