package reward;

import android.util.Log;

import rewarded.RewardedAdLoader;

/**
 * The reward a shown ad earns is logged.
 */
public final class RewardCallbackImpl implements RewardedAdLoader.RewardListener {

	@Override
	public void onUserEarnedReward(String type, int amount) {
		// Only logged. The reward is not granted here.
		Log.d("ezgame", "The user earned the reward: " + amount + " " + type);
	}
}
