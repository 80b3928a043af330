package framework.utils.volley.toolbox;

import framework.utils.volley.Response;

import java.nio.charset.Charset;

/**
 * Stand-in for the library's StringPostRequest: a POST of a ready-made form body (the caller builds
 * "cmd=...&requestParam=..." itself; it is sent as given, UTF-8 encoded, with the form content
 * type). The answer is delivered as for StringRequest.
 */
public class StringPostRequest extends StringRequest {

	private final String body;

	/** A null body sends an empty one. */
	public StringPostRequest(String url, String body, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super("POST", url, listener, errorListener);
		this.body = body;
	}

	@Override
	protected byte[] getBody() {
		return body == null ? new byte[0] : body.getBytes(Charset.forName("UTF-8"));
	}

	@Override
	protected String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}
}
