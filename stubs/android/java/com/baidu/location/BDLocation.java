package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix: coordinates and accuracy as Android's LocationManager
 * gave them (no bd09ll conversion), and the address that android.location.Geocoder found for them.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String addrStr;

	BDLocation(double latitude, double longitude, float radius, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres, 0 when the provider gave none. */
	public float getRadius() {
		return radius;
	}

	/** The address when the option asked for one and Geocoder found it, else null. */
	public String getAddrStr() {
		return addrStr;
	}
}
