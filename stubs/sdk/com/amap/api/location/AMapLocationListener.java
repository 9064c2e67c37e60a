// Stand-in for the location SDK, which can't be had here: the listener LocationManagerProxy
// reports fixes to.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
