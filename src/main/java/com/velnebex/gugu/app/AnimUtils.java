package com.velnebex.gugu.app;

import android.app.Activity;

import com.velnebex.gugu.R;
import com.velnebex.gugu.company.TranslucentActivity;

/**
 * Picks the screen transition by the name of the class being opened or closed: screens slide in
 * from the right and out to the right over a still screen; the translucent overlay fades in (it
 * fades itself out in its finish).
 */
public class AnimUtils {

	public static void configAnim(Activity activity, String className, boolean isOpen) {
		if (TranslucentActivity.class.getName().equals(className)) {
			if (isOpen) {
				activity.overridePendingTransition(R.anim.act_fade_in, 0);
			}
		} else if (isOpen) {
			activity.overridePendingTransition(R.anim.act_right_in, R.anim.act_hold);
		} else {
			activity.overridePendingTransition(R.anim.act_hold, R.anim.act_right_out);
		}
	}
}
