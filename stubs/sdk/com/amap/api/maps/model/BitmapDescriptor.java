// Stand-in for the map SDK, which can't be had here: a marker or dot icon, which the stand-in map
// never draws.
package com.amap.api.maps.model;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
