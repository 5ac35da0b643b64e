/*
 * Starts MainActivity under Robolectric through AppTest's startApp and checks what it sets up: the
 * login, ads, payment and analytics parts configured from manifest meta-data, and the page URL
 * loaded into its WebView. It also covers the JavaScript bridge registered under the name host,
 * the stored login session, the back-key dialog and the lifecycle calls pushed into the page. The
 * WebView clients are checked too: they serve listed assets, load an error page and turn alerts
 * into dialogs. Results are read from singletons, from lists the stubs and shadows fill (the
 * analytics events, PageWebView.evaluated) and from events the server started by AppTest records.
 */
package com.sollazo.battle300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.login.LoginManager;

import billing.PayClient;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import host.PageWebView;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobileads.MobileAdsManager;
import pay.PayManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import testsupport.AppTest;

public class MainActivityTest extends AppTest {

    /**
     * Lists the names of the recorded analytics events in the order they were tracked; optString
     * gives an empty string for a record without an event key.
     */
    static List<String> tracked(ThinkingAnalyticsSDK analytics) {
        return analytics.events.stream().map(e -> e.optString("event")).toList();
    }

    @Test
    public void startReadsTheSettingsAndStartsEachPart() throws Exception {
        MainActivity activity = startApp();
        LoginManager manager = LoginManager.getInstance();
        assertTrue(manager.initialized);
        assertEquals(300, manager.gameId);
        assertEquals(1001, manager.merId);
        assertEquals(7, manager.channelId);
        assertEquals("googleplay", manager.channelInfo);
        assertTrue(tracked(activity.analytics).contains("init"));
        assertTrue(MobileAdsManager.getInstance().initialized);
        assertTrue(PayManager.getInstance().initialized && PayManager.getInstance().payClient.connected);
        // The WebView is expected to be a direct child of the canvasId view, not wrapped in
        // another layout.
        assertSame(activity.webView.getParent(), activity.findViewById(R.id.canvasId));
        assertEquals("https://play.game.example/googleplay5.html", shadowOf(activity.webView).getLastLoadedUrl());

        // await keeps idling the main looper until the server has recorded both events, in either
        // order, or fails after ten seconds.
        await(() -> event("resListFailed") != null && event("serverListFailed") != null);
        JSONObject daily = event("resListFailed");
        // The expected file name is built from the date the event itself carries, so the check
        // does not depend on the test's own clock.
        assertTrue(daily.getString("url").startsWith("https://res.game.example/test/" + daily.getString("date") + ".txt"));
    }

    /**
     * Returns the Data object of the first server event whose Event field equals name, or null
     * while none has arrived; the list is streamed while holding the server's monitor, the same
     * lock any code synchronizing on server uses.
     */
    private JSONObject event(String name) {
        synchronized (server) {
            return server.events.stream().filter(e -> name.equals(e.optString("Event"))).map(e -> e.optJSONObject("Data"))
                    .findFirst().orElse(null);
        }
    }

    @Test
    public void aMissingSettingIsLoggedAndTracked() {
        // The meta-data must be removed before startApp, because the settings are read while the
        // activity starts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .remove("CHANNEL_INFO");
        MainActivity activity = startApp();
        assertTrue(tracked(activity.analytics).contains("SDKInitFailed"));
        assertTrue(ShadowLog.getLogsForTag("ezgame").stream()
                .anyMatch(log -> log.msg.endsWith("AndroidManifest not configured meta-data CHANNEL_INFO")));
    }

    @Test
    public void infoCallsAnswerThePage() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3L << 30 is 3 × 1,073,741,824 = 3,221,225,472 bytes; getTotalMem is expected to give
        // 3072, the same amount in MiB.
        memory.totalMem = 3L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        MainActivity activity = startApp();
        MainActivity.JsBridge page = bridge(activity);
        assertEquals(Build.VERSION.RELEASE, page.getSystemVersion());
        assertEquals(Build.MODEL, page.getSystemModel());
        assertEquals(Build.BRAND, page.getDeviceBrand());
        assertEquals("com.sollazo.battle300", page.getPackageName());
        assertEquals("1.0", page.getAppVersion());
        assertEquals(1, page.getAppVersionCode());
        assertEquals(Locale.getDefault().getLanguage(), page.getLanguage());
        assertEquals(activity.getResources().getConfiguration().locale.getCountry(), page.getCountry());
        assertEquals(3072, page.getTotalMem());
        assertEquals(activity.analytics.getDeviceId(), page.getDeviceID());
        // The same path is served from the asset list in the interception test below.
        assertEquals("/game/config.json", page.getResList());
    }

    /**
     * Fetches the object MainActivity registered on its WebView under the JavaScript name host;
     * the cast fails if another type was registered under that name.
     */
    static MainActivity.JsBridge bridge(MainActivity activity) {
        return (MainActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("host");
    }

    @Test
    public void sessionCallsReadAndClearTheStoredLogin() {
        // commit writes synchronously, so the login is stored before the activity reads it during
        // startApp.
        app.getSharedPreferences("login", 0).edit().putString("token", "t1").putInt("accountId", 42)
                .putString("loginType", "FACEBOOK").commit();
        MainActivity.JsBridge page = bridge(startApp());
        assertEquals("t1", page.getToken());
        // The stored int 42 comes back to the page as the string "42".
        assertEquals("42", page.getAccountId());
        assertEquals("FACEBOOK", page.getLoginType());
        page.clearToken();
        SharedPreferences stored = app.getSharedPreferences("login", 0);
        // clearToken writes "", 0 and "unknown" rather than removing the keys; removed keys would
        // give the defaults null and -1 passed here instead.
        assertEquals("", stored.getString("token", null));
        assertEquals(0, stored.getInt("accountId", -1));
        assertEquals("unknown", stored.getString("loginType", null));
        assertEquals("", page.getToken());
        assertEquals("unknown", page.getLoginType());
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        MainActivity activity = startApp();
        // The back key opens a dialog instead of finishing the activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getWindow().findViewById(R.id.id_im_un_login_cancle).hasOnClickListeners());
        // Clicking the id_im_un_login_ok button closes the dialog while the activity keeps
        // running.
        dialog.getWindow().findViewById(R.id.id_im_un_login_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleIsToldToThePage() {
        // Builds its own controller instead of calling startApp, so the test can drive the later
        // lifecycle steps.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WebView webView = controller.get().webView;
        controller.pause().resume().pause().stop().destroy();
        // setup ends with a resume, which gives the first onResume; then pause, resume and pause
        // give one call each, stop gives none, and destroy gives onDestroy. The list is clean
        // because AppTest clears it before each test.
        assertEquals(List.of("hostCallback('onResume')", "hostCallback('onPause')", "hostCallback('onResume')",
                "hostCallback('onPause')", "hostCallback('onDestroy')"), PageWebView.evaluated);
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void webViewServesListedAssetsShowsTheErrorPageAndAlerts() throws Exception {
        MainActivity activity = startApp();
        WebView webView = activity.webView;
        WebResourceResponse response = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView,
                request("https://play.game.example/game/config.json"));
        assertEquals(200, response.getStatusCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        response.getData().transferTo(body);
        assertTrue(body.toString("UTF-8").contains("\"version\":1"));
        // A URL not in the asset list gives null, which lets the WebView load it over the network
        // as usual.
        assertEquals(null, shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView,
                request("https://play.game.example/other.js")));

        // A failed load of the main page makes the client load the bundled 404.htm asset and track
        // loadfailed.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request("https://play.game.example/googleplay5.html"),
                new WebResourceError() {
                    @Override
                    public int getErrorCode() {
                        return -2;
                    }

                    @Override
                    public CharSequence getDescription() {
                        return "net::ERR_NAME_NOT_RESOLVED";
                    }
                });
        assertEquals("file:///android_asset/404.htm", shadowOf(webView).getLastLoadedUrl());
        assertTrue(tracked(activity.analytics).contains("loadfailed"));

        // A one-element array lets the result callback's lambda record the answer.
        boolean[] confirmed = {false};
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult()) {};
        // Returning true means the activity handles the alert itself with its own dialog.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, "", "hello", result));
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("hello", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog dismisses itself through a posted message, so the main looper is idled
        // before the result and isShowing are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
        assertFalse(alert.isShowing());
    }

    /**
     * Builds a GET main-frame request with no headers, gesture or redirect; only the URL varies
     * between calls.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    @Test
    public void openLinkAndAppUpdateStartTheirViews() {
        MainActivity activity = startApp();
        bridge(activity).openLink("https://news.game.example/");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://news.game.example/", link.getDataString());
        bridge(activity).appUpdate();
        Intent update = shadowOf(activity).getNextStartedActivity();
        // appUpdate opens the store page for the app's own package, aimed at the
        // com.android.vending app.
        assertEquals("market://details?id=com.sollazo.battle300", update.getDataString());
        assertEquals("com.android.vending", update.getPackage());
    }
}
