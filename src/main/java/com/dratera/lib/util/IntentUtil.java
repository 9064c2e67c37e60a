/*
 * Static intent builders; the number is appended to "tel:" as given, without encoding.
 */
package com.dratera.lib.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents for common actions.
 */
public class IntentUtil {

	/** Opens the dialer with the number filled in. */
	public static Intent intentToDial(String phone) {
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
	}
}
