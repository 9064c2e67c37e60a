// Stand-in for the map SDK, which can't be had here: the map draws no controls, so the settings
// are not kept.
package com.amap.api.maps;

public class UiSettings {

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
