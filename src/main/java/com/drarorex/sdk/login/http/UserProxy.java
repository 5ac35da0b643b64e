/*
 * Builds and posts the JSON login requests for the SDK server: guest login, token login, Facebook
 * or Google login, and binding a guest account to Facebook or Google. Each static method reads
 * shared values from the LoginManager singleton: device id, game, channel and merchant ids,
 * channel info and secret key. These values must be set before any call. Each method fills a field
 * map and adds a signature from MD5.MD52String over a concatenation of some fields ending with the
 * secret key. It then wraps the map in a JSONObject and hands it, with the caller's
 * HandleResultListener, to OkHttpUtil.doPost at the SdkConfig base URL plus an endpoint path.
 */
package com.drarorex.sdk.login.http;

import android.app.Activity;

import com.drarorex.sdk.http.OkHttpUtil;
import com.drarorex.sdk.listener.HandleResultListener;
import com.jalvetra.util.MD5;

import app.login.LoginManager;
import config.SdkConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserProxy {



    public void onGuestLogin(Activity context, String acountName, HandleResultListener loginListener){

    }

    /**
     * Sends the guest account name with the game and channel ids to /sdk/v2/guest.login.
     */
    public static void doGuestLogin(Activity context, String acountName, HandleResultListener loginListener){
        String devCode= LoginManager.getInstance().getDeviceId(context);
        int gameId= LoginManager.getInstance().gameId;
        int channelid= LoginManager.getInstance().channelId;
        final Map<String,Object> args = new HashMap<String,Object>();
        args.put("GameID",gameId);
        args.put("ChannelID",channelid);
        args.put("GuestAccountName",acountName);
        // The one-argument URLEncoder.encode uses the platform default charset to encode the
        // channel info.
        args.put("InnerSource", URLEncoder.encode(LoginManager.getInstance().channelInfo));
        args.put("DeviceCode",devCode);
        // The leading "" makes every + a string concatenation. For example, channel 3, game 12,
        // account "g1" and key "k" give "312g1k"; without it, 3 + 12 would first be added to 15.
        String  sign=MD5.MD52String("" + channelid + gameId + acountName +LoginManager.getInstance().secretKey);
        args.put("sign",sign);

        // The map is typed Map<String,Object>, so GameID and ChannelID become JSON numbers while
        // the other fields stay strings.
        JSONObject loginJson = new JSONObject(args);

        OkHttpUtil.getInstance().doPost(context,SdkConfig.getInstance().getBaseUrl()+"/sdk/v2/guest.login",loginJson,loginListener);


    }

    /**
     * Exchanges an existing access token for a login at /sdk/v2/token.login; here the signature
     * goes under the key "Sign", while the other requests use "sign".
     */
    public static void doTokenLogin(Activity context,String  accessToken,HandleResultListener handleResultListener){
        String devCode= LoginManager.getInstance().getDeviceId(context);
        final Map<String,String> args = new HashMap<String,String>();
        args.put("MerId",""+ LoginManager.getInstance().merId);
        args.put("AccessToken",accessToken);

        args.put("DeviceCode",devCode);
        args.put("InnerSource", URLEncoder.encode(LoginManager.getInstance().channelInfo));


        // The signature input is merchant id, token, device code, game id, then key. Once the
        // String token joins the chain, the game id is appended as text rather than added.
        String  sign=MD5.MD52String(LoginManager.getInstance().merId + accessToken +devCode +LoginManager.getInstance().gameId+LoginManager.getInstance().secretKey);
        args.put("Sign",sign);

        JSONObject loginJson = new JSONObject(args);

        OkHttpUtil.getInstance().doPost(context,SdkConfig.getInstance().getBaseUrl()+"/sdk/v2/token.login",loginJson,handleResultListener);


    }
    /**
     * Binds a guest account to a Facebook identity by sending the Facebook user id and token with
     * the guest name. As in guest login, the signature covers only channel, game, guest name and
     * key, not the token.
     */
    public static void doGuestChangeFacebook(Activity context,String userId,String access_token, String username,HandleResultListener loginListener) {

        String devCode= LoginManager.getInstance().getDeviceId(context);
        int channelid= LoginManager.getInstance().channelId;
        int gameId= LoginManager.getInstance().gameId;
        final Map<String,Object> args = new HashMap<String,Object>();

        args.put("UserId",userId);
        args.put("MerId",""+ LoginManager.getInstance().merId);
        args.put("DeviceCode",devCode);
        args.put("InnerSource", URLEncoder.encode(LoginManager.getInstance().channelInfo));
        args.put("Token",access_token);



        args.put("ChannelID",channelid);
        args.put("GuestAccountName",username);
        args.put("GameID",gameId);

        String  sign=MD5.MD52String("" + channelid + gameId + username+ LoginManager.getInstance().secretKey);

        args.put("sign",sign);


        JSONObject loginJson = new JSONObject(args);


        OkHttpUtil.getInstance().doPost(context,SdkConfig.getInstance().getBaseUrl()+"/sdk/guestexchange.facebook",loginJson,loginListener);

    }

    /**
     * Binds a guest account to Google, sending the Google IdToken; the fields and signature
     * otherwise match the Facebook binding except that no UserId is sent.
     */
    public static void  doGuestChangeGooglePaly(Activity context, String idToken,String username,HandleResultListener loginListener) {
        String devCode= LoginManager.getInstance().getDeviceId(context);


        int gameId= LoginManager.getInstance().gameId;

        final Map<String,Object> args = new HashMap<String,Object>();
        args.put("MerId",LoginManager.getInstance().merId+"");
        args.put("DeviceCode",devCode);
        args.put("InnerSource", URLEncoder.encode(LoginManager.getInstance().channelInfo));
        args.put("IdToken",idToken);
        int channelid= LoginManager.getInstance().channelId;
        args.put("ChannelID",channelid);
        args.put("GuestAccountName",username);
        args.put("GameID",gameId);

        String  sign=MD5.MD52String("" + channelid + gameId + username+ LoginManager.getInstance().secretKey);

        args.put("sign",sign);



        JSONObject loginJson = new JSONObject(args);

        OkHttpUtil.getInstance().doPost(context,SdkConfig.getInstance().getBaseUrl()+"/sdk/guestexchange.google",loginJson,loginListener);

    }


    /**
     * Logs in with a Facebook user id and token; the signature covers only the merchant id, the
     * token and the key.
     */
    public static void doFaceBookLogin(Activity context, String userid,String token, HandleResultListener loginListener) {
        String devCode= LoginManager.getInstance().getDeviceId(context);


        String merId= LoginManager.getInstance().merId+"";
        final Map<String,String> args = new HashMap<String,String>();
        args.put("MerId",merId);
        args.put("Token",token);
        args.put("UserId",userid);

        args.put("DeviceCode",devCode);


        String  sign=MD5.MD52String(merId + token +LoginManager.getInstance().secretKey);



        args.put("sign",sign);



        JSONObject loginJson = new JSONObject(args);
        OkHttpUtil.getInstance().doPost(context,SdkConfig.getInstance().getBaseUrl()+"/sdk/usrlogin.facebook",loginJson,loginListener);

    }


    /**
     * Logs in with a Google IdToken, signed over the merchant id, the token and the key, and also
     * sends InnerSource.
     */
    public static void doGooglePalyLogin(Activity context, String  idToken, HandleResultListener loginListener) {
        String devCode= LoginManager.getInstance().getDeviceId(context);


        String merId= LoginManager.getInstance().merId+"";
        final Map<String,String> args = new HashMap<String,String>();
        args.put("MerId",merId);
        args.put("IdToken",idToken);

        args.put("InnerSource", URLEncoder.encode(LoginManager.getInstance().channelInfo));
        args.put("DeviceCode",devCode);


        String  sign=MD5.MD52String(merId + idToken +LoginManager.getInstance().secretKey);



        args.put("sign",sign);



        JSONObject loginJson = new JSONObject(args);


        OkHttpUtil.getInstance().doPost(context,SdkConfig.getInstance().getBaseUrl()+"/sdk/usrlogin.google",loginJson,loginListener);


    }


}
