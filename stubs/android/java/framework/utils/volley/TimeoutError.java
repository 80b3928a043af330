package framework.utils.volley;

/**
 * Stand-in for Volley's TimeoutError: the connection or read timed out.
 */
public class TimeoutError extends VolleyError {

	private static final long serialVersionUID = 1L;

	public TimeoutError(Throwable cause) {
		super(String.valueOf(cause), cause);
	}
}
