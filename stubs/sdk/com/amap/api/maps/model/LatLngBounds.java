// Stand-in for the map SDK, which can't be had here: the only caller throws its bounds away, so
// they hold nothing.
package com.amap.api.maps.model;

public class LatLngBounds {

	LatLngBounds() {
	}

	public static class Builder {

		public Builder include(LatLng point) {
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds();
		}
	}
}
