package framework.utils.volley;

/**
 * Stand-in for Volley's ServerError: the server answered with an error status (other than 401/403); networkResponse holds the answer.
 */
public class ServerError extends VolleyError {

	private static final long serialVersionUID = 1L;

	public ServerError(NetworkResponse response) {
		super(response);
	}
}
