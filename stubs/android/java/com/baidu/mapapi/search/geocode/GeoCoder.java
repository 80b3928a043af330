package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's geocoder: reverse geocoding asks the device's
 * android.location.Geocoder (SDKInitializer.getGeocoder) on a worker thread and answers the listener on the
 * main thread, with error RESULT_NOT_FOUND when there is no Geocoder or it finds no address.
 */
public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final OnGetGeoCoderResultListener l = listener;
		final LatLng point = option.location;
		if (l == null || point == null) {
			return false;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				final ReverseGeoCodeResult result = new ReverseGeoCodeResult(addressOf(point));
				main.post(new Runnable() {
					@Override
					public void run() {
						l.onGetReverseGeoCodeResult(result);
					}
				});
			}
		}, "GeoCoder");
		t.setDaemon(true);
		t.start();
		return true;
	}

	/** Lets go of the listener; later searches answer nobody. */
	public void destroy() {
		listener = null;
	}

	/** The joined address lines of the first match, or null when none is found. */
	private static String addressOf(LatLng point) {
		Geocoder geocoder = SDKInitializer.getGeocoder();
		if (geocoder == null || !Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> found = geocoder.getFromLocation(point.latitude, point.longitude, 1);
			if (found == null || found.isEmpty()) {
				return null;
			}
			Address a = found.get(0);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
				sb.append(a.getAddressLine(i));
			}
			return sb.length() > 0 ? sb.toString() : null;
		} catch (Exception e) {
			return null;
		}
	}
}
