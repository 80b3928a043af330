/*
 * Requests begin as soon as add is called, each as one OkHttp call; unlike Volley's queue, this
 * stub has no start() step, no response cache and no retry policy.
 */
package framework.utils.volley;

import android.os.Handler;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Stand-in for Volley's RequestQueue: each added request runs as an OkHttp call on OkHttp's
 * background dispatcher, and its listener or error listener is called through the delivery
 * Handler (the main thread's, from Volley.newRequestQueue). IOExceptions map to TimeoutError
 * (timeouts), NoConnectionError (unknown host, refused connect) or NetworkError; a 401/403 answer
 * to AuthFailureError, any other non-2xx answer to ServerError, both with networkResponse set.
 */
public class RequestQueue {

	private final OkHttpClient client;
	private final Handler delivery;
	private final Set<Request<?>> current = new HashSet<Request<?>>();

	public RequestQueue(OkHttpClient client, Handler delivery) {
		this.client = client;
		this.delivery = delivery;
	}

	public <T> Request<T> add(final Request<T> request) {
		synchronized (current) {
			current.add(request);
		}
		okhttp3.Request httpRequest;
		try {
			okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
			byte[] body = request.getBody();
			String contentType = request.getBodyContentType();
			if (body != null || "POST".equals(request.getMethod())) {
				builder.method(request.getMethod(), RequestBody.create(
						contentType == null ? null : MediaType.parse(contentType), body == null ? new byte[0] : body));
			} else {
				builder.method(request.getMethod(), null);
			}
			httpRequest = builder.build();
		} catch (RuntimeException e) {
			// A null or malformed URL fails like a network error, as in Volley.
			finish(request);
			postError(request, new VolleyError("Bad URL " + request.getUrl(), e));
			return request;
		}
		Call call = client.newCall(httpRequest);
		request.setCall(call);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				finish(request);
				postError(request, toError(e));
			}

			@Override
			public void onResponse(Call call, okhttp3.Response response) {
				NetworkResponse networkResponse;
				try {
					ResponseBody body = response.body();
					byte[] data = body == null ? new byte[0] : body.bytes();
					networkResponse = new NetworkResponse(response.code(), data, toMap(response.headers()));
				} catch (IOException e) {
					finish(request);
					postError(request, toError(e));
					return;
				} finally {
					response.close();
				}
				finish(request);
				int status = networkResponse.statusCode;
				if (status == 401 || status == 403) {
					postError(request, new AuthFailureError(networkResponse));
				} else if (status < 200 || status > 299) {
					postError(request, new ServerError(networkResponse));
				} else {
					T result;
					try {
						result = request.parseNetworkResponse(networkResponse);
					} catch (RuntimeException e) {
						postError(request, new ParseError(e));
						return;
					}
					postResult(request, result);
				}
			}
		});
		return request;
	}

	/** Cancels every queued or running request whose tag equals tag; they deliver nothing. */
	public void cancelAll(Object tag) {
		// A null tag cancels nothing in this stub, whereas Volley's cancelAll throws
		// IllegalArgumentException for a null tag.
		List<Request<?>> matching = new ArrayList<Request<?>>();
		synchronized (current) {
			for (Request<?> request : current) {
				if (tag != null && tag.equals(request.getTag())) {
					matching.add(request);
				}
			}
			current.removeAll(matching);
		}
		for (Request<?> request : matching) {
			request.cancel();
		}
	}

	private void finish(Request<?> request) {
		synchronized (current) {
			current.remove(request);
		}
	}

	private <T> void postResult(final Request<T> request, final T result) {
		delivery.post(new Runnable() {
			@Override
			public void run() {
				if (!request.isCanceled()) {
					request.deliverResponse(result);
				}
			}
		});
	}

	private void postError(final Request<?> request, final VolleyError error) {
		delivery.post(new Runnable() {
			@Override
			public void run() {
				if (!request.isCanceled()) {
					request.deliverError(error);
				}
			}
		});
	}

	private static VolleyError toError(IOException e) {
		if (e instanceof SocketTimeoutException) {
			return new TimeoutError(e);
		}
		if (e instanceof UnknownHostException || e instanceof ConnectException) {
			return new NoConnectionError(e);
		}
		return new NetworkError(e);
	}

	private static Map<String, String> toMap(Headers headers) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < headers.size(); i++) {
			map.put(headers.name(i), headers.value(i));
		}
		return map;
	}
}
