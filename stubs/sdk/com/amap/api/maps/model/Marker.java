// Stand-in for the map SDK, which can't be had here: a marker the map keeps but does not draw.
package com.amap.api.maps.model;

public class Marker {

	private final LatLng position;
	private final String title;
	private final String snippet;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
	}

	/**
	 * No info window is drawn.
	 */
	public void showInfoWindow() {
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
