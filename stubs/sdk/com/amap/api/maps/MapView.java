// Stand-in for the map SDK, which can't be had here: a plain view that draws no map and keeps
// what it is given in its AMap.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Like a map surface it takes all the room its parent offers, and shows it grey.
 */
public class MapView extends View {

	private final AMap map;

	public MapView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
		map = new AMap(this);
	}

	public AMap getMap() {
		return map;
	}

	// The lifecycle calls have nothing to create, save or free here.

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}
}
