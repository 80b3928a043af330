package framework.utils.volley;

/**
 * Stand-in for Volley's NoConnectionError: the host could not be resolved or connected to.
 */
public class NoConnectionError extends NetworkError {

	private static final long serialVersionUID = 1L;

	public NoConnectionError(Throwable cause) {
		super(cause);
	}
}
