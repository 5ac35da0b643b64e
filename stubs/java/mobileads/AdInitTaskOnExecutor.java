/* Stand-in for the mobile ads SDK (not served here): initialisation completes and calls its listeners. */
package mobileads;

import android.content.Context;

public final class AdInitTaskOnExecutor implements Runnable {
    private final MobileAdsManager manager;
    private final Context context;

    public AdInitTaskOnExecutor(MobileAdsManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.initOnCallingThread(context);
    }
}
