package listener;

/**
 * What a login reports to the game.
 */
public interface LoginProcessListener {
	void onLoginSuccess(String token, int accountId, String loginType);

	void onLoginFail(String msg, int code);

	void onLoginEvent(String msg);

	/**
	 * A cancel reaches here rather than onLoginFail, so it carries no message or code.
	 */
	void onCancel();
}
