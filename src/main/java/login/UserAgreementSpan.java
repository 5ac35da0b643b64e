/*
 * Opens the user agreement's page when its part of the text is tapped. It draws that part in the
 * given colours, switching to the pressed pair after a click. Subclasses change only the link, as
 * PrivacySpan does.
 */
package login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.drarorex.sdk.login.JAgreementManager;

/**
 * The user agreement's title in the agreement text: opens its page.
 */
public class UserAgreementSpan extends ClickableSpan {
	public final Activity activity;
	public final int textColor;
	public final int pressedTextColor;
	public final int backgroundColor;
	public final int pressedBackgroundColor;
	/**
	 * Set on a click and not cleared here, so the span keeps the pressed colours afterward.
	 */
	public boolean pressed;

	public UserAgreementSpan(Activity activity, int textColor, int pressedTextColor, int backgroundColor,
			int pressedBackgroundColor) {
		this.activity = activity;
		this.textColor = textColor;
		this.pressedTextColor = pressedTextColor;
		this.backgroundColor = backgroundColor;
		this.pressedBackgroundColor = pressedBackgroundColor;
	}

	/**
	 * Overridden by PrivacySpan; onClick opens whatever URL this returns.
	 */
	public String link() {
		return JAgreementManager.getUser_agreement();
	}

	@Override
	public void onClick(View widget) {
		pressed = true;
		// Invalidating the widget forces a redraw, so updateDrawState applies the pressed colours.
		widget.invalidate();
		// ACTION_VIEW hands the parsed URL to whatever app handles it, usually a browser.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link())));
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(pressed ? pressedTextColor : textColor);
		ds.bgColor = pressed ? pressedBackgroundColor : backgroundColor;
		// Colours alone mark the link; the usual underline of a ClickableSpan is turned off.
		ds.setUnderlineText(false);
	}
}
