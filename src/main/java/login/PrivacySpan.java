package login;

import android.app.Activity;

import com.drarorex.sdk.login.JAgreementManager;

/**
 * The privacy policy's title in the agreement text: opens its page.
 */
public final class PrivacySpan extends UserAgreementSpan {

	public PrivacySpan(Activity activity, int textColor, int pressedTextColor, int backgroundColor,
			int pressedBackgroundColor) {
		super(activity, textColor, pressedTextColor, backgroundColor, pressedBackgroundColor);
	}

	@Override
	public String link() {
		// Only the link differs. Colours and click handling come from UserAgreementSpan.
		return JAgreementManager.getPrivacy_agreement();
	}
}
