package listener;

/**
 * What a token refresh reports.
 */
public interface RefreshTokenCallback {
	/**
	 * Carries only the new token. The caller keeps the account id and login type.
	 */
	void onSuccess(String token);

	void onFail(String msg, int code);
}
