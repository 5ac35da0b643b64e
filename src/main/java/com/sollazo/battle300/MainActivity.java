/*
 * Hosts a web game in a full-screen WebView and connects it to native login, payment, rewarded-ad
 * and analytics services. onCreate starts the analytics SDK, then the login SDK from manifest
 * meta-data, then the ad SDK and the billing client. It then reads the asset list res.list, so
 * that listed request paths are served from bundled assets instead of the network. The page calls
 * native code through JsBridge, registered as "host", and native code answers by evaluating
 * hostCallback(...) in the page. Login state (token, accountId, loginType) lives in fields and is
 * mirrored in the "login" shared preferences.
 */
package com.sollazo.battle300;

import app.login.GuestLoginListener;
import app.login.LoginManager;
import app.login.TokenRefreshListener;

import rewarded.RewardedAdLoader;
import reward.RewardCallbackImpl;
import serverlist.ServerListCallback;
import listener.BindAccountCallback;
import pay.PayInitCallback;
import pay.PayManager;
import billing.PayClient;
import strings.StringUtil;
import com.drarorex.sdk.http.OkHttpUtil;
import com.drarorex.sdk.login.JAgreementManager;
import com.drarorex.sdk.login.http.UserProxy;
import com.jalvetra.util.MD5;
import util.ManifestUtil;
import util.PrefsUtil;
import request.AdRequest;
import resources.ResourceLookup;
import logging.SdkLogger;
import initialization.AdInitListener;
import report.ErrorReporter;
import callbacks.AdSdkListener;
import callbacks.JLoginResultCallback;
import callbacks.RefreshTokenResultCallback;
import config.SdkConfig;
import order.PayOrder;
import reslist.ResListCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.adjust.sdk.Adjust;
import com.drarorex.sdk.login.JBindingActivity;
import com.drarorex.sdk.login.JLoginActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import mobileads.AdConfigHolder;
import mobileads.AdInitTask;
import mobileads.AdInitTaskOnExecutor;
import mobileads.AdSettingsInitializer;
import mobileads.MobileAdsManager;

import adconfig.AdConstants;
import adconfig.AdFlagKey;
import adconfig.AdFlags;
import adconfig.AdLogger;
import adconfig.EmptyAdListener;
import adconfig.ExecutorHolder;

public class MainActivity extends Activity {

    /**
     * Main-thread handler for ad work posted from JsBridge, whose methods are called off the main
     * thread. Message 1 loads a rewarded ad and message 2 shows it.
     */
    public Handler messageHandler;
    /**
     * Full text of the res.list asset, with its lines joined by "\n". It stays null if the asset
     * cannot be read, and getResList returns it to the page unchanged.
     */
    public String resList;
    /**
     * Request paths listed in res.list. shouldInterceptRequest serves a path from the assets only
     * when the path is an exact member of this set.
     */
    public HashSet<String> resourceNames = new HashSet<>();
    public WebView webView;
    public String deviceId;
    public ThinkingAnalyticsSDK analytics;
    /**
     * Saved login token. Empty means no saved session, which makes loginSDK skip the token refresh
     * path.
     */
    public String token;
    /**
     * Properties set by the page through setEventProp. trackWithProps copies them into each event
     * it forwards to LoginManager.logEvent.
     */
    public JSONObject superProperties;
    /**
     * Account id of the current login. It is 0 when none is saved or after clearToken.
     * onAuthSuccess reads it, so it must be set before that call.
     */
    public int accountId;

    /**
     * How the user last logged in. "GUESTUSER" (the first-run default) selects the silent guest
     * login in loginSDK; any other value with no token opens the login screen.
     */
    public String loginType;
    public boolean inputActive;
    /**
     * Unit id written by loadAd before it posts message 1. The handler reads it only when the
     * message runs, so the most recent loadAd call wins.
     */
    public String adUnitId = "";

    /**
     * Message 2 shows this ad only when it is non-null; otherwise it just logs that the ad is not
     * ready.
     */
    public RewardedAdLoader rewardedAd;

    /**
     * Tracks an event whose properties arrive from the page as a JSON string. A null or empty
     * string tracks the bare event and logs it with superProperties. A non-empty string is parsed
     * and sent through trackWithProps. A string that is not valid JSON only prints a stack trace,
     * so the event is dropped.
     */
    public static void trackEvent(MainActivity activity, String key, String data) {
        if (data != null && data.length() > 0) {
            try {
                JSONObject properties = new JSONObject(data);
                activity.trackWithProps(key, properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            activity.analytics.track(key);
            LoginManager.getInstance().logEvent(key, activity.superProperties);
        }
    }

    /**
     * Ties the analytics user to the account as "jump:" plus accountId; for example, account 42
     * logs in as "jump:42". It then tracks SDKAuthSuccess with the login type and account id. It
     * reads the accountId field, so callers must update that first.
     */
    public final void onAuthSuccess(String loginType) {
        analytics.login("jump:" + accountId);
        try {
            JSONObject properties = new JSONObject();
            properties.put("loginType", loginType);
            properties.put("AccountId", accountId);
            trackWithProps("SDKAuthSuccess", properties);
        } catch (JSONException e) {
            Log.e("ezgame", e.getMessage());
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs on the main thread, so this handler is bound to the main
        // looper and its messages run there.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Loads a fresh rewarded ad for the unit id last given by loadAd;
                        // AdSdkListener receives the load result.
                        AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                        RewardedAdLoader.load(MainActivity.this, adUnitId, adRequest, new AdSdkListener(MainActivity.this));
                        break;
                    case 2:
                        if (rewardedAd != null) {
                            rewardedAd.show(MainActivity.this, new RewardCallbackImpl());
                        } else {
                            Log.d("ezgame", "The rewarded ad wasn't ready yet.");
                        }
                        break;
                }
            }
        };
        // Country from the resource configuration, sent later with the "init" event.
        String country = getResources().getConfiguration().locale.getCountry();

        superProperties = new JSONObject();
        ManifestUtil.readMetaData(this);
        // The analytics instance is created first because later steps, including the SDKInitFailed
        // event, use it.
        analytics = ThinkingAnalyticsSDK.sharedInstance(this, getResources().getString(R.string.ta_app_id), getResources().getString(R.string.ta_url));

        analytics.enableThirdPartySharing(4);
        // The device id comes from the analytics SDK. It is also saved in preferences under
        // "deviceid_key" and exposed to the page by getDeviceID.
        deviceId = analytics.getDeviceId();
        PrefsUtil.putString(this, "deviceid_key", deviceId);

        //初始化SDK
        LoginManager loginManager = LoginManager.getInstance();
        // LoginManager keeps this activity for its later screens; bindAccount and loginSDK assign
        // it again before use.
        loginManager.activity = this;
        String agreements = getString(ResourceLookup.getStringId(this, "agreement_content"));
        String userAgreement = getString(ResourceLookup.getStringId(this, "user_agreement_title"));
        String privacyAgreement = getString(ResourceLookup.getStringId(this, "privacy_agreement_title"));
        JAgreementManager.setAgreement_content(agreements);
        JAgreementManager.setUser_agreement_title(userAgreement);
        JAgreementManager.setPrivacy_agreement_title(privacyAgreement);
        SdkLogger.debug = false;
        String initError = null;
        // Required meta-data keys are checked in a fixed order, and only the first missing one is
        // reported. On any miss nothing is parsed and loginManager.initialized stays false, so
        // loginSDK and bindAccount later fail with "SDK is not initialized".
        loginManager.metaData = ManifestUtil.readMetaData(loginManager.activity);
        if (!loginManager.metaData.containsKey("GAME_ID")) {
            initError = "AndroidManifest not configured meta-data GAME_ID";
        } else if (!loginManager.metaData.containsKey("MERID")) {
            initError = "AndroidManifest not configured meta-data MERID";
        } else if (!loginManager.metaData.containsKey("SECRETKEY")) {
            initError = "AndroidManifest not configured meta-data SECRETKEY";
        } else if (!loginManager.metaData.containsKey("CHANNEL_ID")) {
            initError = "AndroidManifest not configured meta-data CHANNEL_ID";
        } else if (!loginManager.metaData.containsKey("GOOGLE_CLIENT_ID")) {
            initError = "AndroidManifest not configured meta-data GOOGLE_CLIENT_ID";
        } else if (!loginManager.metaData.containsKey("CHANNEL_INFO")) {
            initError = "AndroidManifest not configured meta-data CHANNEL_INFO";
        } else {
            // Prefixing with "" accepts both integer and string meta-data values. A value that is
            // not a whole number throws NumberFormatException out of onCreate.
            loginManager.gameId = Integer.parseInt("" + loginManager.metaData.get("GAME_ID"));
            loginManager.merId = Integer.parseInt("" + loginManager.metaData.get("MERID"));
            loginManager.channelId = Integer.parseInt("" + loginManager.metaData.get("CHANNEL_ID"));
            loginManager.secretKey = loginManager.metaData.getString("SECRETKEY");
            loginManager.googleClientId = loginManager.metaData.getString("GOOGLE_CLIENT_ID");
            loginManager.channelInfo = loginManager.metaData.getString("CHANNEL_INFO");
            SdkConfig sdkConfig = SdkConfig.getInstance();
            Activity sdkActivity = loginManager.activity;
            int gameId = loginManager.gameId;
            String channelInfo = loginManager.channelInfo;
            String deviceCode = loginManager.getDeviceId(sdkActivity);
            sdkConfig.activity = sdkActivity;
            sdkConfig.gameId = gameId;
            SdkConfig.channelInfo = channelInfo;
            sdkConfig.deviceCode = deviceCode;
            Date date = new Date();
            // Names a per-day resource file: the current date as eight digits in yyyyMMdd form
            // plus ".txt". The timeMillis query makes each request URL different, so no cached
            // copy is reused.
            String today = new SimpleDateFormat("yyyyMMdd").format(date);
            String dailyUrl = "https://res.game.example/test/" + StringUtil.concat(today, ".txt") + "?timeMillis="
                    + System.currentTimeMillis();
            // The replies go to ResListCallback, which is also given the day stamp and the URL,
            // and to ServerListCallback for the server list request.
            OkHttpUtil.getInstance().doGet(SdkConfig.getInstance().activity, dailyUrl, null, new ResListCallback(today, dailyUrl));
            String serverListUrl = "https://res.game.example/test/serverlist.json?timeMillis="
                    + System.currentTimeMillis();
            OkHttpUtil.getInstance().doGet(SdkConfig.getInstance().activity, serverListUrl, null, new ServerListCallback());
            // Only this branch sets initialized, and loginSDK and bindAccount check this flag
            // before doing any work.
            loginManager.initialized = true;
            Log.i("ezgame", "SDK初始化成功");
        }
        if (initError != null) {
            Log.e("ezgame", "SDK初始化失败" + initError);
            analytics.track("SDKInitFailed");
        }

        //初始化广告SDK
        AdInitListener adInitListener = new AdInitListener() {
            @Override
            public void onInitComplete() {
                Log.d("ezgame", "MobileAds.onInitializationComplete");
            }
        };
        // The ads manager has three states, guarded by lock. If it is already initializing, this
        // listener is queued. If it is not yet initialized, this caller becomes the one that
        // starts initialization. If it is done, the listener fires at once.
        MobileAdsManager adsManager = MobileAdsManager.getInstance();
        boolean startInit = false;
        synchronized (adsManager.lock) {
            if (adsManager.initializing) {
                adsManager.listeners.add(adInitListener);
            } else if (!adsManager.initialized) {
                adsManager.initializing = true;
                adsManager.listeners.add(adInitListener);
                startInit = true;
            } else {
                adsManager.getInitStatus();
                adInitListener.onInitComplete();
            }
        }
        // Initialization starts outside the first lock, and only in the caller that switched
        // initializing to true, so it runs once.
        if (startInit) {
            synchronized (adsManager.settingsLock) {
                try {
                    adsManager.ensureSettingsManager(this);
                    adsManager.settingsManager.registerInitListener(new AdSettingsInitializer(adsManager));
                    adsManager.settingsManager.registerAdapterCreator(new EmptyAdListener());
                } catch (RemoteException e) {
                    AdLogger.warn("MobileAdsSettingManager initialization failed", e);
                }
                AdConstants.initialize(this);
                AdFlagKey flagKey = AdConstants.BG_INIT_FLAG;
                // Both off-thread options also require the config flag BG_INIT_FLAG. The dedicated
                // background thread is preferred, then the secondary executor; otherwise
                // initialization runs here on the main thread.
                if ((Boolean) AdFlags.bgThreadInit.get() && (Boolean) AdConfigHolder.instance.flags.read(flagKey)) {
                    AdLogger.info("Initializing on bg thread");
                    ExecutorHolder.background.execute(new AdInitTask(adsManager, this));
                } else if ((Boolean) AdFlags.executorInit.get() && (Boolean) AdConfigHolder.instance.flags.read(flagKey)) {
                    ExecutorHolder.secondary.execute(new AdInitTaskOnExecutor(adsManager, this));
                } else {
                    AdLogger.info("Initializing on calling thread");
                    adsManager.initOnCallingThread(this);
                }
            }
        }

        //初始化支付
        PayManager payManager = PayManager.getInstance();
        // Payment needs GAME_ID, MERID and SECRETKEY. If any is missing, an error is logged, no
        // PayClient is created and payManager.initialized stays false.
        payManager.metaData = ManifestUtil.readMetaData(this);
        if (!payManager.metaData.containsKey("GAME_ID")) {
            SdkLogger.error("PayClient", "AndroidManifest not configured meta-data GAME_ID");
        } else if (!payManager.metaData.containsKey("MERID")) {
            SdkLogger.error("PayClient", "AndroidManifest not configured meta-data MERID");
        } else if (payManager.metaData.containsKey("SECRETKEY")) {
            Integer.parseInt("" + payManager.metaData.get("GAME_ID"));
            payManager.merId = Integer.parseInt("" + payManager.metaData.get("MERID"));
            payManager.secretKey = payManager.metaData.getString("SECRETKEY");
            payManager.initialized = true;
            // PayInitCallback receives the outcome of the billing connection that startConnection
            // opens.
            payManager.payClient = new PayClient(this, new PayInitCallback(payManager, this));
            payManager.payClient.startConnection(null);
        } else {
            SdkLogger.error("PayClient", "AndroidManifest not configured meta-data SECRETKEY");
        }

        // requestWindowFeature has to run before setContentView, otherwise Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        // On a first run the defaults are account 0, an empty token and loginType "GUESTUSER",
        // which sends the first loginSDK call to the silent guest login.
        this.accountId = preferences.getInt("accountId", 0);
        this.token = preferences.getString("token", "");
        this.loginType = preferences.getString("loginType", "GUESTUSER");
        Log.i("ezgame", "get DeviceId:" + deviceId);

        ArrayList<ThinkingAnalyticsSDK.AutoTrackEventType> eventType = new ArrayList<>();
        eventType.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventType.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventType.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
        eventType.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        // From here on the analytics SDK tracks install, app end, click and crash events by
        // itself.
        analytics.enableAutoTrack(eventType);

        JSONObject properties = buildJsonObject("country", country);

        try {
            // A fixed SDK version string sent with the "init" event. put with a non-null key and a
            // string value does not throw, so the empty catch only satisfies the checked
            // exception.
            properties.put("sdk", "2.0.3.5_2.0.3.5");
        } catch (JSONException ex) {
        }
        trackWithProps("init", properties);
        getCacheDir();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // res.list holds one request path per line. Any failure, including a missing asset, only
        // logs an error, leaving resList null and resourceNames empty, so no request is
        // intercepted.
        try {
            Log.d("ezgame", "load res.list");
            InputStream inputStream = getAssets().open("res.list");
            InputStreamReader reader = new InputStreamReader(inputStream, "utf-8");
            StringBuilder sb = new StringBuilder();
            String line = null;
            BufferedReader bufferedReader = new BufferedReader(reader);

            while ((line = bufferedReader.readLine()) != null) {
                if (sb.length() > 0)
                    sb.append("\n");

                sb.append(line);
            }
            reader.close();
            resList = sb.toString();
            // Splitting on "\n" restores the original lines; an empty file gives a set holding
            // just the empty string.
            String[] fs = resList.split("\n");
            for (String s : fs)
                resourceNames.add(s);
        } catch (Exception localException) {
            Log.e("ezgame", "can't open res.list");
        }

        Log.i("ezgame", "create WebView");
        webView = new WebView(this);

        ((ViewGroup) findViewById(R.id.canvasId)).addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // The WebView stores geolocation permission data under the app-private "geolocation"
        // directory.
        String cachePath = this.getDir("geolocation", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationDatabasePath(cachePath);

        WebView.setWebContentsDebuggingEnabled(false); //正式版本屏蔽打开调试功能
        // Exposes JsBridge to page scripts as window.host. Only its @JavascriptInterface methods
        // can be called, and they run on a WebView background thread, not the main thread.
        webView.addJavascriptInterface(new JsBridge(), "host");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This callback fires for failed subresources as well as for the page itself.
                // Every failure is tracked as "loadfailed" with its URL and error code.
                String url = request.getUrl().toString();
                Log.e("ezgame", "load " + url + " failed. code: " + error.getErrorCode() + " desc: " + error.getDescription());
                // Only a failure of the main game page replaces the view with the bundled 404
                // page; other failed resources are only logged and tracked.
                if (url.equals("https://play.game.example/googleplay5.html")) {
                    view.loadUrl("file:///android_asset/404.htm");
                }
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("url", url);
                    properties.put("code", error.getErrorCode());
                    trackWithProps("loadfailed", properties);
                } catch (JSONException e) {
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Runs on a WebView worker thread. A URL path such as /img/a.png is looked up in
                // resourceNames and, when listed, read from the asset resource/img/a.png.
                String path = request.getUrl().getPath();
                Log.d("ezgame", "shouldInterceptRequest: " + path);

                if (resourceNames.contains(path)) {
                    try {
                        InputStream inputStream = MainActivity.this.getAssets().open("resource" + path);
                        // Each listed asset is returned as binary data with an explicit 200
                        // status. If the asset cannot be opened, returning null lets the WebView
                        // fetch the URL from the network.
                        WebResourceResponse response = new WebResourceResponse("application/octet-stream", "", inputStream);
                        Log.i("ezgame", "read resource" + path);
                        //设置响应状态 200 400等
                        response.setStatusCodeAndReasonPhrase(200, "OK");
                        return response;
                    } catch (Exception e) {
                        Log.e("ezgame", "read " + path + " failed.");
                        return null;
                    }

                }
                // Unlisted paths return null, leaving the request to the WebView's normal loading.
                return null;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            //alert
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // A JavaScript alert() is shown as a native dialog. JsAlertConfirmListener
                // confirms the JsResult when OK is pressed, so the blocked script resumes.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("message");
                builder.setMessage(message);
                builder.setPositiveButton("OK", new JsAlertConfirmListener(result));
                builder.show();
                // Returning true tells the WebView that the app handles the alert itself, so the
                // WebView shows no dialog of its own.
                return true;
            }
        });

        String webPageURL = "https://play.game.example/googleplay5.html";

        Log.i("ezgame", "load url: " + webPageURL);

        // The game page loads last, after the bridge and both clients are set, so its first
        // scripts and requests already go through them.
        webView.loadUrl(webPageURL);
    }

    /**
     * Builds a one-entry JSON object. The JSONException can only come from a null key, in which
     * case the object is returned empty.
     */
    public static JSONObject buildJsonObject(String key, String value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(key, value);
        } catch (JSONException e) {
        }
        return properties;
    }

    /**
     * With data, the event goes to analytics first, and only then are superProperties copied into
     * that same object for LoginManager.logEvent. So the caller's object is modified, and a
     * superProperties key overwrites an event key of the same name. Without data, the bare event
     * is tracked and superProperties itself is logged.
     */
    public final void trackWithProps(String event, JSONObject data) {
        if (data != null) {
            try {
                analytics.track(event, data);
                Iterator<String> it = superProperties.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = superProperties.get(key);
                    data.put(key, value);
                }
                LoginManager.getInstance().logEvent(event, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            analytics.track(event);
            LoginManager.getInstance().logEvent(event, superProperties);
        }
    }

    /**
     * The name is inserted between single quotes without escaping, so callers pass plain names
     * such as onPause; the script's result is ignored.
     */
    public final void callHostCallback(String callback) {
        String command = String.format("hostCallback('%s')", callback);
        webView.evaluateJavascript(command, null);
    }

    /**
     * arg is inserted as raw JavaScript, so string values must already be quoted. For example,
     * callback onLogin with arg true, "GUESTUSER" runs hostCallback('onLogin', true, "GUESTUSER").
     */
    public final void callHostCallbackWithArg(String callback, String arg) {
        String command = String.format("hostCallback('%s', %s)", callback, arg);
        Log.i("ezgame", command);
        webView.evaluateJavascript(command, null);
    }

    /**
     * Tracks SDKAuthError and tells the page that login failed. For code 5 and message timeout,
     * the page receives hostCallback('onLogin', false, "code:5 error: timeout"). If the WebView is
     * already gone, only the log entry remains.
     */
    public final void onLoginError(String msg, int code) {
        trackWithProps("SDKAuthError", buildJsonObject("error", msg));
        String error = String.format("登录失败 code:%d error: '%s'", code, msg);
        Log.e("ezgame", error);
        if (webView == null) {
            Log.e("ezgame", "mWebView is null");
        } else {
            callHostCallbackWithArg("onLogin", "false, " + JSONObject.quote(String.format("code:%d error: %s", code, msg)));
        }
    }

    /**
     * Does nothing but log when the WebView is gone, so no session is saved then. Otherwise it
     * updates the fields, then persists them, then calls onAuthSuccess (which reads the new
     * accountId), and finally sends onLogin with true and the quoted login type.
     */
    public final void onLoginSuccess(String token, int accountId, String loginType) {
        Log.i("ezgame", "SDK登录成功 accountId:" + accountId + " loginType:" + loginType);
        if (webView == null) {
            Log.e("ezgame", "mWebView is null");
        } else {
            SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            this.token = token;
            this.accountId = accountId;
            this.loginType = loginType;
            editor.putString("token", token);
            editor.putInt("accountId", accountId);
            editor.putString("loginType", loginType);
            // commit writes synchronously, so the new session is on disk before the page is told
            // about it.
            editor.commit();
            onAuthSuccess(loginType);
            callHostCallbackWithArg("onLogin", "true, " + JSONObject.quote(loginType));
        }
    }

    /**
     * Methods the page calls as window.host.name(...). They run on a WebView background thread, so
     * view work is posted to the main thread through messageHandler or runOnUiThread.
     */
    public final class JsBridge {

        @JavascriptInterface
        public String getSystemVersion() {
            return Build.VERSION.RELEASE;
        }

        @JavascriptInterface
        public String getSystemModel() {
            return Build.MODEL;
        }

        @JavascriptInterface
        public String getDeviceBrand() {
            return Build.BRAND;
        }

        @JavascriptInterface
        public String getPackageName() {
            return MainActivity.this.getApplication().getPackageName();
        }

        @JavascriptInterface
        public String getResList() {
            // Returns the raw res.list text, or null when the asset could not be read.
            return resList;
        }

        @JavascriptInterface
        public String getDeviceID() {
            return deviceId;
        }

        @JavascriptInterface
        public String getToken() {
            return token;
        }

        /**
         * Logs the user out locally: empty token, account 0 and loginType "unknown", in both the
         * fields and the preferences. With that type, the next loginSDK call opens the login
         * screen instead of a guest login.
         */
        @JavascriptInterface
        public void clearToken() {

            SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            token = "";
            accountId = 0;
            loginType = "unknown";
            editor.putString("token", token);
            editor.putInt("accountId", accountId);
            editor.putString("loginType", loginType);
            editor.commit();
        }


        /**
         * Version name from the package info, or null if the package lookup fails.
         */
        @JavascriptInterface
        public String getAppVersion() {
            PackageManager packageManager = getPackageManager();
            String version = null;
            try {
                PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return version;
        }

        /**
         * Returns -1 when the package lookup fails.
         */
        @JavascriptInterface
        public int getAppVersionCode() {
            int versionCode = -1;
            PackageManager packageManager = getPackageManager();
            try {
                PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
                versionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return versionCode;
        }

        /**
         * The language comes from the JVM default locale, while getCountry reads the resource
         * configuration locale, so the two can come from different sources.
         */
        @JavascriptInterface
        public String getLanguage() {
            Locale locale = Locale.getDefault();
            return locale.getLanguage();
        }

        @JavascriptInterface
        public String getCountry() {
            Locale locale = getResources().getConfiguration().locale;
            return locale.getCountry();
        }

        @JavascriptInterface
        public String getLoginType() {
            return loginType;
        }

        /**
         * Returned as a string, "0" when not logged in.
         */
        @JavascriptInterface
        public String getAccountId() {
            return "" + accountId;
        }

        /**
         * Only records the unit id and posts message 1; the load itself happens on the main thread
         * in messageHandler.
         */
        @JavascriptInterface
        public void loadAd(String unitId) {
            adUnitId = unitId;
            Message msg = new Message();
            msg.what = 1;
            messageHandler.sendMessage(msg);
        }

        /**
         * Opens the account-binding screen only for a guest session, as recorded by the
         * is_GTourist_Login flag in the login SDK's config preferences, and only if login SDK
         * initialization succeeded. Otherwise an error is logged and nothing else happens.
         */
        @JavascriptInterface
        public void bindAccount() {
            LoginManager loginManager = LoginManager.getInstance();
            Activity activity = MainActivity.this;
            BindAccountCallback callback = new BindAccountCallback() {};
            if (activity == null) {
                throw new IllegalArgumentException("LoginManager activity Is empty");
            }
            String error;
            if (!loginManager.activity.getSharedPreferences("drarorex_config", Context.MODE_PRIVATE).getBoolean("is_GTourist_Login", false)) {
                error = "the currently logged in account is not a tourist";
            } else if (loginManager.initialized) {
                loginManager.activity = activity;
                loginManager.bindListener = callback;
                Intent intent = new Intent(activity, JBindingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
                return;
            } else {
                error = "SDK is not initialized";
            }
            SdkLogger.error("LoginManager", error);
        }

        /**
         * Same contract as trackEvent: data is an optional JSON object string.
         */
        @JavascriptInterface
        public void eventTrack(String key, String data) {
            trackEvent(MainActivity.this, key, data);
        }

        /**
         * Values are always stored as strings. The whole superProperties object is passed to
         * analytics again, so its super properties match what trackWithProps merges.
         */
        @JavascriptInterface
        public void setEventProp(String key, String value) {
            try {
                superProperties.put(key, value);
                analytics.setSuperProperties(superProperties);
            } catch (JSONException e) {
                Log.e("ezgame", e.getMessage());
            }
        }

        /**
         * Any URI string from the page is opened with ACTION_VIEW, and the system picks the app
         * that handles it.
         */
        @JavascriptInterface
        public void openLink(String link) {
            Uri uri = Uri.parse(link);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            MainActivity.this.startActivity(intent);
        }

        /**
         * Shows a native EditText at the bottom of the game canvas to collect text for the page.
         * The result comes back as onInputFinish with the quoted text, or as onInputCancel.
         */
        @JavascriptInterface
        public void startInput(String defaultValue, String inputType) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivity activity = MainActivity.this;
                    InputCallback callback = new InputCallback() {
                        @Override
                        public void onResult(String s) {
                            // A null result means the input was cancelled.
                            if (s == null)
                                callHostCallback("onInputCancel");
                            else {
                                // Escapes backslashes first, then single quotes and newlines, so
                                // the text becomes a valid single-quoted JavaScript literal. For
                                // example, it's becomes 'it\'s', and the two lines a and b become
                                // 'a\nb'. Backslashes must be escaped first, or the ones added for
                                // quotes would be doubled again.
                                String s1 = s.replaceAll("\\\\", "\\\\\\\\");
                                String s2 = s1.replaceAll("\\'", "\\\\'");
                                String s3 = s2.replaceAll("\\n", "\\\\n");
                                callHostCallbackWithArg("onInputFinish", "'" + s3 + "'");
                            }
                        }
                    };

                    Log.d("ezgame", "startInput");
                    ViewGroup parent = activity.findViewById(R.id.canvasId);

                    EditText editText = new EditText(activity);
                    editText.setBackgroundResource(R.drawable.input_box);
                    // "multiline" gives a text field of up to 16 lines. Every other type is
                    // single-line, with a Done action and no full-screen keyboard, and an
                    // unrecognised type falls back to plain text.
                    if (inputType.equalsIgnoreCase("multiline"))
                    {
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        editText.setSingleLine(false);
                        editText.setMaxLines(16);
                        editText.setBackgroundResource(R.drawable.input_box);
                    } else {
                        if (inputType.equalsIgnoreCase("password"))
                            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        else if (inputType.equalsIgnoreCase("number"))
                                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        else if (inputType.equalsIgnoreCase("date"))
                                editText.setInputType(InputType.TYPE_DATETIME_VARIATION_DATE);
                        else if (inputType.equalsIgnoreCase("time"))
                                editText.setInputType(InputType.TYPE_DATETIME_VARIATION_TIME);
                        else if (inputType.equalsIgnoreCase("datetime"))
                                editText.setInputType(InputType.TYPE_CLASS_DATETIME);
                        else
                            editText.setInputType(InputType.TYPE_CLASS_TEXT);

                        editText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_FULLSCREEN);
                        editText.setSingleLine(true);
                    }
                    editText.setText(defaultValue);

                    // The box spans the parent's width and sits at its bottom; ALIGN_PARENT_BOTTOM
                    // takes effect only when canvasId is a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    parent.addView(editText, layoutParams);

                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    editText.requestFocusFromTouch();
                    // Cleared before the focus and editor listeners are attached. InputEnableTask
                    // then runs 20 ms later on the Timer's own thread, not the main thread.
                    activity.inputActive = false;
                    editText.setOnFocusChangeListener(new InputFocusChangeListener(activity, parent, editText, callback));
                    editText.setOnEditorActionListener(new InputEditorActionListener(activity, parent, editText, callback));
                    // 稍后才允许失焦时结束输入
                    new Timer().schedule(new InputEnableTask(activity), 20);
                }
            });
        }

        /**
         * Opens this app's store page; setPackage restricts the intent to the Play Store app.
         */
        @JavascriptInterface
        public void appUpdate() {
            String url = "market://details?id=" + getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage("com.android.vending");
            MainActivity.this.startActivity(intent);
        }

        /**
         * Chooses one of three paths. A saved token is refreshed with the server; an empty token
         * with loginType GUESTUSER runs a silent guest login; anything else opens the interactive
         * login activity. On every path, an uninitialised SDK is reported through the path's
         * callback with code 100.
         */
        @JavascriptInterface
        public void loginSDK() {
            final MainActivity activity = MainActivity.this;
            if (!"".equals(activity.token)) {
                activity.trackWithProps("SDKRefreshToken", null);
                Log.i("ezgame", "刷新token");
                LoginManager loginManager = LoginManager.getInstance();
                String currentToken = activity.token;
                RefreshTokenResultCallback tokenResultCallback = new RefreshTokenResultCallback(activity);
                if (TextUtils.isEmpty(currentToken)) {
                    throw new IllegalArgumentException("LoginManager token Is empty");
                }
                if (!loginManager.initialized) {
                    tokenResultCallback.onFail("onRefreshToken SDK is not initialized", 100);
                    SdkLogger.error("LoginManager", "SDK is not initialized");
                } else {
                    loginManager.activity = activity;
                    LoginManager.getInstance().logEventDirect("token刷新开始", null);
                    TokenRefreshListener refreshListener = new TokenRefreshListener(tokenResultCallback);
                    String deviceCode = LoginManager.getInstance().getDeviceId(activity);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("MerId", "" + LoginManager.getInstance().merId);
                    params.put("AccessToken", currentToken);
                    params.put("DeviceCode", deviceCode);
                    params.put("InnerSource", URLEncoder.encode(LoginManager.getInstance().channelInfo));
                    // The request is signed with an MD5 of the plain concatenation merId + token +
                    // deviceCode + gameId + secretKey. With merId 12 and gameId 7, the input is
                    // "12" + token + deviceCode + "7" + secretKey. The secret key is not among the
                    // sent parameters.
                    params.put("Sign", MD5.MD52String(LoginManager.getInstance().merId + currentToken + deviceCode
                            + LoginManager.getInstance().gameId + LoginManager.getInstance().secretKey));
                    JSONObject body = new JSONObject(params);
                    // The POST goes to the SDK base URL plus /sdk/v2/token.login, and
                    // TokenRefreshListener, wrapping tokenResultCallback, handles the reply.
                    OkHttpUtil.getInstance().doPost(activity, SdkConfig.getInstance().getBaseUrl() + "/sdk/v2/token.login", body, refreshListener);
                }
            } else if (activity.loginType.equals("GUESTUSER")) {
                Log.i("ezgame", "登录SDK");
                activity.trackWithProps("SDKAuth", null);
                LoginManager loginManager = LoginManager.getInstance();
                JLoginResultCallback guestResultCallback = new JLoginResultCallback(activity);
                if (!loginManager.initialized) {
                    guestResultCallback.onLoginFail("JGuestLogin SDK is not initialized", 100);
                    SdkLogger.error("LoginManager", "SDK is not initialized");
                } else {
                    loginManager.activity = activity;
                    loginManager.loginListener = guestResultCallback;
                    String quickName;
                    // A quick account name saved earlier is reused. Otherwise it is derived from
                    // the device: the identifier without dots and colons, plus gameId, is hashed
                    // with MD5, and characters 8 to 23 (16 characters) are appended to
                    // loginManager.loginType.
                    if (PrefsUtil.getString(activity, "quick_accountname_key") != null) {
                        quickName = PrefsUtil.getString(activity, "quick_accountname_key");
                    } else {
                        String deviceIdentifier = ManifestUtil.getDeviceIdentifier(activity).replace(".", "").replace(":", "");
                        quickName = loginManager.loginType
                                + MD5.MD52String(deviceIdentifier + LoginManager.getInstance().gameId).substring(8, 24);
                    }
                    String nameLog = StringUtil.concat("----------------quick_name:", quickName);
                    if (SdkLogger.debug) {
                        Log.i("LoginManager", nameLog);
                    }
                    LoginManager.logErrorEvent("游客静默登录", "GUESTUSER");
                    try {
                        // An exception while starting the request is reported as a login failure
                        // with code 101, instead of escaping to the bridge thread.
                        UserProxy.doGuestLogin(loginManager.activity, quickName, new GuestLoginListener(loginManager, quickName));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorReporter.logFailure(e, new StringBuilder("Exception:"), LoginManager.getInstance(), "游客静默登录失败")
                                .onLoginFail("游客静默登录失败:Exception:" + e.getMessage(), 101);
                        SdkLogger.warn("LoginManager", "=====================游客登录请求网络 Exception:" + e.getMessage());
                    }
                }
            } else {
                // A non-guest type with no token opens JLoginActivity;
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance forward instead of
                // stacking a new one.
                LoginManager loginManager = LoginManager.getInstance();
                JLoginResultCallback resultCallback = new JLoginResultCallback(activity);
                if (!loginManager.initialized) {
                    resultCallback.onLoginFail("JLogin SDK is not initialized", 100);
                    SdkLogger.error("LoginManager", "SDK is not initialized");
                } else {
                    loginManager.activity = activity;
                    loginManager.loginListener = resultCallback;
                    Intent intent = new Intent(activity, JLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);
                }
            }
        }

        /**
         * Parses the page's order JSON into a PayOrder and starts payment. PayResultCallback
         * reports the outcome back through this bridge as paySuccess or payFail events.
         */
        @JavascriptInterface
        public void pay(String data) {
            try {
                // The raw order is tracked as "pay" first. If it is not valid JSON, that tracking
                // is dropped, and the parse below throws, which records payError instead.
                MainActivity.trackEvent(MainActivity.this, "pay", data);
                JSONObject orderData = new JSONObject(data);
                PayOrder order = new PayOrder();
                order.productId = orderData.optString("productId");
                order.skuType = orderData.optString("skuType");
                order.productName = orderData.optString("productName");
                order.productDesc = orderData.optString("productDesc");
                order.account = orderData.optString("account");
                // Missing fields get the opt defaults: empty strings, 0 for area and count, and
                // NaN for price.
                order.price = orderData.optDouble("price");
                order.area = orderData.optInt("area");
                order.count = orderData.optInt("count");
                order.ext = orderData.optString("ext");
                PayManager.getInstance().pay(MainActivity.this, order, new PayResultCallback(this));
            } catch (JSONException e) {
                MainActivity.trackEvent(MainActivity.this, "payError", buildJsonObject("error", e.getMessage() + e.getStackTrace()).toString());
                Log.e("ezgame", "pay failed: " + e.getMessage());
            }
        }

        /**
         * Posts message 2 so that the ad is shown from the main thread.
         */
        @JavascriptInterface
        public void showAd() {
            Message msg = new Message();
            msg.what = 2;
            messageHandler.sendMessage(msg);
        }

        /**
         * Total device memory in MiB: shifting the byte count right by 20 divides it by 1,048,576,
         * so 4,294,967,296 bytes gives 4096.
         */
        @JavascriptInterface
        public int getTotalMem() {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            long mem = info.totalMem;
            return (int) (mem >> 20);
        }
    }

    /**
     * Back never leaves directly: the base implementation is not called, and a confirmation dialog
     * with a custom layout opens instead.
     */
    @Override
    public final void onBackPressed() {
        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
        // The dialog is shown before its window content is replaced, so the custom layout and
        // transparent background apply to the window actually on screen.
        dialog.show();
        Window dlgwindow = dialog.getWindow();
        dlgwindow.setContentView(R.layout.quite_game);
        dlgwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView button_cancel = dlgwindow.findViewById(R.id.id_im_un_login_cancle);
        // The view with the cancel id quits: it dismisses the dialog, finishes the activity and
        // ends the process with System.exit(0).
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MainActivity.this.finish();
                System.exit(0);
            }
        });
        TextView button_ok = dlgwindow.findViewById(R.id.id_im_un_login_ok);
        // The view with the ok id only cancels the dialog, and the game keeps running.
        button_ok.setOnClickListener(new DialogCancelListener(dialog));
    }

    /**
     * The page is notified while the WebView still exists. The WebView is then destroyed and set
     * to null, which onLoginSuccess and onLoginError check for.
     */
    @Override
    public final void onDestroy() {
        Log.d("ezgame", "onDestroy");
        callHostCallback("onDestroy");
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    /**
     * Pauses the WebView, tells the Adjust SDK that the session is paused, and notifies the page
     * with hostCallback('onPause').
     */
    @Override
    public final void onPause() {
        super.onPause();
        Log.d("ezgame", "onPause");
        webView.onPause();
        Adjust.onPause();
        callHostCallback("onPause");
    }

    /**
     * The mirror of onPause: resumes the WebView and Adjust tracking, then calls
     * hostCallback('onResume').
     */
    @Override
    public final void onResume() {
        super.onResume();
        Log.d("ezgame", "onResume");
        webView.onResume();
        Adjust.onResume();
        callHostCallback("onResume");
    }

    /**
     * Receives the entered text, or null when input was cancelled; startInput's implementation
     * turns these into onInputFinish or onInputCancel.
     */
    public interface InputCallback {
        void onResult(String content);
    }

}
