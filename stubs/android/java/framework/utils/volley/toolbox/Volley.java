package framework.utils.volley.toolbox;

import android.content.Context;
import android.os.Handler;

import framework.utils.volley.RequestQueue;

import okhttp3.OkHttpClient;

/**
 * Stand-in for Volley's toolbox.Volley: makes a RequestQueue that runs its calls on OkHttp and
 * delivers callbacks on the context's main thread.
 */
public class Volley {

	private Volley() {
	}

	public static RequestQueue newRequestQueue(Context context) {
		return new RequestQueue(new OkHttpClient(), new Handler(context.getMainLooper()));
	}
}
