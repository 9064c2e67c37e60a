// Stand-in for the map SDK, which can't be had here: the source the map asks for location fixes.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	/**
	 * Handed to activate(); the source reports each fix to it.
	 */
	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
