/*
 * Immutable pair of the stats server's code and message, built by StatRequest from the parsed
 * reply.
 */
package mobi.zendanix.integrate.model;

/**
 * The stats server's reply: {"code":N,"message":"..."}.
 */
public class StatResponse {
	private int code;
	private String message;

	public StatResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
