/*
 * Shows the SDK login screen with Google, Facebook and guest buttons and an agreement line whose
 * user-agreement and privacy titles become clickable spans, then turns a sign-in into a server
 * login. Google results come back through onActivityResult to handleGoogleSignIn, which takes the
 * id token and passes it to googleLogin for the UserProxy request. Guest login goes through
 * quickLogin, which reuses or builds a guest name, and then guestLogin. Both server paths call
 * finishLogin when the result code is zero; it reads the token and account id, notifies the
 * LoginManager listener and closes the activity. Failures are reported through
 * LoginManager.onLoginFail with a numeric code, and a Google cancel goes to the listener's
 * onCancel.
 */
package com.drarorex.sdk.login;

import login.AgreeCheckListener;
import login.FacebookClickListener;
import login.GoogleClickListener;
import login.GuestClickListener;
import login.LoginHelper;
import app.login.LoginManager;
import login.PrivacySpan;
import login.UserAgreementSpan;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import util.LoadingUtil;
import util.ManifestUtil;
import util.PrefsUtil;

import resources.ResourceLookup;

import com.jalvetra.util.MD5;

import com.drarorex.sdk.login.http.UserProxy;

import logging.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import model.ResultResponse;

import listener.LoginProcessListener;

import http.RequestCallback;

import report.ErrorReporter;

public class JLoginActivity extends Activity {
    /**
     * View references bound in onCreate from ids looked up by name through ResourceLookup. They
     * are null until onCreate has run, so setButtonsClickable must not be called earlier.
     */
    public CheckBox agreeCheckBox;
    public TextView agreementText;
    public LinearLayout facebookButton;
    public LinearLayout googleButton;
    public LinearLayout guestButton;
    /**
     * Created in onCreate and registered as the LoginManager callback. It stays null if
     * initialisation throws, because the catch there continues without it.
     */
    public LoginHelper loginHelper;
    /**
     * Prepended to the 16 generated characters in quickLogin, so a new guest name has 24
     * characters, for example "GTourist" followed by 16 characters of the digest.
     */
    public String guestPrefix = "GTourist";
    public boolean agreed = true;

    /**
     * Enables or disables all three login buttons together. Each login path calls it with true
     * before its request, and onActivityResult calls it with true before handling a result, so the
     * buttons can be pressed again whatever the outcome.
     */
    public final void setButtonsClickable(boolean enabled) {
        this.googleButton.setClickable(enabled);
        this.facebookButton.setClickable(enabled);
        this.guestButton.setClickable(enabled);
    }

    // Always resolve resources against the default configuration
    @Override
    public final Resources getResources() {
        // Resets every configuration field, not only the locale, to its defaults on the shared
        // Resources object. This happens on each call, including each colour lookup in onCreate.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by name at run time, so renaming the resource breaks the screen
        // without any compile error.
        setContentView(ResourceLookup.getIdentifier(this, "layout", "drarorex_login_activity"));
        try {
            // The Google setup runs before LoginManager.init, and the helper is registered only
            // after both succeed. If either throws, the screen is still built below, but the host
            // is told through onLoginFail with code 1001.
            LoginManager.getInstance().initGoogleSignIn(this);
            LoginManager.init(this);
            this.loginHelper = new LoginHelper(this);
            LoginManager.getInstance().registerCallback(this.loginHelper);
        } catch (Exception e) {
            e.printStackTrace();
            SdkLogger.error("com.drarorex.sdk.login.JLoginActivity", "===========init Exception:" + e.getMessage());
            LoginManager.getInstance().logErrorEvent("初始化google faceBook失败", e.toString());
            LoginManager.getInstance().onLoginFail("初始化google faceBook失败:" + e.toString(), 1001);
        }
        // The guest button's resource name is drarorex_youke_bt. Every lookup here must match the
        // layout ids, or findViewById returns null and the setOnClickListener calls below throw.
        this.googleButton = findViewById(ResourceLookup.getViewId(this, "drarorex_google_bt"));
        this.facebookButton = findViewById(ResourceLookup.getViewId(this, "drarorex_facebook_bt"));
        this.guestButton = findViewById(ResourceLookup.getViewId(this, "drarorex_youke_bt"));
        this.agreementText = findViewById(ResourceLookup.getViewId(this, "tv_agree"));
        this.agreeCheckBox = findViewById(ResourceLookup.getViewId(this, "drarorex_check"));
        this.googleButton.setOnClickListener(new GoogleClickListener(this));
        this.facebookButton.setOnClickListener(new FacebookClickListener(this));
        this.guestButton.setOnClickListener(new GuestClickListener(this));
        this.agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckListener(this));
        TextView textView = this.agreementText;
        // The agreement text is scanned twice. The first loop marks each occurrence of the
        // user-agreement title, and the second marks each occurrence of the privacy title. Each
        // search restarts at the end of the previous match, so matches never overlap. For example,
        // a title of length 4 found at index 10 spans 10 to 14, and the next search starts at 14.
        String str = JAgreementManager.getAgreement_content();
        SpannableString spannableString = new SpannableString(str);
        try {
            int indexOf = 0;
            while (true) {
                indexOf = str.indexOf(JAgreementManager.getUser_agreement_title(), indexOf);
                // indexOf returns -1 when no further occurrence exists, which ends the scan. If a
                // title does not appear at all, no span is added.
                if (indexOf <= -1) {
                    break;
                }
                int end = JAgreementManager.getUser_agreement_title().length() + indexOf;
                // SPAN_EXCLUSIVE_EXCLUSIVE: the span does not extend when text is inserted at
                // either edge. Each span is given two "drarorex_red" colours and two
                // "color_f5f5f5" colours.
                spannableString.setSpan(new UserAgreementSpan(this, getResources().getColor(ResourceLookup.getColorId(this, "drarorex_red")), getResources().getColor(ResourceLookup.getColorId(this, "drarorex_red")), getResources().getColor(ResourceLookup.getColorId(this, "color_f5f5f5")), getResources().getColor(ResourceLookup.getColorId(this, "color_f5f5f5"))), indexOf, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                indexOf = end;
            }
            int from = 0;
            while (true) {
                int start = str.indexOf(JAgreementManager.getPrivacy_agreement_title(), from);
                if (start > -1) {
                    int end = JAgreementManager.getPrivacy_agreement_title().length() + start;
                    spannableString.setSpan(new PrivacySpan(this, getResources().getColor(ResourceLookup.getColorId(this, "drarorex_red")), getResources().getColor(ResourceLookup.getColorId(this, "drarorex_red")), getResources().getColor(ResourceLookup.getColorId(this, "color_f5f5f5")), getResources().getColor(ResourceLookup.getColorId(this, "color_f5f5f5"))), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    from = end;
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        textView.setText(spannableString);
        // LinkMovementMethod is what lets clicks on the spans reach their click handlers. Without
        // it the titles would show as coloured but would not react.
        this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // Opening the screen is reported to the listener's onLoginEvent; the code 60001 is not
        // passed on.
        LoginManager.getInstance().onLoginEvent("打开登录界面成功", 60001);
        LoginManager.getInstance().logEvent("打开登录界面成功", null);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    // Consume the back key so the login screen cannot be dismissed
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the back key, which consumes it. Other keys return false without
        // calling super, so this method does no default handling for them.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkLogger.debug("com.drarorex.sdk.login.JLoginActivity", "----------------onActivityResult:" + requestCode);
        // The buttons are re-enabled first, so the screen stays usable even if the dispatch below
        // throws.
        setButtonsClickable(true);
        try {
            // Only the Google request code is handled here. Any other result is handed to
            // LoginManager.handleActivityResult with the raw request code, result code and intent.
            if (requestCode == LoginManager.RC_SIGN_IN) {
                handleGoogleSignIn(GoogleSignIn.getSignedInAccountFromIntent(data));
            } else {
                LoginManager.handleActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An unexpected exception while handling a result becomes a generic login failure with
            // code 101.
            ErrorReporter.logFailure(e, new StringBuilder("Exception:"), LoginManager.getInstance(), "登录失败").onLoginFail("登录失败:Exception:" + e.getMessage(), 101);
        }
    }

    public final void handleGoogleSignIn(Task<GoogleSignInAccount> completedTask) {
        try {
            // This call throws ApiException when the sign-in task failed; the handler below reads
            // its status code.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Builds a readable summary of the account for the debug log. It is logged only after
            // googleLogin has been called.
            String result = "获取登录信息成功：\nID：" + account.getId() + "\nphotoUrl：" + account.getPhotoUrl() + "\ndisplayName：" + account.getDisplayName() + "\nfamilyName：" + account.getFamilyName() + "\nemail：" + account.getEmail() + "\ngivenName：" + account.getGivenName();
            // Only the id token is sent to the server; the other account fields are used only for
            // the debug log.
            googleLogin(account.getIdToken());
            SdkLogger.debug("com.drarorex.sdk.login.JLoginActivity", "---------------info:" + result);
        } catch (ApiException e) {
            SdkLogger.debug("com.drarorex.sdk.login.JLoginActivity", "---------------" + e.toString());
            SdkLogger.debug("com.drarorex.sdk.login.JLoginActivity", "---------------" + e.getStatusCode());
            // 12501: the user cancelled the Google sign-in
            if (e.getStatusCode() == 12501) {
                LoginManager.getInstance().logErrorEvent("google取消登录", e.toString());
                LoginProcessListener listener = LoginManager.getInstance().loginListener;
                // A missing listener is only logged, so a cancel with no registered listener
                // produces no callback at all.
                if (listener == null) {
                    SdkLogger.error("LoginManager", "onCancel----mOnLoginProcessListener Is empty");
                } else {
                    listener.onCancel();
                }
            } else {
                LoginManager.getInstance().logErrorEvent("google登录失败", e.toString());
                LoginManager.getInstance().onLoginFail("google登录失败:" + e.toString(), e.getStatusCode());
            }
            e.printStackTrace();
        }
    }

    /**
     * Sends the Google id token to the server. The callback shows a loading tip on start and
     * dismisses it in both onSuccess and onError.
     */
    public final void googleLogin(String id_token) {
        setButtonsClickable(true);
        try {
            UserProxy.doGooglePalyLogin(this, id_token, new RequestCallback() {
                @Override
                public final void onStart() {
                    LoadingUtil.show(JLoginActivity.this, JLoginActivity.this.getResources().getString(ResourceLookup.getStringId(JLoginActivity.this, "drarorex_login_loading_tip")));
                }

                @Override
                public final void onSuccess(String response) {
                    try {
                        SdkLogger.debug("com.drarorex.sdk.login.JLoginActivity", "-----------response received");
                        LoadingUtil.dismiss(JLoginActivity.this);
                        ResultResponse resp = SdkLogger.parseResult(response);
                        // A result code of 0 means success and leads to finishLogin as a non-guest
                        // with the channel "GOOGLEPLAY". Any other code, with the server's
                        // message, is forwarded to onLoginFail.
                        if (resp.code == 0) {
                            JLoginActivity.finishLogin(JLoginActivity.this, resp, false, "GOOGLEPLAY");
                        } else {
                            LoginManager.getInstance().logErrorEvent("google登录失败", resp.message);
                            LoginManager.getInstance().onLoginFail("google登录失败:" + resp.message, resp.code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorReporter.logFailure(e, new StringBuilder("Exception:"), LoginManager.getInstance(), "google登录失败").onLoginFail("google登录失败:Exception:" + e.getMessage(), 101);
                    }
                }

                @Override
                public final void onError(int returnCode, String error) {
                    try {
                        LoadingUtil.dismiss(JLoginActivity.this);
                        SdkLogger.error("com.drarorex.sdk.login.JLoginActivity", "error code: " + returnCode);
                        LoginManager.getInstance().logErrorEvent("google登录失败", error.toString());
                        // The transport's returnCode is used as the failure code unchanged.
                        LoginManager.getInstance().onLoginFail("google登录失败:" + error.toString(), returnCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorReporter.logFailure(e, new StringBuilder("Exception:"), LoginManager.getInstance(), "google登录失败").onLoginFail("google登录失败:Exception:" + e.getMessage(), 101);
                    }
                }

                @Override
                public final void onFinish() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SdkLogger.error("com.drarorex.sdk.login.JLoginActivity", "=====================google登录请求网络 Exception:" + e.getMessage());
            ErrorReporter.logFailure(e, new StringBuilder("Exception:"), LoginManager.getInstance(), "google登录失败").onLoginFail("google登录失败:Exception:" + e.getMessage(), 101);
        }
    }

    /**
     * Reuses the guest name saved after an earlier successful guest login. Otherwise it builds one
     * from the app name with dots and colons removed, the game id and a random UUID, then hashes
     * the result with MD5.
     */
    public final void quickLogin() {
        try {
            String guestName = "";
            if (PrefsUtil.getString(this, "quick_accountname_key") != null) {
                guestName = PrefsUtil.getString(this, "quick_accountname_key");
            } else {
                String strGenerationPrefix = ManifestUtil.getAppName(this);
                String strippedPrefix = strGenerationPrefix.replace(".", "").replace(":", "");
                String strGenerationSuffix = strippedPrefix + LoginManager.getInstance().gameId;
                String str = MD5.MD52String(strGenerationSuffix + UUID.randomUUID().toString());
                // Takes 16 characters starting at index 8, so the digest string must be at least
                // 24 characters long. A shorter one throws, and the catch reports code 1004.
                String nameSuffix = str.substring(8, 24);
                guestName = this.guestPrefix + nameSuffix;
            }
            SdkLogger.debug("com.drarorex.sdk.login.JLoginActivity", "----------------quick_name:" + guestName);
            // A newly generated name is not saved here. guestLogin saves it only after the server
            // accepts it, so a failed attempt produces a different name next time.
            guestLogin(guestName);
        } catch (Exception e) {
            e.printStackTrace();
            setButtonsClickable(true);
            LoginManager.getInstance().onLoginFail("游客登录异常:doAccountGeneration" + e.toString(), 1004);
        }
    }

    public final void guestLogin(final String guestName) {
        setButtonsClickable(true);
        try {
            UserProxy.doGuestLogin(this, guestName, new RequestCallback() {
                @Override
                public final void onStart() {
                    LoadingUtil.show(JLoginActivity.this, JLoginActivity.this.getResources().getString(ResourceLookup.getStringId(JLoginActivity.this, "drarorex_login_loading_tip")));
                }

                @Override
                public final void onSuccess(String response) {
                    try {
                        SdkLogger.debug("com.drarorex.sdk.login.JLoginActivity", "-----------response received");
                        LoadingUtil.dismiss(JLoginActivity.this);
                        ResultResponse resp = SdkLogger.parseResult(response);
                        if (resp.code == 0) {
                            // The name is saved before finishLogin so that later quickLogin calls
                            // reuse the same guest account.
                            PrefsUtil.putString(JLoginActivity.this, "quick_accountname_key", guestName);
                            // The guest flag is true here, and finishLogin stores it through
                            // PrefsUtil.setLoginFlag.
                            JLoginActivity.finishLogin(JLoginActivity.this, resp, true, "GUESTUSER");
                        } else {
                            LoginManager.getInstance().logErrorEvent("guestuser登录失败", resp.message);
                            LoginManager.getInstance().onLoginFail("guestuser登录失败:" + resp.message, resp.code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorReporter.logFailure(e, new StringBuilder("Exception:"), LoginManager.getInstance(), "guestuser登录失败").onLoginFail("guestuser登录失败:Exception:" + e.getMessage(), 101);
                        SdkLogger.error("com.drarorex.sdk.login.JLoginActivity", "==============Exception:" + e.getMessage());
                    }
                }

                @Override
                public final void onError(int returnCode, String error) {
                    try {
                        LoadingUtil.dismiss(JLoginActivity.this);
                        SdkLogger.error("com.drarorex.sdk.login.JLoginActivity", "error code: " + returnCode + "msg:" + error.toString());
                        LoginManager.getInstance().logErrorEvent("guestuser登录失败", error.toString());
                        LoginManager.getInstance().onLoginFail("guestuser登录失败：" + error.toString(), returnCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorReporter.logFailure(e, new StringBuilder("Exception:"), LoginManager.getInstance(), "guestuser登录失败").onLoginFail("guestuser登录失败:Exception:" + e.getMessage(), 101);
                    }
                }

                @Override
                public final void onFinish() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SdkLogger.error("com.drarorex.sdk.login.JLoginActivity", "=====================游客登录请求网络 Exception:" + e.getMessage());
            ErrorReporter.logFailure(e, new StringBuilder("Exception:"), LoginManager.getInstance(), "guestuser登录失败").onLoginFail("guestuser登录失败:Exception:" + e.getMessage(), 101);
        }
    }

    /**
     * Expects resp.data to be a JSON object with a top-level AccessToken string and a Data object
     * holding an integer AccountID. optString and optInt give empty and 0 defaults when those keys
     * are missing.
     */
    public static void finishLogin(JLoginActivity activity, ResultResponse resp, boolean isGuest, String channel) {
        try {
            // The login flag is written before the payload is parsed, so it is stored even if
            // parsing then fails.
            PrefsUtil.setLoginFlag(activity, isGuest);
            JSONObject jsObject = new JSONObject(resp.data);
            String accessToken = jsObject.optString("AccessToken");
            // If Data is absent, this returns null and the next line throws a
            // NullPointerException. The catch below handles only JSONException, so that exception
            // reaches the onSuccess catch of the caller and is reported as code 101.
            JSONObject json = jsObject.optJSONObject("Data");
            int userId = json.optInt("AccountID");
            LoginManager.getInstance().logErrorEvent("登录成功", channel);
            LoginProcessListener listener = LoginManager.getInstance().loginListener;
            if (listener == null) {
                SdkLogger.error("LoginManager", "onLoginSuccess----mOnLoginProcessListener Is empty");
            } else {
                listener.onLoginSuccess(accessToken, userId, channel);
            }
            // The activity closes only after the listener has been notified. A missing listener is
            // logged, and the screen still closes.
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            LoginManager.getInstance().logErrorEvent("登录失败", "Exception:" + e.getMessage());
            // A payload that is not valid JSON is reported as code 102, and the screen stays open.
            LoginManager.getInstance().onLoginFail("登录失败:Exception:" + e.getMessage(), 102);
        }
    }
}
