package login;

import android.view.View;

import com.drarorex.sdk.login.JLoginActivity;

/**
 * The guest button: logs in as the device's guest once the agreement is accepted.
 */
public final class GuestClickListener implements View.OnClickListener {
	public final JLoginActivity activity;

	public GuestClickListener(JLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AgreeCheckListener.askAgreement(activity)) {
			// Disabled first, so a second tap cannot start a second guest login.
			activity.setButtonsClickable(false);
			activity.quickLogin();
		}
	}
}
