/*
 * Central singleton for the SDK's login flows. It keeps the game and channel settings, the Google
 * sign-in client and the listeners that receive every login and bind outcome, so request callbacks
 * elsewhere report through getInstance(). Google sign-in needs initGoogleSignIn before
 * startGoogleSignIn. Facebook login needs init, then registerCallback, then loginWithFacebook, and
 * the host activity must pass its results to handleActivityResult, which finds the handler stored
 * under the Facebook login request code. Analytics events carry a hashed device id and are dropped
 * while initialized is false.
 */
package app.login;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.result.ActivityResultRegistryOwner;

import com.facebook.FacebookActivity;
import com.jalvetra.util.MD5;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import checks.Checks;
import crash.CrashShield;
import event.EventReporter;
import fbcallback.CallbackRegistry;
import fbcore.FbAccessToken;
import fbcore.FbCallback;
import fbcore.FbException;
import fbcore.FbSdk;
import fbcore.UserSettings;
import fbevents.InternalEventsLogger;
import fblogin.CodeChallengeMethod;
import fblogin.DefaultAudience;
import fblogin.LoginActivityResultHandler;
import fblogin.LoginBehavior;
import fblogin.LoginCallbackHandler;
import fblogin.LoginClient;
import fblogin.LoginConfig;
import fblogin.LoginController;
import fblogin.LoginEventLogger;
import fblogin.LoginTargetApp;
import intents.SignInIntents;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import listener.BindAccountCallback;
import listener.LoginProcessListener;
import logging.SdkLogger;
import signin.SignInClient;
import signin.SignInSwitchMap;
import social.FacebookHelper;
import tracking.ActivityTracker;
import util.ManifestUtil;
import util.PrefsUtil;

public final class LoginManager {
	public static final String TAGSdk = "LoginManager";

	/**
	 * Request code for the Google sign-in intent; the result comes back to the host activity's
	 * onActivityResult under this value.
	 */
	public static final int RC_SIGN_IN = 1001;
	public Activity activity;
	public int sdkType;
	public int gameId;
	public int retryCount;
	public boolean initialized;
	public SignInClient googleSignInClient;
	public String googleClientId;
	public String channel;
	/**
	 * Defaults to the guest login type until another is set.
	 */
	public String loginType = "GTourist";
	public String accessKey;
	public LoginProcessListener loginListener;
	public BindAccountCallback bindListener;
	public Bundle savedState;
	public Bundle metaData;
	public int merId;
	public int channelId;
	public String secretKey;
	public String channelInfo;
	/**
	 * Holds the last value returned by getDeviceId, already hashed; each call recomputes it from
	 * preferences.
	 */
	public static String deviceId = "";
	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built object.
	 */
	public static volatile LoginManager instance;

	/**
	 * Only logs when no bind listener is set; it has no other effect.
	 */
	public final void checkBindListener() {
		try {
			if (bindListener == null) {
				SdkLogger.error(TAGSdk, "onLoginEvent----mOnBindProcessListener Is empty");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards a bind failure to the bind listener, or only logs when none is registered.
	 */
	public final void onBindFail(String message, int code) {
		BindAccountCallback listener = bindListener;
		if (listener == null) {
			SdkLogger.error(TAGSdk, "onBindFail----mOnBindProcessListener Is empty");
			return;
		}

		bindListener.onFail(message, code);
	}

	/**
	 * Same null guard as onBindFail, forwarding the token, account id and login type.
	 */
	public final void onBindSuccess(String token, int accountId, String loginType) {
		BindAccountCallback listener = bindListener;
		if (listener == null) {
			SdkLogger.error(TAGSdk, "onBindSuccess----mOnBindProcessListener Is empty");
			return;
		}
		bindListener.onSuccess(token, accountId, loginType);
	}

	/**
	 * Unlike onLoginEvent, exceptions thrown by the listener here are not caught and reach the
	 * caller.
	 */
	public final void onLoginFail(String message, int code) {
		LoginProcessListener listener = loginListener;
		if (listener == null) {
			SdkLogger.error(TAGSdk, "onLoginFail----mOnLoginProcessListener Is empty");
			return;
		}
		listener.onLoginFail(message, code);
	}

	/**
	 * Listener exceptions are swallowed so a failing event hook cannot interrupt the login flow;
	 * the code argument is not forwarded.
	 */
	public final void onLoginEvent(String message, int code) {
		try {
			LoginProcessListener listener = loginListener;
			if (listener == null) {
				SdkLogger.error(TAGSdk, "onLoginEvent----mOnLoginProcessListener Is empty");
				return;
			}
			listener.onLoginEvent(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports an event tagged with the game id, channel info and hashed device id; until
	 * initialized is true the event is dropped with only a debug log.
	 */
	public final void logEvent(String event, JSONObject data) {
		if (!initialized) {
			SdkLogger.debug(TAGSdk, "SDK is not initialized");
			return;
		}
		EventReporter.report(gameId, channelInfo, getDeviceId(activity), event, data);
	}

	public final void logEventDirect(String event, JSONObject data) {
		if (!initialized) {
			SdkLogger.debug(TAGSdk, "SDK is not initialized");
			return;
		}
		// Direct events use the game id times 100 plus 1, e.g. game 3 gives 301.
		EventReporter.report(gameId * 100 + 1, channelInfo, getDeviceId(activity), event, data);
	}

	/**
	 * Static helper that wraps the text in a JSON object under the key error and sends it through
	 * logEventDirect, so it is also dropped before initialization.
	 */
	public static void logErrorEvent(String event, String error) {
		try {
			JSONObject jSONObject = new JSONObject();
			jSONObject.put("error", error);
			getInstance().logEventDirect(event, jSONObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Launches Google sign-in; initGoogleSignIn must have built the client first, otherwise this
	 * throws IllegalArgumentException.
	 */
	public final void startGoogleSignIn(Activity activity) {
		SignInClient client = googleSignInClient;
		if (client == null)
			throw new IllegalArgumentException("LoginManager mGoogleSignInClient is not init");
		Context localContext = client.context;
		Intent intent;
		// The sign-in type is shifted down by one to index the ordinal table; mapped case 1 gets
		// the app-auth fallback action, case 2 the plain intent, and any other value the
		// no-implementation action.
		switch (SignInSwitchMap.ordinals[client.getSignInType() - 1]) {
			case 1: {
				GoogleSignInOptions options = client.options;
				SignInIntents.LOGGER.log("getFallbackSignInIntent()");
				intent = SignInIntents.createIntent(localContext, options);
				intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
				break;
			}
			case 2:
				intent = SignInIntents.createIntent(localContext, client.options);
				break;
			default: {
				GoogleSignInOptions options = client.options;
				SignInIntents.LOGGER.log("getNoImplementationSignInIntent()");
				intent = SignInIntents.createIntent(localContext, options);
				intent.setAction("com.google.android.gms.auth.NO_IMPL");
				break;
			}
		}
		// Started from the activity passed in rather than the stored field, so the result reaches
		// that activity.
		activity.startActivityForResult(intent, RC_SIGN_IN);
	}

	/**
	 * Builds the Google sign-in client from the default options plus the web client id; any
	 * exception is printed and swallowed, leaving googleSignInClient as it was, so if it was never
	 * set startGoogleSignIn reports it as not initialised.
	 */
	public final void initGoogleSignIn(Activity activity) {
		try {
			// A client id set earlier takes priority; the manifest meta-data GOOGLE_CLIENT_ID is
			// only read when the field is empty.
			if (TextUtils.isEmpty(googleClientId)) {
				googleClientId = ManifestUtil.getMetaData(activity, "GOOGLE_CLIENT_ID");
			}
			if (TextUtils.isEmpty(googleClientId)) {
				SdkLogger.error(TAGSdk, "google_web_client_id is empty or null");
				// Reported with code 199129, after which no client is built.
				onLoginFail("googleSignIn google_web_client_id is empty or null", 199129);
				LoginManager.getInstance().logErrorEvent("google初始化失败", "google_web_client_id is empty or " +
						"null");
				return;
			}

			GoogleSignInOptions basicOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
			Checks.checkNotNull(basicOptions);
			// The defaults are copied field by field into a new scope set, so scopes can be edited
			// and the client id added without changing DEFAULT_SIGN_IN itself.
			HashSet set = new HashSet<>(basicOptions.scopes);
			boolean serverAuthRequested = basicOptions.serverAuthCodeRequested;
			boolean forceRefresh = basicOptions.forceCodeForRefreshToken;
			String serverClientId = basicOptions.serverClientId;
			Account account = basicOptions.account;
			String domain = basicOptions.hostedDomain;
			HashMap extensions = GoogleSignInOptions.extensionMap(basicOptions.extensions);
			String sessionId = basicOptions.logSessionId;
			String clientId = googleClientId;
			Checks.checkNotEmpty(clientId);
			// Fails if the defaults already name another server client id; a null or identical id
			// passes.
			Checks.checkArgument("two different server client ids provided",
					serverClientId == null || serverClientId.equals(clientId));
			set.add(GoogleSignInOptions.SCOPE_PROFILE);
			// When the games-lite scope is present, the open-id scope is dropped.
			if (set.contains(GoogleSignInOptions.SCOPE_GAMES_LITE)) {
				Scope scope = GoogleSignInOptions.SCOPE_OPEN_ID;
				if (set.contains(scope)) {
					set.remove(scope);
				}
			}
			// The profile scope was just added, so the set is never empty here and the email scope
			// is always requested.
			if (account == null || !set.isEmpty()) {
				set.add(GoogleSignInOptions.SCOPE_EMAIL);
			}
			GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions(3, new ArrayList<Scope>(set), account,
					true, serverAuthRequested, forceRefresh, clientId, domain, extensions, sessionId);

			googleSignInClient = new SignInClient(activity, googleSignInOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Static Facebook setup that must run before registerCallback or handleActivityResult, because
	 * both use the CallbackRegistry created at its end. It initialises the Facebook SDK, switches
	 * the automatic event logging setting on with the current time, and starts activity tracking
	 * for the application.
	 */
	public static void init(Context context) {
		FacebookHelper sdk = FacebookHelper.INSTANCE;
		sdk.context = context;
		FbSdk.initialize(context);
		// Skipped entirely when CrashShield has disabled UserSettings; any throwable inside goes
		// to CrashShield instead of propagating.
		if (!CrashShield.isDisabled(UserSettings.class)) {
			try {
				UserSettings.Setting setting = UserSettings.autoLogSetting;
				setting.value = Boolean.TRUE;
				setting.timestamp = System.currentTimeMillis();
				// Writes the setting directly when user settings are already loaded, otherwise
				// initialises them.
				if (UserSettings.initialized.get())
					UserSettings.INSTANCE.writeSetting(setting);
				else
					UserSettings.INSTANCE.initialize();
			} catch (Throwable th) {
				CrashShield.handle(UserSettings.class, th);
			}
		}
		// The cast means the application context must be an Application, or a ClassCastException
		// ends init here.
		Application application = (Application) FbSdk.getApplicationContext();
		ActivityTracker.startTracking(application, FbSdk.getApplicationId());
		new InternalEventsLogger(sdk.context, null);
		// A new registry drops any callback stored by an earlier registerCallback, so
		// registerCallback must be called again after init.
		sdk.callbackManager = new CallbackRegistry();
	}


	/**
	 * Lazily creates the singleton; the second null check inside the lock stops two threads from
	 * each creating one.
	 */
	public static LoginManager getInstance() {
		if (instance == null) {
			synchronized (LoginManager.class) {
				if (instance == null) {
					instance = new LoginManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns an MD5 hash of a stored raw device id. When preferences hold none, the raw id comes
	 * from the device identifier with dots and colons removed, or from android_id, or from the
	 * current time. It is then saved, so later calls return the same raw value and hash.
	 */
	public final String getDeviceId(Activity paramActivity) {
		deviceId = PrefsUtil.getString(paramActivity, "deviceid_key");
		// The empty-string test is written so a null value cannot throw; null is then caught by
		// the second test.
		if ("".equals(deviceId) || deviceId == null) {
			try {
				String str = ManifestUtil.getDeviceIdentifier(paramActivity);
				deviceId = str.replace(".", "");
				deviceId = deviceId.replace(":", "");
				PrefsUtil.putString(activity, "deviceid_key", deviceId);
			} catch (Exception localException) {
				localException.printStackTrace();
				deviceId = Settings.System.getString(paramActivity.getContentResolver(), "android_id");
				if (TextUtils.isEmpty(deviceId)) {
					// Last resort when android_id is empty too; the value is built from the
					// current milliseconds.
					deviceId = "" + System.currentTimeMillis() + Math.rint(1.0E+007D);
				}
				PrefsUtil.putString(paramActivity, "deviceid_key", deviceId);
			}
		}
		// Only the hashed form is returned and cached in deviceId; preferences keep the raw value.
		deviceId = MD5.MD52String(deviceId);
		return deviceId;
	}

	/**
	 * Starts a Facebook read-permission login for public_profile only. registerCallback must have
	 * stored a callback first, or this throws IllegalArgumentException. If FacebookActivity cannot
	 * be resolved or started, an error result is logged and FbException is thrown.
	 */
	public static void loginWithFacebook(Activity activity) {
		if (FacebookHelper.INSTANCE.callback == null) {
			throw new IllegalArgumentException("LoginResult Is null");
		}
		LoginController loginController = LoginController.getInstance();
		List<String> list = Arrays.asList("public_profile");
		if (list != null) {
			for (String permission : list) {
				// Publish or manage permissions are refused for a read login.
				if (LoginController.Companion.isPublishPermission(permission)) {
					throw new FbException("Cannot pass a publish or manage permission (" + permission
							+ ") to a request for read authorization");
				}
			}
		}
		LoginConfig loginConfig = new LoginConfig(list);
		if (activity instanceof ActivityResultRegistryOwner) {
			Log.w(LoginController.TAG, "You're calling logging in Facebook with an activity supports androidx activity result " +
					"APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult()" +
					".");
		}

		// The challenge is the S256 of the code verifier by default; if computing it throws
		// FbException, the verifier itself is sent with the PLAIN method.
		CodeChallengeMethod codeChallengeMethod = CodeChallengeMethod.S256;
		String challenge;
		try {
			challenge = SdkTextConfig.codeChallenge(loginConfig.codeVerifier);
		} catch (FbException ignored) {
			codeChallengeMethod = CodeChallengeMethod.PLAIN;
			challenge = loginConfig.codeVerifier;
		}

		LoginBehavior behavior = loginController.loginBehavior;
		Set permissions = loginConfig.permissions;
		int size = permissions.size();
		Set permissionSet;
		// No permissions give the shared empty set, one gives a singleton, and more give a sized
		// LinkedHashSet that keeps their order; with only public_profile requested the singleton
		// branch runs.
		if (size != 0) {
			if (size != 1) {
				int capacity = MapsKt.mapCapacity(permissions.size());
				LinkedHashSet linkedSet = new LinkedHashSet<>(capacity);
				CollectionsKt.toCollection(permissions, linkedSet);
				permissionSet = linkedSet;
			} else {
				permissionSet = Collections.singleton(permissions instanceof List ? ((List) permissions).get(0)
						: permissions.iterator().next());
			}
		} else {
			permissionSet = EmptySet.INSTANCE;
		}
		DefaultAudience audience = loginController.defaultAudience;
		String authType = loginController.authType;
		String applicationId = FbSdk.getApplicationId();
		// A fresh random auth id per attempt ties the start event to this request.
		String authId = UUID.randomUUID().toString();
		LoginTargetApp targetApp = loginController.targetApp;
		String nonce = loginConfig.nonce;
		String codeVerifier = loginConfig.codeVerifier;
		LoginClient.Request loginRequest = new LoginClient.Request(behavior, permissionSet, audience, authType,
				applicationId, authId, targetApp, nonce, codeVerifier, challenge, codeChallengeMethod);

		// Marked as reauthorisation when a current access token is still active.
		loginRequest.reauthorize = FbAccessToken.Current.isActive();
		loginRequest.pageId = null;
		loginRequest.resetState = false;
		loginRequest.familyLogin = false;
		loginRequest.skipDeduplication = false;
		CallbackRegistry.RequestCodeOffset loginCode = CallbackRegistry.RequestCodeOffset.Login;
		LoginEventLogger eventLogger = LoginController.LoggerHolder.INSTANCE.getLogger(activity);
		if (eventLogger != null) {
			// familyLogin was just set false, so fb_mobile_login_start is the name used.
			String name = loginRequest.familyLogin ? "foa_mobile_login_start" : "fb_mobile_login_start";
			// Logging is skipped when CrashShield has disabled this logger, and any throwable goes
			// to CrashShield rather than breaking the login.
			if (!CrashShield.isDisabled(eventLogger)) {
				try {
					Bundle params = LoginEventLogger.Params.create(loginRequest.authId);
					try {
						// If building the extras throws JSONException, the start event is still
						// logged, only without 6_extras.
						JSONObject jSONObject = new JSONObject();
						jSONObject.put("login_behavior", loginRequest.loginBehavior.toString());
						jSONObject.put("request_code", loginCode.toRequestCode());
						jSONObject.put("permissions", TextUtils.join(",", loginRequest.permissions));
						jSONObject.put("default_audience", loginRequest.defaultAudience.toString());
						jSONObject.put("isReauthorize", loginRequest.reauthorize);
						String str = eventLogger.facebookVersion;
						if (str != null) {
							jSONObject.put("facebookVersion", str);
						}

						LoginTargetApp requestTargetApp = loginRequest.targetApp;
						if (requestTargetApp != null) {
							jSONObject.put("target_app", requestTargetApp.value);
						}
						params.putString("6_extras", jSONObject.toString());
					} catch (JSONException ignored) {
					}
					eventLogger.eventLogger.logEvent(name, params);
				} catch (Throwable th) {
					CrashShield.handle(eventLogger, th);
				}
			}
		}

		int requestCode = loginCode.toRequestCode();
		LoginActivityResultHandler handler = new LoginActivityResultHandler(loginController);
		// The static handler is stored only if the request code has none yet, so a later call
		// keeps the first one; handleActivityResult prefers the instance callback that
		// registerCallback stores.
		synchronized (CallbackRegistry.COMPANION) {
			HashMap hashMap = CallbackRegistry.staticCallbacks;
			if (!hashMap.containsKey(requestCode)) {
				hashMap.put(requestCode, handler);
			}
		}

		Intent intent = new Intent();
		intent.setClass(FbSdk.getApplicationContext(), FacebookActivity.class);
		// The login behaviour name travels as the intent action, and the request as a parcel in a
		// bundle under the LoginFragment request key.
		intent.setAction(loginRequest.loginBehavior.toString());
		Bundle bundle = new Bundle();
		bundle.putParcelable("request", loginRequest);
		intent.putExtra("com.facebook.LoginFragment:Request", bundle);
		boolean started = false;
		// resolveActivity catches a FacebookActivity missing from the manifest, and
		// ActivityNotFoundException is also caught, so both cases reach the failure branch below.
		if (FbSdk.getApplicationContext().getPackageManager().resolveActivity(intent, 0) != null) {
			try {
				activity.startActivityForResult(intent, loginCode.toRequestCode());
				started = true;
			} catch (ActivityNotFoundException ignored) {
			}
		}

		if (!started) {
			FbException exception = new FbException("Log in attempt failed: FacebookActivity could not be started. Please make sure you " +
					"added FacebookActivity to the AndroidManifest.");
			// The failure is logged as an ERROR login result before it is thrown to the caller.
			LoginController.logLoginResult(activity, LoginClient.Result.Code.ERROR, null, exception, false, loginRequest);
			throw exception;
		}
	}

	/**
	 * Routes an activity result to the handler stored under its request code, checking the
	 * instance registry filled by registerCallback before the static one filled by
	 * loginWithFacebook; codes with no handler are ignored. init must run first, since the
	 * instance registry is read without a null check.
	 */
	public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
		CallbackRegistry.Callback callback = FacebookHelper.INSTANCE.callbackManager.callbacks.get(requestCode);
		if (callback == null) {
			synchronized (CallbackRegistry.COMPANION) {
				callback = CallbackRegistry.staticCallbacks.get(requestCode);
			}
		}
		if (callback != null) callback.onActivityResult(data, resultCode);

	}

	/**
	 * Stores the Facebook result callback that loginWithFacebook checks for, and maps the login
	 * request code to a handler that delivers results to it, replacing any handler put there
	 * before.
	 */
	public static void registerCallback(FbCallback facebookCallback) {
		FacebookHelper sdk = FacebookHelper.INSTANCE;
		sdk.callback = facebookCallback;

		LoginController loginController = LoginController.getInstance();
		CallbackRegistry callbackManager = sdk.callbackManager;

		// Also throws when init has not run, since a null registry fails the instanceof test.
		if (!(callbackManager instanceof CallbackRegistry))
			throw new FbException("Unexpected CallbackManager, please use the provided Factory.");
		int requestCode = CallbackRegistry.RequestCodeOffset.Login.toRequestCode();
		LoginCallbackHandler callback = new LoginCallbackHandler(loginController, facebookCallback);

		callbackManager.callbacks.put(requestCode, callback);

	}
}
