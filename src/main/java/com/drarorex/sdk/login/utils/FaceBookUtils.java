/*
 * Wraps the Facebook SDK in one eagerly built instance covering setup, login with public_profile,
 * logout, share dialogs, a profile request and app event logging. FaceBookInit must run first,
 * because it creates the CallbackManager and AppEventsLogger the other methods use. setLoginResult
 * registers the login callback on that manager, and ShareInit registers the share callback on a
 * new ShareDialog. The host activity must forward its results through onActivityResult so the
 * manager can dispatch them to those callbacks. Login throws until a login callback is set, and
 * both share methods throw until ShareInit has run.
 */
package com.drarorex.sdk.login.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.Locale;

import org.json.JSONObject;

public class FaceBookUtils {


    String TAG = "---GoogleUtils---";
    private Context myContext;
    /**
     * Both the login and share callbacks register on this one manager, so ShareInit and
     * setLoginResult belong after FaceBookInit.
     */
    private CallbackManager callbackManager;//FaceBook回调
    private AppEventsLogger eventsLogger;////FaceBook埋点
    private FacebookCallback<LoginResult> myLoginResult;
    private AccessToken myAccessToken;
    public ProfileTracker profileTracker;
    private ShareDialog shareDialog;

    /**
     * Built when the class loads; the private constructor keeps this the only instance.
     */
    private final static FaceBookUtils faceBookUtils = new FaceBookUtils();

    private FaceBookUtils() {

    }

    public static FaceBookUtils getInstance() {
        return faceBookUtils;
    }

    /**
     * Keeps the context for the logger, starts the SDK with automatic app event logging, then
     * creates the logger and callback manager.
     */
    public void FaceBookInit(Context context) {
        myContext = context;
        FacebookSdk.sdkInitialize(myContext);
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        eventsLogger = AppEventsLogger.newLogger(myContext);
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Binds the dialog to this activity; share results arrive through the shared callback manager.
     */
    public void ShareInit(Activity activity, FacebookCallback<Sharer.Result> shareResultFacebookCallback) {
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, shareResultFacebookCallback);

    }

    /**
     * 根据 url 跳转链接
     */
    public void setShareUrl(ShareLinkContent shareLinkContent) {
        // Without ShareInit this throws; when canShow is false, the method returns without showing
        // anything.
        if (shareDialog == null) {
            throw new IllegalArgumentException("shareDialog Is no init");
        }
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog.show(shareLinkContent);
        }
    }

    /**
     * 根据Bitmap 跳转链接
     */
    public void setShareUrl(SharePhotoContent sharePhotoContent) {
        // Same checks as the link variant, for photo content.
        if (shareDialog == null) {
            throw new IllegalArgumentException("shareDialog Is no init");
        }
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            shareDialog.show(sharePhotoContent);
        }
    }

    /**
     * The callback is stored as well as registered, because Login checks it before starting.
     */
    public void setLoginResult(FacebookCallback<LoginResult> loginResult) {
        myLoginResult = loginResult;
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, myLoginResult);
    }


    public void Login(Activity activity) {
        if (myLoginResult == null)
            throw new IllegalArgumentException("LoginResult Is null");
        // Only the public_profile read permission is requested.
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This needs the manager from FaceBookInit and must be called from the host activity's
        // onActivityResult for login and share callbacks to fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onFaceBookLogout() {
        com.facebook.login.LoginManager.getInstance().logOut();
    }

    /**
     * Asks for the profile with the token of the current login.
     */
    public void getLoginInfo() {
        // Uses whatever token is current at call time; the request runs asynchronously and its
        // callback only logs the name.
        myAccessToken = AccessToken.getCurrentAccessToken();
        GraphRequest request = GraphRequest.newMeRequest(
                myAccessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        if (object != null) {
                            String id = object.optString("id");
                            String name = object.optString("name");
                            String gender = object.optString("gender");
                            String email = object.optString("email");
                            String picture_url = object.optJSONObject("picture").optJSONObject("data").optString("url");
                            String locale = object.optString("locale");//语言信息

                            Log.e("facebookutils", "-----getLoginInfo--------" + name);
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Lists the profile fields asked for in the me request.
        parameters.putString(
                "fields",
                "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name"
        );
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * facebook 埋点
     */
    public void setAppEventsLogger(String key, Bundle value) {
        Log.d("FaceBookUtils", "setAppEventsLogger");

        eventsLogger.logEvent(key, value);
    }

    public void logSpendCreditsEvent(Bundle value, double v) {
        Log.d("FaceBookUtils", "logSpendCreditsEvent");
        // The amount v is logged as the event's value to sum, alongside the parameters bundle.
        eventsLogger.logEvent(AppEventsConstants.EVENT_NAME_SPENT_CREDITS, v,
                value);
    }

    public void logCompleteTutorialEvent(Bundle value) {
        Log.d("FaceBookUtils", "logCompleteTutorialEvent");
        eventsLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL,
                value);
    }

    /**
     * facebook 支付事件
     */
    public void setAppEventsLoggerPay(String key, Bundle value) {
        Log.d("FaceBookUtils", "setAppEventsLoggerPay");
        // The key is the purchase amount as text, so "4.99" logs 4.99 and a non-numeric key throws
        // NumberFormatException. Currency.getInstance(Locale.JAPAN) is JPY, so amounts are logged
        // in yen.
        Double purchaseAmount = Double.parseDouble(key);
        eventsLogger.logPurchase(BigDecimal.valueOf(purchaseAmount), Currency.getInstance(Locale.JAPAN), value);
    }


}
