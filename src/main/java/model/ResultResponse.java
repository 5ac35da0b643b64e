package model;

/**
 * The SDK server's answer; data is the JSON text of its payload.
 */
public final class ResultResponse {
	/**
	 * 0 means success. Any other value is a failure, described by message.
	 */
	public int code;
	public String message;
	public String data;
}
