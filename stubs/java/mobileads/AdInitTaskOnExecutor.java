/* Stand-in for the mobile ads SDK (not served here): initialisation completes and calls its listeners. */
package mobileads;

import android.content.Context;

/** The same initialisation, run on the secondary executor. */
public final class AdInitTaskOnExecutor extends AdInitTask {
    public AdInitTaskOnExecutor(MobileAdsManager manager, Context context) {
        super(manager, context);
    }
}
