/*
 * Callbacks for one request: start, success text or coded failure, then finish.
 */
package com.drarorex.sdk.listener;

public interface HandleResultListener {
	void onStart();
	
    void onSuccess(String result);
    
    void onFailure(int error_code, Object msg);
    
    void onFinish();
}
