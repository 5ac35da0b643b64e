package login;

import android.view.View;

import app.login.LoginManager;

import com.drarorex.sdk.login.JLoginActivity;

/**
 * The Facebook button: starts the Facebook login once the agreement is accepted.
 */
public final class FacebookClickListener implements View.OnClickListener {
	public final JLoginActivity activity;

	public FacebookClickListener(JLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AgreeCheckListener.askAgreement(activity)) {
			// Buttons are disabled first, so a second tap cannot start another login. Whatever
			// ends this login has to enable them again.
			activity.setButtonsClickable(false);
			LoginManager.loginWithFacebook(activity);
		}
	}
}
