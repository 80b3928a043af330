/*
 * Lazily creates one RequestQueue for the whole process and hands out the same holder on every
 * call.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.content.Context;

import framework.utils.volley.RequestQueue;
import framework.utils.volley.toolbox.Volley;

/**
 * 类说明：全应用共用的一个请求队列，首次取用时以应用上下文创建
 */
public class RequestQueueInstance {

	private static RequestQueueInstance instance;
	private final RequestQueue requestQueue;

	private RequestQueueInstance(Context context) {
		// Holding the application context keeps the long-lived queue from retaining an activity.
		requestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	/**
	 * synchronized prevents two threads from creating separate queues. Contexts passed after the
	 * first call are ignored.
	 */
	public static synchronized RequestQueueInstance getInstance(Context context) {
		if (instance == null) {
			instance = new RequestQueueInstance(context);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}
}
