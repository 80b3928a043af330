package framework.utils.volley.toolbox;

import framework.utils.volley.NetworkResponse;
import framework.utils.volley.Request;
import framework.utils.volley.Response;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Stand-in for Volley's toolbox.StringRequest: a GET whose answer body is delivered as a String,
 * decoded with the charset of its Content-Type, or UTF-8 when it names none.
 */
public class StringRequest extends Request<String> {

	private final Response.Listener<String> listener;

	public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		this("GET", url, listener, errorListener);
	}

	protected StringRequest(String method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected String parseNetworkResponse(NetworkResponse response) {
		return new String(response.data, charsetOf(response));
	}

	@Override
	protected void deliverResponse(String response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	/** An unknown charset name throws, which the queue reports as a ParseError. */
	private static Charset charsetOf(NetworkResponse response) {
		String contentType = null;
		for (Map.Entry<String, String> header : response.headers.entrySet()) {
			if ("Content-Type".equalsIgnoreCase(header.getKey())) {
				contentType = header.getValue();
			}
		}
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && "charset".equalsIgnoreCase(pair[0].trim())) {
					return Charset.forName(pair[1].trim().replace("\"", ""));
				}
			}
		}
		return Charset.forName("UTF-8");
	}
}
