/* Stand-in for the mobile ads SDK (not served here): initialisation completes and calls its listeners. */
package mobileads;

import android.content.Context;

public class AdInitTask implements Runnable {
    private final MobileAdsManager manager;
    private final Context context;

    public AdInitTask(MobileAdsManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.initOnCallingThread(context);
    }
}
