package login;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.drarorex.sdk.login.JAgreementManager;
import com.drarorex.sdk.login.JLoginActivity;

/**
 * The agreement check box: the login buttons act only while it is checked.
 */
public final class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final JLoginActivity activity;

	public AgreeCheckListener(JLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Kept on the activity so every button's askAgreement sees the current state.
		activity.agreed = isChecked;
	}

	/**
	 * True once the agreement is accepted; until then a button only shows what is to be accepted.
	 */
	static boolean askAgreement(JLoginActivity activity) {
		if (!activity.agreed) {
			// While unchecked, a tap shows the agreement text as a toast and does nothing else.
			Toast.makeText(activity, JAgreementManager.getAgreement_content(), Toast.LENGTH_SHORT).show();
		}
		return activity.agreed;
	}
}
