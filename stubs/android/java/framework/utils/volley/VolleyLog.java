package framework.utils.volley;

/**
 * Stand-in for Volley's VolleyLog: only the DEBUG switch, which the app sets from its debuggable
 * flag and reads to gate its own logging.
 */
public class VolleyLog {

	public static boolean DEBUG = false;

	private VolleyLog() {
	}
}
