package framework.utils.volley;

/**
 * Stand-in for Volley's ParseError: the response body could not be turned into the request's result.
 */
public class ParseError extends VolleyError {

	private static final long serialVersionUID = 1L;

	public ParseError(Throwable cause) {
		super(String.valueOf(cause), cause);
	}
}
