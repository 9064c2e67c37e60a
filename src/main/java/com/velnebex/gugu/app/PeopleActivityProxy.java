/*
 * Hooks activity lifecycle calls through the library's base proxy. On create and resume it points
 * ZHApis at the activity's base context; on resume it also records that activity as the front one.
 * On pause it clears both. A single optional listener is told after each resume and pause.
 */
package com.velnebex.gugu.app;

import android.app.Activity;
import android.os.Bundle;

import com.velnebex.gugu.R;
import com.velnebex.gugu.api.ZHApis;
import com.dratera.lib.ZHActivityProxy;
import com.dratera.lib.view.TitleBar;

public class PeopleActivityProxy extends ZHActivityProxy
{
	private OnActivityProxyListener listener;
	private Activity frontActivity;

	/**
	 * Package-private, so only code in this package, such as PeopleApplication, can create it.
	 */
	PeopleActivityProxy()
	{
	}

	@Override
	public void continueCreate(Activity activity, Bundle savedInstanceState,
			int titleType)
	{
		super.continueCreate(activity, savedInstanceState, titleType);
		ZHApis.setApiDefaultContext(activity.getBaseContext());
	}

	@Override
	public void onResume(Activity activity)
	{
		super.onResume(activity);
		ZHApis.setApiDefaultContext(activity.getBaseContext());
		frontActivity = activity;
		if (listener != null)
			listener.onActivityResume(activity);
	}

	/**
	 * Empty body, so the base class's onStop work does not run.
	 */
	@Override
	public void onStop(Activity activity)
	{
	}
	
	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
	}

	@Override
	public void onPause(Activity activity)
	{
		super.onPause(activity);
		// AnimUtils.configAnim runs only for an activity that is finishing, keyed by its class
		// name.
		if (activity.isFinishing())
			AnimUtils.configAnim(activity, activity.getClass().getName(), false);

		ZHApis.setApiDefaultContext(null);
		frontActivity = null;
		if (listener != null)
			listener.onActivityPause(activity);
	}

	@Override
	public void onTitleCreated(TitleBar titleBar)
	{
		super.onTitleCreated(titleBar);
		titleBar.setBackGroup(R.color.bg_titlebar);
		titleBar.setTextStyle(R.style.title_bar);
	}

	@Override
	public void cancelTask(Activity activity)
	{
		super.cancelTask(activity);
	}

	public Activity getCurFrontActivity()
	{
		return frontActivity;
	}

	public boolean hasFrontActivity()
	{
		// True only between an activity's onResume and its onPause.
		return frontActivity != null;
	}

	public void setListener(OnActivityProxyListener listener) {
		this.listener = listener;
	}

}
