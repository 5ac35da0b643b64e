/*
 * Reports whether SDK initialization succeeded, or why it failed as text.
 */
package com.drarorex.sdk.listener;

public interface InitCallBack {
    void onSuccess();

    void onFail(String error);
}
