// Stand-in for the map SDK, which can't be had here: makes the icons the stand-in map never draws.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor();
	}
}
