package framework.utils.volley;

/**
 * Stand-in for Volley's VolleyError: why a queued request failed, delivered to its
 * Response.ErrorListener. networkResponse is set when the server answered with an error status.
 */
public class VolleyError extends Exception {

	private static final long serialVersionUID = 1L;

	public final NetworkResponse networkResponse;

	public VolleyError(String message) {
		super(message);
		networkResponse = null;
	}

	public VolleyError(String message, Throwable cause) {
		super(message, cause);
		networkResponse = null;
	}

	public VolleyError(NetworkResponse response) {
		super("HTTP " + response.statusCode);
		networkResponse = response;
	}
}
