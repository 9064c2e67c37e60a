// Stand-in for the map SDK, which can't be had here: the look of the location dot, which the
// stand-in map never draws.
package com.amap.api.maps.model;

public class MyLocationStyle {

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		return this;
	}
}
