package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

import java.util.Locale;

/**
 * Stand-in for the Baidu map SDK's initializer: it only makes the device's android.location.Geocoder
 * for the application context, which the stand-in GeoCoder asks. There is no key check and no native
 * library.
 */
public class SDKInitializer {

	private static Geocoder sGeocoder;

	public static void initialize(Context context) {
		sGeocoder = new Geocoder(context.getApplicationContext(), Locale.getDefault());
	}

	/** The device's geocoder, or null before initialize was called. */
	public static Geocoder getGeocoder() {
		return sGeocoder;
	}
}
