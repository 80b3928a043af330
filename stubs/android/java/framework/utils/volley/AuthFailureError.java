package framework.utils.volley;

/**
 * Stand-in for Volley's AuthFailureError: the server answered 401 or 403; networkResponse holds the answer.
 */
public class AuthFailureError extends VolleyError {

	private static final long serialVersionUID = 1L;

	public AuthFailureError(NetworkResponse response) {
		super(response);
	}
}
