/*
 * Unlike the Baidu SDK, where a scan span under 1000 ms asks for one fresh fix, start here first
 * hands over the newest cached fix of any provider and asks for a fresh one only when no provider
 * has a cached fix. The Baidu client also reports a failed fix to its listener with an error type,
 * while here a missing permission just ends start with no callback.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Baidu location SDK's client: the fix comes from Android's LocationManager (the
 * newest last known location of the gps, network and passive providers, then updates from gps and
 * network), the address from android.location.Geocoder when the option asks for one. Each fix is
 * handed to the registered listeners on the main thread. Without location permission no fix comes.
 */
public class LocationClient {

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private ExecutorService worker;

	private final LocationListener updateListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return;
		}
		List<String> providers = new ArrayList<String>();
		if (option.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);

		Location best = null;
		List<String> known = new ArrayList<String>(providers);
		known.add(LocationManager.PASSIVE_PROVIDER);
		for (String provider : known) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (SecurityException e) {
				return;
			} catch (IllegalArgumentException e) {
				// provider not on this device
			}
		}
		if (best != null) {
			deliver(best);
		}

		for (String provider : providers) {
			try {
				if (option.scanSpan >= 1000) {
					lm.requestLocationUpdates(provider, option.scanSpan, 0, updateListener,
							Looper.getMainLooper());
				} else if (best == null) {
					lm.requestSingleUpdate(provider, updateListener, Looper.getMainLooper());
				}
			} catch (SecurityException e) {
				return;
			} catch (IllegalArgumentException e) {
				// provider not on this device
			}
		}
	}

	/** Stops the updates that start asked for. */
	public void stop() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm != null) {
			lm.removeUpdates(updateListener);
		}
	}

	/** Looks up the address off the main thread when wanted, then calls the listeners on it. */
	private void deliver(final Location location) {
		final boolean needAddress = option.needAddress;
		synchronized (this) {
			if (worker == null) {
				worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "LocationClient");
						t.setDaemon(true);
						return t;
					}
				});
			}
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				String addr = needAddress ? addressOf(location) : null;
				final BDLocation bd = new BDLocation(location.getLatitude(), location.getLongitude(),
						location.hasAccuracy() ? location.getAccuracy() : 0f, addr);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						List<BDLocationListener> copy;
						synchronized (listeners) {
							copy = new ArrayList<BDLocationListener>(listeners);
						}
						for (BDLocationListener l : copy) {
							l.onReceiveLocation(bd);
						}
					}
				});
			}
		});
	}

	private String addressOf(Location location) {
		if (!Geocoder.isPresent()) {
			return "";
		}
		try {
			List<Address> found = new Geocoder(context, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (found == null || found.isEmpty()) {
				return "";
			}
			Address a = found.get(0);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
				sb.append(a.getAddressLine(i));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
