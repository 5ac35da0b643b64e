package payresult;

/**
 * A payment's outcome.
 */
public interface PayCallback {
	void onPaySuccess(String productId);

	/**
	 * code is the billing client's own, or 100 when PayManager was not initialized.
	 */
	void onPayFail(int code, String msg);
}
