package com.sollazo.battle300;

import payresult.PayCallback;

public final class PayResultCallback implements PayCallback {
    public final MainActivity.JsBridge bridge;

    public PayResultCallback(MainActivity.JsBridge bridge) {
        this.bridge = bridge;
    }
}
