package callbacks;

import android.util.Log;

import com.sollazo.battle300.MainActivity;

import rewarded.RewardedAdLoader;

/**
 * The loaded rewarded ad goes to the activity; a failure leaves it none.
 */
public final class AdSdkListener extends RewardedAdLoader.LoadCallback {
	public final MainActivity activity;

	public AdSdkListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded(RewardedAdLoader ad) {
		activity.rewardedAd = ad;
		Log.d("ezgame", "Ad was loaded.");
	}

	@Override
	public void onAdFailedToLoad(String error) {
		// Cleared rather than kept, so after a failed load the activity holds no ad from an
		// earlier load.
		activity.rewardedAd = null;
		Log.d("ezgame", "Ad failed to load: " + error);
	}
}
