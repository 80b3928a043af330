package framework.utils.volley;

/**
 * Stand-in for Volley's NetworkError: the request failed on the network (an IOException that is neither a timeout nor a failed connect).
 */
public class NetworkError extends VolleyError {

	private static final long serialVersionUID = 1L;

	public NetworkError(Throwable cause) {
		super(String.valueOf(cause), cause);
	}
}
