/*
 * A single shared instance holds the billing settings and client and starts purchases. pay checks
 * initialized and then asks payClient to buy the order's product. It maps the billing result onto
 * the caller's PayCallback.
 */
package pay;

import android.app.Activity;
import android.os.Bundle;

import billing.PayClient;
import logging.SdkLogger;
import order.PayOrder;
import payresult.PayCallback;

/**
 * Buys an order's product through the billing client and reports the outcome.
 */
public final class PayManager {
	private static final PayManager instance = new PayManager();
	public Bundle metaData;
	public int merId;
	public String secretKey;
	/**
	 * pay refuses to run until this is true; payClient must be set by then as well.
	 */
	public boolean initialized;
	public PayClient payClient;

	public static PayManager getInstance() {
		return instance;
	}

	public void pay(Activity activity, PayOrder order, PayCallback callback) {
		if (!initialized) {
			SdkLogger.error("PayClient", "PayManager is not initialized");
			// Without initialization the callback gets code 100 and no purchase starts.
			callback.onPayFail(100, "PayManager is not initialized");
			return;
		}
		// Only the product id from the order reaches the billing client.
		payClient.purchase(activity, order.productId, new PayClient.PurchaseListener() {
			@Override
			public void onPurchaseResult(int code, String productId) {
				if (code == PayClient.OK) {
					callback.onPaySuccess(productId);
				} else {
					// The billing code is passed through unchanged as the failure code.
					callback.onPayFail(code, "purchase of " + productId + " not paid");
				}
			}
		});
	}
}
