/*
 * Adapts an OkHttp callback to HandleResultListener and posts each outcome onto the main thread,
 * so listeners can touch UI. Status 200 with a non-blank body becomes onSuccess. A blank 200 body,
 * any other status or an I/O failure becomes onFailure. Each posted outcome is followed by
 * onFinish.
 */
package com.drarorex.sdk.listener;

import android.os.Handler;
import android.os.Looper;

import logging.SdkLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class JSONCallback implements Callback{
	private final String TAG = "JSONCallback";
	private HandleResultListener mListener;
	private Handler mUITransHandler;

	/**
	 * The handler is bound to the main looper, so this object can be built on any thread and still
	 * deliver on the UI thread.
	 */
	public JSONCallback(HandleResultListener mListener) {
		this.mListener = mListener;
		this.mUITransHandler = new Handler(Looper.getMainLooper());
	}
	
	/**
	 * Start connect
	 */
	public void onStart() {
		mListener.onStart();
	}

	@Override
	public void onFailure(Call call, IOException e) {
		mUITransHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// I/O failures always carry the fixed code 100000 rather than an HTTP status.
				mListener.onFailure(100000, e.getMessage());
				SdkLogger.error("----http--onFailure", e.getMessage());
				SdkLogger.error("----http--onFailure", call.toString());
				mListener.onFinish();
			}
		});
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		int responeCode = response.code();
		if (responeCode == 200) {
			final String result = response.body().string();
			if (response.body() != null) {
				response.body().close();
			}
			SdkLogger.error(TAG, "responseResult: " + result);

			mUITransHandler.post(new Runnable() {
				@Override
				public void run() {
					if (result == null || result.toString().trim().equals("")) {
						// An empty or blank 200 body counts as a failure.
						mListener.onFailure(100000, "请求结果为空");
						mListener.onFinish();
						return;
					}
					mListener.onSuccess(result.toString());
					mListener.onFinish();
				}
			});
		} else {
			// For non-200 statuses the raw status code and body text go to onFailure; for example,
			// a 404 is reported as code 404 with the server's error body.
			final String result = response.body().string();
			if (response.body() != null) {
				response.body().close();
			}
			mUITransHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onFailure(responeCode, result);
					mListener.onFinish();
				}
			});
		}
	}
}
