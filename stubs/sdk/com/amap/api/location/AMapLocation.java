// Stand-in for the location SDK, which can't be had here: a fix from Android's own location
// service, passed on as it came.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
