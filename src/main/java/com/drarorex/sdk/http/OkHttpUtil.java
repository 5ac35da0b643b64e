/*
 * Singleton HTTP helper that owns one shared OkHttpClient and sends asynchronous GET, JSON POST
 * and form POST requests, handing each response to a JSONCallback that wraps the caller's
 * HandleResultListener. Every public request method first rejects an empty url (code 100000) and
 * an unavailable network (code 10012) by calling onFailure directly and returning, then calls
 * onStart, builds the request and enqueues it. The client is built once in the private
 * constructor, so callers reach it only through getInstance.
 */
package com.drarorex.sdk.http;

import android.content.Context;
import android.net.Uri;

import com.drarorex.sdk.listener.HandleResultListener;
import com.drarorex.sdk.listener.JSONCallback;
import com.drarorex.sdk.utils.CommUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import logging.SdkLogger;

import org.json.JSONObject;

public class OkHttpUtil {
    private static volatile OkHttpUtil okHttpUtil = null;
    private final String HTTP_METHOD_GET = "get";
    private final String HTTP_METHOD_POST = "post";
    private final int HTTP_TIMEOUT = 10;// 连接超时的时长 10 秒
    private final int HTTP_READ_TIMEOUT = 10;// 读取超时的时长 10 秒
    private final int HTTP_WRITE_TIMEOUT = 10;// 写超时的时长 10 秒

    private OkHttpClient okHttpClient;

    /**
     * Interceptors run in the order they are added, so the HEADERS-level logger, which logs
     * request and response lines and headers but not bodies, runs after the User-Agent interceptor
     * and logs the replaced header.
     */
    private OkHttpUtil() {
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        logger.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        okHttpClient = new OkHttpClient()
                .newBuilder()
                .dns(new ApiDns())
                .connectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)  //连接超时
                .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.SECONDS)  //读取超时
                .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.SECONDS)  //写超时
                .followRedirects(true) //自动重定向
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Delegates to the platform's default HttpsURLConnection verifier, so
                        // hostnames are checked the same way as standard HTTPS connections.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .sslSocketFactory(HttpsUtils.initSSLSocketFactory(), HttpsUtils.initTrustManager())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Removing before adding leaves a single User-Agent value; addHeader alone
                        // would append a second one if the request already carried the header.
                        Request request = chain.request() .newBuilder()
                                .removeHeader("User-Agent")//移除旧的
                                .addHeader("User-Agent", HttpsUtils.getUserAgent())//添加真正的头部
                                .build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(logger)
                .build();
    }

    /**
     * Double-checked locking; the field is volatile, so other threads see a fully built instance.
     */
    public static OkHttpUtil getInstance() {
        if (okHttpUtil == null) {
            // 线程安全
            synchronized (OkHttpUtil.class) {
                if (null == okHttpUtil) {
                    okHttpUtil = new OkHttpUtil();
                }
            }
        }
        return okHttpUtil;
    }

    /**
     * The map may be null or empty, in which case the url is sent unchanged; resultListener must
     * be non-null because the early failure paths call it directly.
     */
    public void doGet(Context context, String url, Map<String, String> map, HandleResultListener resultListener) {
        if (CommUtil.isStrEmpty(url)) {
            SdkLogger.warn("HttpUtils", "url is empty url_:" + url);
            // Early failures are reported on the calling thread before any request exists, and
            // onStart is never called for them.
            resultListener.onFailure(100000, "url is empty null");
            return;
        }
        SdkLogger.warn("HttpUtils", "url:" + url);
        if (!CommUtil.isNetworkAvailable(context)) {
            SdkLogger.warn("HttpUtils", "Network connection unavailable");
            resultListener.onFailure(10012, "Network connection unavailable");
            return;
        }
        JSONCallback callback = new JSONCallback(resultListener);
        // onStart runs on the caller's thread before the request is queued; the result arrives
        // later on an OkHttp worker thread through the callback.
        callback.onStart();
        // Keys and values are URL encoded; a url that already has a query gets '&' instead of a
        // second '?'. For {a=1,b=2}, "u" becomes "u?a=1&b=2" after the trailing '&' is cut.
        if (map != null && map.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer(url);
            stringBuffer.append(url.contains("?") ? "&" : "?");
            Set<String> strings = map.keySet();
            for (String string : strings) {
                stringBuffer.append(Uri.encode(string)).append("=").append(Uri.encode(map.get(string))).append("&");
            }
            url = stringBuffer.substring(0, stringBuffer.length() - 1);
        }
        Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once, so doGet never blocks on the network.
        call.enqueue(callback);
    }

    /**
     * jsonObject must be non-null since toString is called on it without a check; its text becomes
     * the whole request body.
     */
    public void doPost(Context context, String url, final JSONObject jsonObject, HandleResultListener resultListener) {
        if (CommUtil.isStrEmpty(url)) {
            SdkLogger.warn("HttpUtils", "url is empty url_:" + url);
            resultListener.onFailure(100000, "url is empty null");
            return;
        }
        SdkLogger.warn("HttpUtils", "url:" + url);
        if (!CommUtil.isNetworkAvailable(context)) {
            SdkLogger.warn("HttpUtils", "Network connection unavailable");
            resultListener.onFailure(10012, "Network connection unavailable");
            return;
        }
        JSONCallback callback = new JSONCallback(resultListener);
        callback.onStart();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // With a media type that names a charset, the string is encoded using it, here UTF-8.
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * params must be non-null because keySet is called without a check; FormBody URL-encodes each
     * name and value.
     */
    public void doPost(Context context, String url, final Map<String, Object> params, HandleResultListener resultListener) {
        if (CommUtil.isStrEmpty(url)) {
            SdkLogger.warn("HttpUtils", "url is empty url_:" + url);
            resultListener.onFailure(100000, "url is empty null");
            return;
        }
        SdkLogger.warn("HttpUtils", "url:" + url);
        if (!CommUtil.isNetworkAvailable(context)) {
            SdkLogger.warn("HttpUtils", "Network connection unavailable");
            resultListener.onFailure(10012, "Network connection unavailable");
            return;
        }
        JSONCallback callback = new JSONCallback(resultListener);
        callback.onStart();
        FormBody.Builder build = new FormBody.Builder();
        Set<String> strings = params.keySet();
        for (String string : strings) {
            // Null and empty-string values are sent as empty fields instead of being dropped, so
            // every key reaches the server; other values use toString, so {a=null, b=5} becomes
            // the body "a=&b=5".
            if (params.get(string) != null && !"".equals(params.get(string))) {
                build.add(string, params.get(string).toString());
            } else {
                build.add(string, "");
            }
        }
        SdkLogger.warn("HttpUtils", "map:" + build.toString());
        RequestBody body = build.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }
}
