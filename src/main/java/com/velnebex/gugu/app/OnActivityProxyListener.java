/*
 * Callback pair that PeopleActivityProxy calls as an activity resumes or pauses.
 */
package com.velnebex.gugu.app;

import android.app.Activity;

public interface OnActivityProxyListener
{
	public void onActivityResume(Activity activity);

	public void onActivityPause(Activity activity);
}
