package framework.utils.volley;

import java.util.Map;

/**
 * Stand-in for Volley's NetworkResponse: the status, body bytes and headers of an HTTP answer.
 */
public class NetworkResponse {

	public final int statusCode;
	public final byte[] data;
	/** Header names as the server sent them; the last value wins for repeated headers. */
	public final Map<String, String> headers;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers;
	}
}
