package http;

import com.drarorex.sdk.listener.HandleResultListener;

/**
 * A request's outcome as the login code takes it; OkHttpUtil carries it as a HandleResultListener and
 * hands a failure on to onError.
 */
public interface RequestCallback extends HandleResultListener {

	void onStart();

	void onSuccess(String response);

	void onError(int code, String error);

	default void onCancel() {
	}

	@Override
	default void onFinish() {
	}

	@Override
	default void onFailure(int code, Object msg) {
		// A null message reaches onError as null, not as the text "null".
		onError(code, msg == null ? null : msg.toString());
	}
}
