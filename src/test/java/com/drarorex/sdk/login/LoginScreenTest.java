/*
 * Exercises JLoginActivity, opened fresh before each test with the test listener installed. It
 * checks the visible buttons, the agreement text and its link spans, and the checked box. It runs
 * guest, Google and Facebook logins, including their cancel and failure results. It also checks
 * that an unchecked box blocks every login button. Opening the screen reports an event first, so
 * login outcomes are read from heard[1] on.
 */
package com.drarorex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.view.KeyEvent;

import app.login.LoginManager;

import com.facebook.FacebookActivity;

import login.PrivacySpan;
import login.UserAgreementSpan;
import signin.SignInActivity;
import util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

public class LoginScreenTest extends AppTest {
    private JLoginActivity screen;

    @Before
    public void openScreen() {
        startApp();
        LoginManager.getInstance().loginListener = loginListener;
        // The screen is built fully, up to resume, so the opening event is already in heard when
        // each test starts.
        screen = Robolectric.buildActivity(JLoginActivity.class).setup().get();
    }

    @Test
    public void screenShowsItsButtonsAgreementAndCheckBoxAndKeepsTheBackKey() {
        assertTrue(screen.googleButton.isShown() && screen.facebookButton.isShown() && screen.guestButton.isShown());
        Spanned text = (Spanned) screen.agreementText.getText();
        assertEquals(JAgreementManager.getAgreement_content(), text.toString());
        // The loop below finds a PrivacySpan among the UserAgreementSpan results, so PrivacySpan
        // is a UserAgreementSpan. The count of 2 is therefore one user-agreement link plus the
        // privacy link.
        assertEquals(2, text.getSpans(0, text.length(), UserAgreementSpan.class).length);
        assertEquals(1, text.getSpans(0, text.length(), PrivacySpan.class).length);
        assertTrue(screen.agreeCheckBox.isChecked());
        assertEquals("event 打开登录界面成功", heard.get(0));

        // Back is consumed: onKeyDown returns true and the screen does not finish.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void guestLoginStoresTheGuestAndClosesTheScreen() throws Exception {
        screen.guestButton.performClick();
        awaitHeard(2);
        assertTrue(heard.get(1), heard.get(1).startsWith("success GUESTUSER 10001 "));
        String name = PrefsUtil.getString(app, "quick_accountname_key");
        // The generated name is the 8-letter "GTourist" prefix followed by 16 more characters.
        assertTrue(name, name.startsWith("GTourist") && name.length() == 24);
        assertTrue(app.getSharedPreferences(PrefsUtil.NAME, 0).getBoolean("is_GTourist_Login", false));
        assertTrue(screen.isFinishing());

        // The stored name is used again: the server knows it, and gives the same account.
        heard.clear();
        // quickLogin on a new screen reuses the stored name, and the server maps it to the same
        // account 10001.
        Robolectric.buildActivity(JLoginActivity.class).setup().get().quickLogin();
        awaitHeard(2);
        assertTrue(heard.get(1), heard.get(1).startsWith("success GUESTUSER 10001 "));
    }

    @Test
    public void guestLoginRefusedByTheServerFailsWithItsCode() throws Exception {
        // A wrong secret key makes the server reject the signature. The failure carries the
        // server's code 1001 and message, nothing is stored, and the screen stays open.
        LoginManager.getInstance().secretKey = "not the shipped key";
        screen.guestButton.performClick();
        awaitHeard(2);
        assertEquals("fail 1001 guestuser登录失败:sign error", heard.get(1));
        assertEquals(null, PrefsUtil.getString(app, "quick_accountname_key"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void googleLoginSucceedsCancelsOrFails() throws Exception {
        screen.googleButton.performClick();
        signIn(screen);
        awaitHeard(2);
        assertTrue(heard.get(1), heard.get(1).startsWith("success GOOGLEPLAY 10001 "));

        // The result is matched to the request code of a freshly started sign-in. With status
        // 12501 it is reported as cancel, while status 7 below becomes a failure carrying that
        // code.
        Intent cancelled = new Intent().putExtra(SignInActivity.EXTRA_STATUS, 12501);
        shadowOf(screen).receiveResult(startGoogle(), Activity.RESULT_CANCELED, cancelled);
        assertEquals("cancel", heard.get(2));

        Intent failed = new Intent().putExtra(SignInActivity.EXTRA_STATUS, 7);
        shadowOf(screen).receiveResult(startGoogle(), Activity.RESULT_CANCELED, failed);
        assertTrue(heard.get(3), heard.get(3).startsWith("fail 7 google登录失败"));
    }

    private Intent startGoogle() {
        // Clicking again starts a new request, whose intent and request code receiveResult needs
        // in order to route the result.
        screen.googleButton.performClick();
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    @Test
    public void facebookLoginSucceedsCancelsOrFails() throws Exception {
        screen.facebookButton.performClick();
        signIn(screen);
        awaitHeard(2);
        assertTrue(heard.get(1), heard.get(1).startsWith("success FACEBOOK 10001 "));

        // A cancelled Facebook result with no data is reported as cancel.
        shadowOf(screen).receiveResult(startFacebook(), Activity.RESULT_CANCELED, null);
        assertEquals("cancel", heard.get(2));

        // A RESULT_OK carrying EXTRA_ERROR is still a failure: code 1000, with the error text
        // appended after the colon.
        Intent error = new Intent().putExtra(FacebookActivity.EXTRA_ERROR, "network down");
        shadowOf(screen).receiveResult(startFacebook(), Activity.RESULT_OK, error);
        assertEquals("fail 1000 facebook登录失败:network down", heard.get(3));
    }

    private Intent startFacebook() {
        screen.facebookButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    @Test
    public void agreementLinksOpenTheirPagesAndTheButtonsWaitForTheBox() {
        Spanned text = (Spanned) screen.agreementText.getText();
        // Each span must open an ACTION_VIEW page. The privacy span opens the privacy URL, and the
        // other span opens the user-agreement URL.
        for (UserAgreementSpan span : text.getSpans(0, text.length(), UserAgreementSpan.class)) {
            span.onClick(screen.agreementText);
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(span instanceof PrivacySpan ? JAgreementManager.getPrivacy_agreement()
                    : JAgreementManager.getUser_agreement(), opened.getDataString());
        }

        // With the box unchecked, none of the three buttons may start an activity or call the
        // guest endpoint. The agreement text is shown as a toast instead.
        screen.agreeCheckBox.setChecked(false);
        screen.guestButton.performClick();
        screen.googleButton.performClick();
        screen.facebookButton.performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals(JAgreementManager.getAgreement_content(), ShadowToast.getTextOfLatestToast());
        assertFalse(server.paths.contains("/sdk/v2/guest.login"));
    }
}
