/* Stand-in for the billing service (not served here): it connects, and answers every purchase unpaid;
   only a test's own call may set purchaseAnswer otherwise. */
package billing;

import android.app.Activity;

public final class PayClient {
    public static final int OK = 0;
    public static final int UNPAID = 1;
    public static final int SERVICE_DISCONNECTED = -1;
    public static int purchaseAnswer = UNPAID;
    private final StateListener stateListener;
    public boolean connected;

    public interface StateListener {
        void onSetupFinished(int code);
    }

    public interface PurchaseListener {
        void onPurchaseResult(int code, String productId);
    }

    public PayClient(Activity activity, StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /** Connects; the listener given here, or else the one given at construction, hears the outcome. */
    public void startConnection(StateListener listener) {
        connected = true;
        (listener != null ? listener : stateListener).onSetupFinished(OK);
    }

    public void purchase(Activity activity, String productId, PurchaseListener listener) {
        listener.onPurchaseResult(connected ? purchaseAnswer : SERVICE_DISCONNECTED, productId);
    }
}
