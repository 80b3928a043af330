package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer: it only keeps the application context, which the
 * stand-in GeoCoder needs for Android's Geocoder. There is no key check and no native library.
 */
public class SDKInitializer {

	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext();
	}

	/** The context given to initialize, or null before it was called. */
	public static Context getContext() {
		return sContext;
	}
}
