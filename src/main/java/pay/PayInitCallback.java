/*
 * Receives the billing client's setup result and logs it.
 */
package pay;

import android.app.Activity;
import android.util.Log;

import billing.PayClient;
import logging.SdkLogger;

/**
 * The outcome of the billing connection.
 */
public final class PayInitCallback implements PayClient.StateListener {
	public final PayManager manager;
	public final Activity activity;

	public PayInitCallback(PayManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void onSetupFinished(int code) {
		// A code other than PayClient.OK is logged as an error, with the code included.
		if (code == PayClient.OK) {
			Log.i("PayClient", "billing connected");
		} else {
			SdkLogger.error("PayClient", "billing setup failed: " + code);
		}
	}
}
