/*
 * Drives the guest-to-provider bind flow. A guest logs in through UserProxy, a JBindingActivity is
 * built, a provider button is clicked by its resource name, and signIn completes the provider
 * step. Results come back through bindListener as strings in heard. After a Google bind, the guest
 * flag is false and the screen finishes. A second bind of the same account is refused.
 */
package com.drarorex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.login.GuestLoginListener;
import app.login.LoginManager;

import com.drarorex.sdk.login.http.UserProxy;
import com.sollazo.battle300.MainActivity;

import util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

public class BindingTest extends AppTest {

    /**
     * The guest login report takes heard[0], so every bind report in these tests starts at index
     * 1.
     */
    private JBindingActivity guestBindScreen() throws Exception {
        MainActivity main = startApp();
        LoginManager manager = LoginManager.getInstance();
        manager.loginListener = loginListener;
        manager.bindListener = bindListener;
        UserProxy.doGuestLogin(main, "GTouristbind0000000001", new GuestLoginListener(manager, "GTouristbind0000000001"));
        awaitHeard(1);
        assertTrue(heard.get(0), heard.get(0).startsWith("success GUESTUSER 10001 "));
        return Robolectric.buildActivity(JBindingActivity.class).setup().get();
    }

    @Test
    public void guestBindsWithGoogleOnceAndTheSecondBindIsRefused() throws Exception {
        JBindingActivity screen = guestBindScreen();
        // The button id is looked up by name in the app package, not through a generated R field.
        screen.findViewById(screen.getResources().getIdentifier("drarorex_google_bt", "id", app.getPackageName())).performClick();
        signIn(screen);
        awaitHeard(2);
        assertTrue(heard.get(1), heard.get(1).startsWith("bound GOOGLEPLAY 10001 "));
        // The default is true here, so this passes only if the bind explicitly wrote false.
        assertFalse(app.getSharedPreferences(PrefsUtil.NAME, 0).getBoolean("is_GTourist_Login", true));
        assertTrue(screen.isFinishing());

        // A fresh screen for the same account 10001; the server is expected to answer fail 1004
        // because it is already bound.
        JBindingActivity again = Robolectric.buildActivity(JBindingActivity.class).setup().get();
        again.findViewById(again.getResources().getIdentifier("drarorex_google_bt", "id", app.getPackageName())).performClick();
        signIn(again);
        awaitHeard(3);
        assertEquals("fail 1004 account already bound", heard.get(2));
    }

    @Test
    public void guestBindsWithFacebook() throws Exception {
        JBindingActivity screen = guestBindScreen();
        screen.findViewById(screen.getResources().getIdentifier("drarorex_facebook_bt", "id", app.getPackageName())).performClick();
        signIn(screen);
        awaitHeard(2);
        assertTrue(heard.get(1), heard.get(1).startsWith("bound FACEBOOK 10001 "));
    }
}
