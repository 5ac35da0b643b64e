/* Stand-in for the mobile ads SDK (not served here): initialisation completes and calls its listeners. */
package rewarded;

import android.app.Activity;

import mobileads.MobileAdsManager;

import request.AdRequest;

/** A rewarded ad: it loads for a unit id once the ads are initialised, and showing it earns its reward. */
public final class RewardedAdLoader {
    public final String unitId;

    private RewardedAdLoader(String unitId) {
        this.unitId = unitId;
    }

    public abstract static class LoadCallback {
        public abstract void onAdLoaded(RewardedAdLoader ad);

        public abstract void onAdFailedToLoad(String error);
    }

    public interface RewardListener {
        void onUserEarnedReward(String type, int amount);
    }

    public static void load(Activity activity, String unitId, AdRequest request, LoadCallback callback) {
        if (!MobileAdsManager.getInstance().initialized) {
            callback.onAdFailedToLoad("Mobile ads are not initialized");
        } else if (unitId == null || unitId.isEmpty()) {
            callback.onAdFailedToLoad("No ad unit id");
        } else {
            callback.onAdLoaded(new RewardedAdLoader(unitId));
        }
    }

    public void show(Activity activity, RewardListener listener) {
        // Rewards at once, showing no ad; a real ad rewards after viewing.
        listener.onUserEarnedReward("reward", 1);
    }
}
