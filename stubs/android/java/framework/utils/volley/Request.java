package framework.utils.volley;

import okhttp3.Call;

/**
 * Stand-in for Volley's Request: one HTTP call for a RequestQueue. Subclasses give the body and
 * turn the answer into a result; a cancelled request delivers nothing.
 */
public abstract class Request<T> {

	private final String method;
	private final String url;
	private final Response.ErrorListener errorListener;
	private Object tag;
	private volatile boolean canceled;
	private Call call;

	/** method is the HTTP method name, e.g. "GET" or "POST". */
	protected Request(String method, String url, Response.ErrorListener errorListener) {
		this.method = method;
		this.url = url;
		this.errorListener = errorListener;
	}

	/** RequestQueue.cancelAll(tag) cancels every queued request with an equal tag. */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	/** The request body, or null for none. */
	protected byte[] getBody() {
		return null;
	}

	protected String getBodyContentType() {
		return null;
	}

	/** Runs on a background thread for a 2xx answer; a RuntimeException becomes a ParseError. */
	protected abstract T parseNetworkResponse(NetworkResponse response);

	/** Runs on the main thread. */
	protected abstract void deliverResponse(T response);

	Object getTag() {
		return tag;
	}

	String getMethod() {
		return method;
	}

	String getUrl() {
		return url;
	}

	void deliverError(VolleyError error) {
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
	}

	synchronized void setCall(Call call) {
		this.call = call;
		if (canceled) {
			call.cancel();
		}
	}

	synchronized void cancel() {
		canceled = true;
		if (call != null) {
			call.cancel();
		}
	}

	boolean isCanceled() {
		return canceled;
	}
}
