package com.baidu.mapapi.search.geocode;

/** Stand-in for the Baidu search SDK's geocoding callback, called on the main thread. */
public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
