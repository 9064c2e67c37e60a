// Stand-in for the location SDK, which can't be had here: it hands the requests on to Android's
// own LocationManager and passes each fix on as an AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

	/**
	 * The SDK's network-based provider.
	 */
	private static final String LBS = "lbs";

	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> requests = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * A new proxy each time; destory() ends what it started.
	 */
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * "lbs" becomes Android's network provider, or GPS when the device has no network provider;
	 * other names go to Android as given. Fixes arrive on the calling thread's looper.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		if (LBS.equals(provider)) {
			provider = manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)
					? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
		}
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}
		};
		manager.requestLocationUpdates(provider, minTime, minDistance, forward);
		requests.put(listener, forward);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = requests.remove(listener);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
	}

	/**
	 * Stops every request still running.
	 */
	public void destory() {
		for (LocationListener forward : requests.values()) {
			manager.removeUpdates(forward);
		}
		requests.clear();
	}
}
