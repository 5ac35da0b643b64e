/*
 * Offers a Google and a Facebook button that link the guest account saved on the device to that
 * provider. onCreate sets up both sign-ins and registers the Facebook callback. The Google result
 * arrives in onActivityResult. Either provider's token, together with the stored guest name, goes
 * to UserProxy. BindListener then reads the server's answer and reports it through LoginManager's
 * onBindSuccess or onBindFail.
 */
package com.drarorex.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.login.LoginManager;

import com.drarorex.sdk.login.http.UserProxy;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;

import fbcore.FbAccessToken;
import fbcore.FbCallback;
import fbcore.FbException;
import http.RequestCallback;
import logging.SdkLogger;
import model.ResultResponse;
import resources.ResourceLookup;
import util.LoadingUtil;
import util.PrefsUtil;

import org.json.JSONObject;

/**
 * Binds the stored guest account to a Google or a Facebook account, made like the login screen.
 */
public class JBindingActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at run time, so a missing resource gives id 0 rather
        // than a build error.
        setContentView(ResourceLookup.getIdentifier(this, "layout", "drarorex_binding_activity"));
        // Both sign-ins must be ready before the buttons below can start them.
        LoginManager.getInstance().initGoogleSignIn(this);
        LoginManager.init(this);
        LoginManager.registerCallback(new FbCallback() {
            @Override
            public void onSuccess(FbAccessToken accessToken) {
                // Facebook's user id and token are exchanged for a binding of the stored guest
                // account. The tag "FACEBOOK" is what onBindSuccess later reports as the type.
                UserProxy.doGuestChangeFacebook(JBindingActivity.this, accessToken.userId, accessToken.token,
                        guestName(), new BindListener("FACEBOOK"));
            }

            @Override
            public void onCancel() {
                // Cancel and error from Facebook are both reported with code 1000.
                LoginManager.getInstance().onBindFail("facebook绑定取消", 1000);
            }

            @Override
            public void onError(FbException error) {
                LoginManager.getInstance().onBindFail("facebook绑定失败:" + error.getMessage(), 1000);
            }
        });
        findViewById(ResourceLookup.getViewId(this, "drarorex_google_bt")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().startGoogleSignIn(JBindingActivity.this);
            }
        });
        findViewById(ResourceLookup.getViewId(this, "drarorex_facebook_bt")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.loginWithFacebook(JBindingActivity.this);
            }
        });
    }

    public final String guestName() {
        // The guest account name saved under this key; every bind request sends it.
        return PrefsUtil.getString(this, "quick_accountname_key");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code other than Google's RC_SIGN_IN is handed to LoginManager, so that
        // other sign-in results still reach their handlers.
        if (requestCode != LoginManager.RC_SIGN_IN) {
            LoginManager.handleActivityResult(requestCode, resultCode, data);
            return;
        }
        try {
            // getResult throws ApiException when sign-in failed. Its status code then becomes the
            // bind failure code.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            // Google's id token is sent with the guest name, tagged "GOOGLEPLAY".
            UserProxy.doGuestChangeGooglePaly(this, account.getIdToken(), guestName(), new BindListener("GOOGLEPLAY"));
        } catch (ApiException e) {
            LoginManager.getInstance().onBindFail("google绑定失败:" + e.getMessage(), e.getStatusCode());
        }
    }

    /**
     * The server's answer to a guest exchange.
     */
    public final class BindListener implements RequestCallback {
        /**
         * The provider tag, "FACEBOOK" or "GOOGLEPLAY", handed on unchanged to onBindSuccess.
         */
        public final String type;

        public BindListener(String type) {
            this.type = type;
        }

        @Override
        public void onStart() {
            LoadingUtil.show(JBindingActivity.this, getString(ResourceLookup.getStringId(JBindingActivity.this, "drarorex_login_loading_tip")));
        }

        @Override
        public void onSuccess(String response) {
            // The loading dialog shown in onStart is dismissed before any outcome is reported.
            LoadingUtil.dismiss(JBindingActivity.this);
            try {
                ResultResponse result = SdkLogger.parseResult(response);
                // A non-zero server code fails the bind with the server's own message and code.
                if (result.code != 0) {
                    LoginManager.getInstance().onBindFail(result.message, result.code);
                    return;
                }
                JSONObject data = new JSONObject(result.data);
                PrefsUtil.setLoginFlag(JBindingActivity.this, false);
                // AccessToken is read from the top of the payload and AccountID from its nested
                // "Data" object. If "Data" is missing, getJSONObject throws, and the catch below
                // reports code 101.
                LoginManager.getInstance().onBindSuccess(data.optString("AccessToken"),
                        data.getJSONObject("Data").optInt("AccountID"), type);
                // The screen closes only on success; every failure leaves it open for another
                // attempt.
                finish();
            } catch (Exception e) {
                LoginManager.getInstance().onBindFail("Exception:" + e.getMessage(), 101);
            }
        }

        @Override
        public void onError(int code, String error) {
            LoadingUtil.dismiss(JBindingActivity.this);
            LoginManager.getInstance().onBindFail(error, code);
        }
    }
}
