// Stand-in for the map SDK, which can't be had here: it keeps the markers and the last camera
// move it is given, and runs the location source, but draws nothing.
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public static final int LOCATION_TYPE_LOCATE = 1;

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	private final View view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraUpdate camera;
	private LocationSource locationSource;
	private Location myLocation;

	AMap(View view) {
		this.view = view;
	}

	/**
	 * The location dot is not drawn, so its style is not kept.
	 */
	public void setMyLocationStyle(MyLocationStyle style) {
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Turning the location layer on activates the location source (set it first); its fixes
	 * become getMyLocation(). Turning it off deactivates the source.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					myLocation = location;
				}
			});
		} else {
			locationSource.deactivate();
		}
	}

	/**
	 * The stand-in has no follow or rotate modes; the type is not kept.
	 */
	public void setMyLocationType(int type) {
	}

	/**
	 * The map counts as loaded when its view is next laid out: onMapLoaded is called once, on the
	 * main thread, from the first layout pass after this call.
	 */
	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
					int oldTop, int oldRight, int oldBottom) {
				v.removeOnLayoutChangeListener(this);
				listener.onMapLoaded();
			}
		});
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	/**
	 * The markers added so far, in order.
	 */
	public List<Marker> getMarkers() {
		return markers;
	}

	/**
	 * The last camera move, or null before the first.
	 */
	public CameraUpdate getCameraUpdate() {
		return camera;
	}

	/**
	 * The last fix the location source reported, or null.
	 */
	public Location getMyLocation() {
		return myLocation;
	}
}
