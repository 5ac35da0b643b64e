package login;

import android.view.View;

import app.login.LoginManager;

import com.drarorex.sdk.login.JLoginActivity;

/**
 * The Google button: starts the Google sign-in once the agreement is accepted.
 */
public final class GoogleClickListener implements View.OnClickListener {
	public final JLoginActivity activity;

	public GoogleClickListener(JLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AgreeCheckListener.askAgreement(activity)) {
			// Disabled before sign-in starts, so repeated taps cannot open the Google sign-in
			// twice.
			activity.setButtonsClickable(false);
			LoginManager.getInstance().startGoogleSignIn(activity);
		}
	}
}
