/*
 * Drives MainActivity's page bridge and checks the JavaScript it sends back. PageWebView.evaluated
 * collects every script, and results arrive as hostCallback calls. It checks the three login
 * branches (guest, login screen, token refresh), their failures before init, and binding only for
 * a guest. It checks event tracking with super properties to analytics and the server. It also
 * checks native text input, rewarded ads and pay outcomes. The bridge and tracked helpers come
 * from MainActivityTest.
 */
package com.sollazo.battle300;

import static com.sollazo.battle300.MainActivityTest.bridge;
import static com.sollazo.battle300.MainActivityTest.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.login.LoginManager;

import billing.PayClient;

import com.drarorex.sdk.login.JBindingActivity;
import com.drarorex.sdk.login.JLoginActivity;

import host.PageWebView;

import java.util.List;

import pay.PayManager;
import util.PrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import testsupport.AppTest;

public class BridgeTest extends AppTest {

    private String lastCallback() {
        // This throws if nothing has been evaluated yet, so callers await a callback first.
        return PageWebView.evaluated.get(PageWebView.evaluated.size() - 1);
    }

    private void awaitCallback(String prefix) throws InterruptedException {
        await(() -> PageWebView.evaluated.stream().anyMatch(s -> s.startsWith(prefix)));
    }

    @Test
    public void guestLoginThenTokenRefreshLogThePageIn() throws Exception {
        MainActivity activity = startApp();
        // With no stored token, login takes the guest branch. The page gets onLogin true with the
        // account type, and the server must have issued the new token.
        bridge(activity).loginSDK();
        awaitCallback("hostCallback('onLogin'");
        assertEquals("hostCallback('onLogin', true, \"GUESTUSER\")", lastCallback());
        String first = bridge(activity).getToken();
        assertTrue(server.issued(first));
        assertTrue(PrefsUtil.getString(activity, "quick_accountname_key").startsWith("GTourist"));
        assertTrue(activity.getSharedPreferences(PrefsUtil.NAME, 0).getBoolean("is_GTourist_Login", false));

        PageWebView.evaluated.clear();
        // A second start finds the stored token and refreshes it. The new token differs from the
        // first, matches the one saved in the "login" preferences, and keeps the same account id.
        MainActivity again = startApp();
        bridge(again).loginSDK();
        awaitCallback("hostCallback('onLogin'");
        assertEquals("hostCallback('onLogin', true, \"GUESTUSER\")", lastCallback());
        assertNotEquals(first, bridge(again).getToken());
        assertEquals(app.getSharedPreferences("login", 0).getString("token", null), bridge(again).getToken());
        assertEquals(bridge(activity).getAccountId(), bridge(again).getAccountId());
    }

    @Test
    public void aTokenTheServerDidNotIssueIsRefused() throws Exception {
        // A token the server never issued is placed before startup. The refresh fails, and the
        // server's code 1003 and message are passed through to the page.
        app.getSharedPreferences("login", 0).edit().putString("token", "forged").commit();
        MainActivity activity = startApp();
        bridge(activity).loginSDK();
        awaitCallback("hostCallback('onLogin'");
        assertEquals("hostCallback('onLogin', false, \"code:1003 error: token invalid\")", lastCallback());
    }

    @Test
    public void otherwiseTheLoginScreenOpensAndItsResultReachesThePage() throws Exception {
        MainActivity activity = startApp();
        // After clearToken, login opens JLoginActivity instead of logging in silently. The screen
        // is built from that same intent, so its guest result reaches the page.
        bridge(activity).clearToken();
        bridge(activity).loginSDK();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(JLoginActivity.class.getName(), opened.getComponent().getClassName());
        JLoginActivity screen = Robolectric.buildActivity(JLoginActivity.class, opened).setup().get();
        screen.guestButton.performClick();
        awaitCallback("hostCallback('onLogin'");
        assertEquals("hostCallback('onLogin', true, \"GUESTUSER\")", lastCallback());
    }

    @Test
    public void everyBranchFailsBeforeInit() {
        MainActivity activity = startApp();
        // Each branch fails with code 100 and names itself in the message. The guest branch runs
        // first, the screen branch runs after clearToken, and the refresh branch runs once a token
        // is set. No activity may be started.
        LoginManager.getInstance().initialized = false;
        try {
            bridge(activity).loginSDK();
            assertEquals("hostCallback('onLogin', false, \"code:100 error: JGuestLogin SDK is not initialized\")", lastCallback());
            bridge(activity).clearToken();
            bridge(activity).loginSDK();
            assertEquals("hostCallback('onLogin', false, \"code:100 error: JLogin SDK is not initialized\")", lastCallback());
            activity.token = "t";
            bridge(activity).loginSDK();
            assertEquals("hostCallback('onLogin', false, \"code:100 error: onRefreshToken SDK is not initialized\")", lastCallback());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // LoginManager is a shared singleton, so the flag is restored even if an assertion
            // fails.
            LoginManager.getInstance().initialized = true;
        }
    }

    @Test
    public void bindAccountOpensTheBindScreenOnlyForAGuest() throws Exception {
        MainActivity activity = startApp();
        // Before any login, the account is not a guest. bindAccount only logs under the
        // LoginManager tag and starts nothing.
        bridge(activity).bindAccount();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("LoginManager").stream()
                .anyMatch(log -> log.msg.equals("the currently logged in account is not a tourist")));

        // After the guest login, the same call starts JBindingActivity.
        bridge(activity).loginSDK();
        awaitCallback("hostCallback('onLogin', true");
        bridge(activity).bindAccount();
        assertEquals(JBindingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eventsGoToAnalyticsAndTheServerWithTheSuperProperties() throws Exception {
        MainActivity activity = startApp();
        // The super property must appear in every event's properties, in analytics and in the Data
        // sent to the server.
        bridge(activity).setEventProp("server", "s1");
        bridge(activity).eventTrack("level_up", "{\"level\":2}");
        // An empty property string still produces an event, carrying only the super property.
        bridge(activity).eventTrack("quit", "");
        JSONObject recorded = activity.analytics.events.stream().filter(e -> e.optString("event").equals("level_up"))
                .findFirst().get().getJSONObject("properties");
        assertEquals(2, recorded.getInt("level"));
        assertEquals("s1", recorded.getString("server"));
        assertTrue(tracked(activity.analytics).contains("quit"));
        await(() -> sent("level_up") != null && sent("quit") != null);
        assertEquals(2, sent("level_up").getInt("level"));
        assertEquals("s1", sent("level_up").getString("server"));
        assertEquals("s1", sent("quit").getString("server"));
    }

    private JSONObject sent(String event) {
        // Returns the Data of the first matching server event, or null so that await can poll
        // until it arrives.
        synchronized (server) {
            return server.events.stream().filter(e -> event.equals(e.optString("Event"))).map(e -> e.optJSONObject("Data"))
                    .findFirst().orElse(null);
        }
    }

    @Test
    public void inputFinishesWithItsTextOrCancelsOnLosingFocus() throws Exception {
        MainActivity activity = startApp();
        ViewGroup canvas = activity.findViewById(R.id.canvasId);
        // The text contains a quote, a backslash and a newline, and "number" must set
        // TYPE_CLASS_NUMBER. The looper is idled because the box is added on the main thread.
        bridge(activity).startInput("a'b\\c\nd", "number");
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = (EditText) canvas.getChildAt(canvas.getChildCount() - 1);
        assertEquals("a'b\\c\nd", box.getText().toString());
        assertTrue((box.getInputType() & InputType.TYPE_CLASS_NUMBER) != 0);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The finished text is escaped for a single-quoted JavaScript string: ' becomes \', \
        // becomes \\, and a newline becomes \n. The box is then removed.
        assertEquals("hostCallback('onInputFinish', 'a\\'b\\\\c\\nd')", lastCallback());
        assertEquals(-1, canvas.indexOfChild(box));

        bridge(activity).startInput("", "text");
        shadowOf(Looper.getMainLooper()).idle();
        EditText second = (EditText) canvas.getChildAt(canvas.getChildCount() - 1);
        assertTrue(second.hasFocus());
        // Focus is cleared only once the activity reports the input as active. The loss of focus
        // must then send onInputCancel and remove the box.
        await(() -> activity.inputActive);
        second.clearFocus();
        assertEquals("hostCallback('onInputCancel')", lastCallback());
        assertEquals(-1, canvas.indexOfChild(second));
    }

    @Test
    public void rewardedAdLoadsThenShowsAndEarnsItsReward() {
        MainActivity activity = startApp();
        bridge(activity).showAd();
        // Showing before any load only logs that the ad is not ready. Each bridge call is run by
        // idling the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("The rewarded ad wasn't ready yet."));
        bridge(activity).loadAd("unit-1");
        shadowOf(Looper.getMainLooper()).idle();
        // loadAd keeps the given unit id, and the next show logs the earned reward.
        assertEquals("unit-1", activity.rewardedAd.unitId);
        bridge(activity).showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("The user earned the reward: 1 reward"));
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("ezgame").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void payTracksItsOutcome() throws Exception {
        MainActivity activity = startApp();
        String order = "{\"productId\":\"gem_100\",\"price\":0.99,\"count\":1}";
        bridge(activity).pay(order);
        // With PayClient's default answer UNPAID, the last analytics event is payFail carrying
        // that code.
        JSONObject unpaid = activity.analytics.events.get(activity.analytics.events.size() - 1);
        assertEquals("payFail", unpaid.getString("event"));
        assertEquals(PayClient.UNPAID, unpaid.getJSONObject("properties").getInt("code"));

        // The static answer is set to OK only for this call and restored in finally. A success
        // tracks pay followed by paySuccess.
        PayClient.purchaseAnswer = PayClient.OK;
        try {
            bridge(activity).pay(order);
        } finally {
            PayClient.purchaseAnswer = PayClient.UNPAID;
        }
        assertEquals(List.of("pay", "paySuccess"), last(activity, 2));

        // A body that is not JSON is tracked as payError.
        bridge(activity).pay("not json");
        assertEquals("payError", last(activity, 1).get(0));

        // With PayManager uninitialized, the tracked event carries code 100, and the flag is
        // restored in finally.
        PayManager.getInstance().initialized = false;
        try {
            bridge(activity).pay(order);
        } finally {
            PayManager.getInstance().initialized = true;
        }
        JSONObject refused = activity.analytics.events.get(activity.analytics.events.size() - 1);
        assertEquals(100, refused.getJSONObject("properties").getInt("code"));
    }

    private static List<String> last(MainActivity activity, int count) {
        // Returns the last count event names in tracked order, as a view over the tracked list.
        List<String> events = tracked(activity.analytics);
        return events.subList(events.size() - count, events.size());
    }
}
