package com.drarorex.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.drarorex.sdk.HttpManager;
import com.drarorex.sdk.api.DataLogApi;
import com.drarorex.sdk.bean.JsonMsg;
import com.drarorex.sdk.listener.HandleResultListener;
import com.drarorex.sdk.listener.InitCallBack;
import com.drarorex.sdk.login.http.UserProxy;
import com.drarorex.sdk.login.utils.FaceBookUtils;
import com.drarorex.sdk.login.utils.listener.OnBindProcessListener;
import com.drarorex.sdk.login.utils.listener.OnLoginProcessListener;
import com.drarorex.sdk.login.utils.listener.OnRefreshTokenProcessListener;
import com.drarorex.sdk.report.ReportDataManager;
import com.drarorex.sdk.utils.ActivityJump;
import com.drarorex.sdk.utils.CommUtil;
import com.drarorex.sdk.utils.JsonUtil;
import com.drarorex.sdk.utils.JumpwsSDkLoger;
import com.drarorex.sdk.utils.ResourseIdUtils;
import com.drarorex.sdk.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager{
    private static final String TAG = "LoginManager";
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile LoginManager mInstance;
    /**
     * Static cache of the last device id returned by getImei; it is rewritten on every call, not
     * only on the first lookup.
     */
    private static String IMEI = "";
    /**
     * Parsed from manifest meta-data in initSDKParams; all stay 0 until init succeeds.
     */
    private int GameID,merId,channelId;
    private String SecretKey,channelInfo,google_web_client_id;
    /**
     * Set only after all six required meta-data keys are present and the network layer is set up;
     * public entry points check it and return silently when it is false.
     */
    private boolean iSInit;
    private Bundle metaData;
    /**
     * Replaced by the Activity passed to each public call, so later callbacks and preference
     * access use the most recent caller's activity.
     */
    private Activity mContext;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code for the Google sign-in intent; onActivityResult routes this code to Google and
     * all other codes to Facebook.
     */
    private final int CODE_SIGN_IN = 1001;//Google登陆的请求码

    /**
     * Holds the listener from the latest JLogin / JBind call; each new call replaces the previous
     * one.
     */
    private OnLoginProcessListener mOnLoginProcessListener;
    private OnBindProcessListener mOnBindProcessListener;

    private LoginManager() {}

    // 外部访问获取单例接口getInstance(),实现单例
    public static LoginManager getInstance(){
        //如果单例不存在，则实例化一个，单例已存在则直接返回单例
        if(null==mInstance){
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (LoginManager.class){
                //如果单例不存在，则实例化一个，单例已存在则直接返回单例
                if(null==mInstance){
                    mInstance=new LoginManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The context is cast straight to Activity, so passing a non-Activity Context throws
     * ClassCastException. Agreement texts and the debug flag are set before meta-data validation,
     * so they take effect even if init then fails.
     */
    public void initSDK(Context context, boolean debug, InitCallBack initCallback){
        mContext = (Activity) context;
        initAgreementContent(context);
        JumpwsSDkLoger.setDebug(debug);
        this.initSDKParams(initCallback,debug);
    }

    /**
     * Checks the required keys in a fixed order and reports only the first one missing; for
     * example, a manifest lacking both MERID and CHANNEL_ID fails with the MERID message.
     */
    private void initSDKParams(InitCallBack initCallback,boolean debug){
        metaData = CommUtil.getMetaData(mContext);
        if(!metaData.containsKey("GAME_ID")){
            initCallback.onFail("AndroidManifest not configured meta-data GAME_ID");
            return;
        }else if(!metaData.containsKey("MERID")){
            initCallback.onFail("AndroidManifest not configured meta-data MERID");
            return;
        }else if(!metaData.containsKey("SECRETKEY")){
            initCallback.onFail("AndroidManifest not configured meta-data SECRETKEY");
            return;
        }else if(!metaData.containsKey("CHANNEL_ID")){
            initCallback.onFail("AndroidManifest not configured meta-data CHANNEL_ID");
            return;
        }
        else if(!metaData.containsKey("GOOGLE_CLIENT_ID")){
            initCallback.onFail("AndroidManifest not configured meta-data GOOGLE_CLIENT_ID");
            return;
        }
        else if(!metaData.containsKey("CHANNEL_INFO")){
            initCallback.onFail("AndroidManifest not configured meta-data CHANNEL_INFO");
            return;
        }
        // Values are read through get()+"" because manifest meta-data numbers are stored as
        // Integer rather than String; non-numeric text makes parseInt throw NumberFormatException
        // out of initSDK.
        GameID = Integer.parseInt(metaData.get("GAME_ID")+"");
        merId = Integer.parseInt(metaData.get("MERID")+"");
        channelId = Integer.parseInt(metaData.get("CHANNEL_ID")+"");
        SecretKey = metaData.getString("SECRETKEY");
        google_web_client_id = metaData.getString("GOOGLE_CLIENT_ID");
        channelInfo = metaData.getString("CHANNEL_INFO");
        // The network layer receives the game id, channel info and device id before iSInit is set,
        // so onSuccess is only reached once HttpManager has been configured.
        HttpManager.getInstance().initNetWork(mContext,GameID,channelInfo,getImei(mContext),debug);
        iSInit =true;
        initCallback.onSuccess();
    }

    /**
     * Copies localized text from the string resources agreement_content, user_agreement_title and
     * privacy_agreement_title into JAgreementManager.
     */
    private void initAgreementContent(Context context){
        String agreement_content = context.getString(ResourseIdUtils.getStringId(context, "agreement_content"));
        String user_agreement_title = context.getString(ResourseIdUtils.getStringId(context, "user_agreement_title"));
        String privacy_agreement_title = context.getString(ResourseIdUtils.getStringId(context, "privacy_agreement_title"));
        JAgreementManager.setAgreement_content(agreement_content);
        JAgreementManager.setUser_agreement_title(user_agreement_title);
        JAgreementManager.setPrivacy_agreement_title(privacy_agreement_title);
    }

    public int getChannelId() {
        return channelId;
    }

    private void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getGameID() {
        return GameID;
    }

    private void setGameID(int gameID) {
        GameID = gameID;
    }

    public String getSecretKey() {
        return SecretKey;
    }

    public int getMerId() {
        return merId;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    /*-------登陆相关---------*/

    /**
     * 登陆
     */
    public void JLogin(Activity context,OnLoginProcessListener onLoginProcessListener){
        // Null arguments throw, but a missing init only logs and returns, so the listener is never
        // called in that case.
        if(context == null){
            throw new IllegalArgumentException("LoginManager activity Is empty");
        }else if(onLoginProcessListener == null) {
            throw new IllegalArgumentException("LoginManager onLoginProcessListener Is empty");
        }else if(!iSInit) {
            JumpwsSDkLoger.d(TAG,"SDK is not initialized");
            return;
        }else {
            // Context and listener are stored before the login activity opens, so later onLogin*
            // relay calls reach this listener.
            mContext = context;
            mOnLoginProcessListener = onLoginProcessListener;
            JLogin(mContext);
        }
    }

    /**
     * This protected overload only opens JLoginActivity; it skips the argument and init checks.
     */
    protected void JLogin(Activity context){
        ActivityJump.jumpActivity(context, JLoginActivity.class);
    }

    /**
     * 刷新token
     */
    public void onRefreshToken(Activity context, final String token,final OnRefreshTokenProcessListener onRefreshTokenProcessListener){
        // Exchanges a token through UserProxy.doTokenLogin. When the reply's state is 0, the
        // listener gets the AccessToken field of the msg JSON; otherwise it gets the server's
        // state and error.
        if(context == null){
            throw new IllegalArgumentException("LoginManager activity Is empty");
        }else if(TextUtils.isEmpty(token)){
            throw new IllegalArgumentException("LoginManager token Is empty");
        }else if(onRefreshTokenProcessListener == null) {
            throw new IllegalArgumentException("LoginManager onRefreshTokenProcessListener Is empty");
        }else if(!iSInit) {
            JumpwsSDkLoger.d(TAG,"SDK is not initialized");
            return;
        }else {
            mContext = context;
            UserProxy.doTokenLogin(context, token, new HandleResultListener() {
                @Override
                public void onSuccess(String s) {
                    String data = null;
                    try {
                        JsonMsg msg = JsonUtil.getJson(s);
                        // State 0 means success and msg holds a JSON string; for example,
                        // {"AccessToken":"abc"} yields "abc", and a missing key yields an empty
                        // string through optString.
                        if (msg.getState() == 0) {
                            data = new JSONObject(msg.getMsg()).optString("AccessToken");
                            if (onRefreshTokenProcessListener != null)
                                onRefreshTokenProcessListener.onRefreshTokenSuccess(data);
                        } else {
                            if (onRefreshTokenProcessListener != null)
                                onRefreshTokenProcessListener.onRefreshTokenFail(msg.getState(), msg.getError());
                        }
                    } catch (Exception e) {
                        // Any parse failure, such as a msg that is not JSON, is reported with code
                        // 101 and the exception text.
                        e.printStackTrace();
                        if (onRefreshTokenProcessListener != null)
                            onRefreshTokenProcessListener.onRefreshTokenFail(101, "Exception:" + e.getMessage());
                    }
                }

                @Override
                public void onFailure(int errorCode, Object msg) {
                    // Network-level failures pass the listener's error code and message text
                    // through unchanged.
                    JumpwsSDkLoger.e(TAG, "error code: " + errorCode);
                    if (onRefreshTokenProcessListener != null)
                        onRefreshTokenProcessListener.onRefreshTokenFail(errorCode, msg.toString());
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * 登陆失败回调
     * @param errorCode
     * @param msg
     */
    protected void onLoginFail(int errorCode, String msg){
        // Each login relay drops the event with an error log if no listener has been registered,
        // so calling one before JLogin only logs.
        if(null == mOnLoginProcessListener) {
            JumpwsSDkLoger.e(TAG,"onLoginFail----mOnLoginProcessListener Is empty");
            return;
        }
        mOnLoginProcessListener.onLoginFail(errorCode,msg);
    }
    /**
     * 登陆处理中回调
     * @param status
     * @param msg
     */
    protected void onLoginEvent(int status, String msg){
        if(null == mOnLoginProcessListener) {
            JumpwsSDkLoger.e(TAG,"onLoginEvent----mOnLoginProcessListener Is empty");
            return;
        }
        mOnLoginProcessListener.onLoginEvent(status,msg);
    }

    /**
     * 登陆成功回调
     * @param accountName
     * @param state
     * @param msg
     */
    protected void onLoginSuccess(String accountName,int state,String msg){
        if(null == mOnLoginProcessListener) {
            JumpwsSDkLoger.e(TAG,"onLoginSuccess----mOnLoginProcessListener Is empty");
            return;
        }
        mOnLoginProcessListener.onLoginSuccess(accountName,state,msg);
    }

    /**
     * 取消登陆回调
     */
    protected void onCancel(){
        if(null == mOnLoginProcessListener) {
            JumpwsSDkLoger.e(TAG,"onCancel----mOnLoginProcessListener Is empty");
            return;
        }
        mOnLoginProcessListener.onCancel();
    }
    /*-------绑定相关---------*/

    /**
     * 绑定
     */
    public void JBind(Activity context,OnBindProcessListener onBindProcessListener){
        // Bind applies only to guest accounts; when the stored guest-login flag is false, the call
        // logs and returns. This check runs before the init check.
        if(context == null){
            throw new IllegalArgumentException("LoginManager activity Is empty");
        }else if(onBindProcessListener == null) {
            throw new IllegalArgumentException("LoginManager onBindProcessListener Is empty");
        }else if(!isTourist()) {
            JumpwsSDkLoger.d(TAG,"the currently logged in account is not a tourist");
            return;
        }else if(!iSInit) {
            JumpwsSDkLoger.d(TAG,"SDK is not initialized");
            return;
        }else {
            mContext = context;
            mOnBindProcessListener = onBindProcessListener;
            JBind(mContext);
        }
    }

    protected void JBind(Activity context){
        ActivityJump.jumpActivity(context, JBindingActivity.class);
    }

    /**
     * 当前登陆状态
     * return true,为游客登陆、绑定跳转；
     * return false表示登陆过的账号、改密、退出账号；
     */
    public boolean isTourist(){
        // Reads the is_GTourist_Login preference through mContext and defaults to false when it
        // was never written.
        return  SpUtils.getBoolean(mContext,"is_GTourist_Login",false);
    }
    /**
     * 绑定失败回调
     * @param errorCode
     * @param msg
     */
    protected void onBindFail(int errorCode, String msg){
        // Same relay pattern as login: events that arrive before JBind has registered a listener
        // are logged and dropped.
        if(null == mOnBindProcessListener) {
            JumpwsSDkLoger.e(TAG,"onBindFail----mOnBindProcessListener Is empty");
            return;
        }
        mOnBindProcessListener.onFail(errorCode,msg);
    }

    /**
     * 绑定成功回调
     * @param accountName
     * @param state
     * @param msg
     */
    protected void onBindSuccess(String accountName,int state,String msg){
        if(null == mOnBindProcessListener) {
            JumpwsSDkLoger.e(TAG,"onBindSuccess----mOnBindProcessListener Is empty");
            return;
        }
        mOnBindProcessListener.onSuccess(accountName,state,msg);
    }

    /**
     * 取消绑定回调
     */
    protected void onBindCancel(){
        if(null == mOnBindProcessListener) {
            JumpwsSDkLoger.e(TAG,"onBindCancel----mOnBindProcessListener Is empty");
            return;
        }
        mOnBindProcessListener.onCancel();
    }


    /**
     * 获取imei标识
     * @param context
     * @return
     */
    public String getImei(Activity context) {
        // A cached id from preferences wins; only a null or empty value triggers generation, which
        // also writes the new id back under deviceid_key.
        IMEI = SpUtils.getString(context,"deviceid_key", null);
        if ("".equals(IMEI) || IMEI == null) {
            IMEI = getImeia(context);
        }
        return IMEI;
    }

    private String getImeia(Context context) {
        String udid = null;
        try {
            if (context == null) {
                // Without a context, the id becomes the current time in milliseconds followed by a
                // fixed numeric suffix.
                udid = System.currentTimeMillis()+""+ Math.rint(1E07);
            }else {
                udid = CommUtil.GetDeletePointAndColon(CommUtil.getfetchUdid(context));
            }

            SpUtils.putString(mContext,"deviceid_key", udid);
            // The return inside the try means the android_id fallback below runs only if fetching
            // or storing the id throws.
            return udid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback after an exception: the Settings android_id, or a time-based id if that is
        // empty.
        udid = Settings.System.getString(context.getContentResolver(),
                "android_id");
        if (TextUtils.isEmpty(udid)) {
            udid = System.currentTimeMillis()+""+ Math.rint(1E07);
        }
        SpUtils.putString(context,"deviceid_key", udid);
        return udid;
    }

    /**
     * Sets up Google sign-in and Facebook, and registers a Facebook callback that turns cancel
     * into onCancel and errors into onLoginFail with code 1000.
     */
    private void initLoginSDK() {
        getInstance().googleSignIn(mContext);
        //SDK.FaceBook初始化
        getInstance().FacebookInit(mContext);
        //SDK.FaceBook回调
        getInstance().setFacebookLoginResult(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginResult.getAccessToken();
                JumpwsSDkLoger.e(TAG,"faceBook登录成功");
            }

            @Override
            public void onCancel() {
                JumpwsSDkLoger.e(TAG,"faceBook登录取消");
                getInstance().onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                JumpwsSDkLoger.e(TAG,"faceBook登录错误" + error.toString());
                getInstance().onLoginFail(1000, error.toString());
            }
        });
    }
    /**
     * 回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Host activities must forward their results here; CODE_SIGN_IN goes to Google, and every
        // other request code goes to the Facebook helper.
        switch (requestCode) {
            case CODE_SIGN_IN:
                GoogleSignIn.getSignedInAccountFromIntent(data);
                break;
            default:
                onFacebookActivityResult(requestCode,resultCode,data);
                break;
        }
    }
    /**
     * 用户游戏账号角色等上报
     * @param level
     * @param levelName
     */
    public void setUserGameOnlinelocationData(int level, String levelName){
        // Forwards level data straight to ReportDataManager without checking the init flag.
        ReportDataManager.getInstance().setGameOnlineData(level,levelName);
    }
    /**
     * FB初始化
     */
    protected void FacebookInit(Context context){
        FaceBookUtils.getInstance().FaceBookInit(context);
    }

    protected void setFacebookLoginResult(FacebookCallback<LoginResult> loginResultFacebookCallback){
        FaceBookUtils.getInstance().setLoginResult(loginResultFacebookCallback);
    }
    protected void onFacebookActivityResult(int requestCode, int resultCode, Intent data){
        FaceBookUtils.getInstance().onActivityResult(requestCode,resultCode,data);
    }
    /**
     * Login
     * @param context
     */
    protected void facebookLogin(Activity context){
        FaceBookUtils.getInstance().Login(context);
    }
    /**
     * Google init
     */
    protected void googleSignIn(Activity context){
        // The client id stored at init is preferred; if none is stored, it is read from meta-data
        // directly.
        if(TextUtils.isEmpty(google_web_client_id)){
            google_web_client_id = CommUtil.getMetaData(context,"GOOGLE_CLIENT_ID");
        }
        // With no client id, the failure goes to the login listener as code 199129 and to the
        // internal error report, which is itself skipped if init has not run.
        if(TextUtils.isEmpty(google_web_client_id)){
            JumpwsSDkLoger.e(TAG,"google_web_client_id is empty or null");
            onLoginFail(199129,"googleSignIn google_web_client_id is empty or null");
            getInstance().onSDKErrorDesc("google初始化失败","google_web_client_id is empty or null");
            return;
        }
        // Builder errors are only printed and leave mGoogleSignInClient null, so googleLogin later
        // logs and returns instead of starting sign-in.
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(google_web_client_id).requestEmail().build();
            mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Login
     * @param context
     */
    protected void googleLogin(Activity context){
        if(mGoogleSignInClient == null){
            JumpwsSDkLoger.e(TAG,"LoginManager mGoogleSignInClient is not init");
            return;
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back through the host activity's onActivityResult with CODE_SIGN_IN,
        // which must be forwarded to this class's onActivityResult.
        context.startActivityForResult(signInIntent, CODE_SIGN_IN);
    }

    /**
     * Google 退出登录
     */
    protected void GooglePlayLogout(Activity context){
        // Does nothing if the Google client was never built; the completion listener ignores the
        // outcome.
        if(mGoogleSignInClient == null)return;
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(context, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }

    /**
     * ＦB退出登录
     */
    protected void FaceBookLogout(){
        FaceBookUtils.getInstance().onFaceBookLogout();
    }

    /**
     * 数据上报
     * @param key
     * @param value
     */
    public void onDataReport(String key,JSONObject value){
        // Game reports are filed under the plain game id, whereas onSDKDataReport uses a derived
        // id.
        if(!iSInit) {
            JumpwsSDkLoger.d(TAG,"SDK is not initialized");
            return;
        }
        DataLogApi.onDataReport(GameID,channelInfo,getImei(mContext),key,value);
    }

    /**
     * SDK内部错误上报
     * @param key
     * @param value
     */
    protected void onSDKErrorDesc(String key,String value){
        // Wraps the description as {"error": value} and sends it as an internal report under key.
        try {
            JSONObject object = new JSONObject();
            object.put("error",value);
            getInstance().onSDKDataReport(key,object);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * SDK内部消息流程上报
     * @param key
     * @param value
     */
    protected void onSDKDataReport(String key,JSONObject value){
        if(!iSInit) {
            JumpwsSDkLoger.d(TAG,"SDK is not initialized");
            return;
        }
        // Internal reports use GameID*100+1, so they are filed under a different id from the
        // game's own reports; for example, game 52 reports as 5201.
        DataLogApi.onDataReport(GameID*100+1,channelInfo,getImei(mContext),key,value);
    }
}
