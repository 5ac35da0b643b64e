package report;

import app.login.LoginManager;

public final class ErrorReporter {

	/**
	 * Logs the failure as an SDK error event and hands back the LoginManager to report it on.
	 */
	public static LoginManager logFailure(Exception e, StringBuilder detail, LoginManager loginManager, String event) {
		// Appends to the caller's builder, so detail still holds the message afterwards.
		LoginManager.logErrorEvent(event, detail.append(e.getMessage()).toString());
		return loginManager;
	}
}
