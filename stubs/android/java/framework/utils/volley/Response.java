package framework.utils.volley;

/**
 * Stand-in for Volley's Response: holds the two callback interfaces a request delivers to, always
 * on the main thread.
 */
public final class Response {

	private Response() {
	}

	public interface Listener<T> {
		void onResponse(T response);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}
}
