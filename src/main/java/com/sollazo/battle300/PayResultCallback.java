/*
 * Reports a purchase outcome back as analytics events through the JavaScript bridge. Success
 * tracks paySuccess with the product id; failure tracks payFail with the code and message as a
 * JSON string. If building that JSON fails, no event is sent.
 */
package com.sollazo.battle300;

import org.json.JSONException;
import org.json.JSONObject;

import payresult.PayCallback;

public final class PayResultCallback implements PayCallback {
    public final MainActivity.JsBridge bridge;

    public PayResultCallback(MainActivity.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onPaySuccess(String productId) {
        bridge.eventTrack("paySuccess", MainActivity.buildJsonObject("productId", productId).toString());
    }

    @Override
    public final void onPayFail(int code, String msg) {
        try {
            bridge.eventTrack("payFail", new JSONObject().put("code", code).put("error", msg).toString());
        } catch (JSONException e) {
        }
    }
}
