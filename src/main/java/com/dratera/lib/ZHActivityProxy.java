/*
 * Routes activity lifecycle callbacks into shared work: marking the current activity on the
 * application, reporting resume and pause to the analytics SDK, registering windows with
 * ViewServer in non-release builds, and cancelling pending image and data tasks on destroy. Title
 * setup happens in two steps: continueCreate requests a window feature before the layout is set,
 * and postSetContentView builds the TitleBar afterward. The title type given to postSetContentView
 * must agree with the feature type given to continueCreate.
 */
package com.dratera.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.dratera.lib.async.ThreadManager;
import com.dratera.lib.bitmap.AsyncBitmapManager;
import com.dratera.lib.util.MLog;
import com.dratera.lib.util.ViewServer;
import com.dratera.lib.view.OnTitleClickListner;
import com.dratera.lib.view.TitleBar;

public class ZHActivityProxy {

	public static class ProxyFactory {

		public static ZHActivityProxy createProxy() {
			return null;
		}
	}

	public void onCreate(ZHActivity activity, Bundle savedInstanceState) {
		// The activity itself decides whether creation proceeds; if not, it is finished at once
		// and no further setup runs.
		if (activity.shouldContinueCreate(savedInstanceState)) {
			activity.continueCreate(savedInstanceState);
		} else {
			activity.finish();
		}
	}

	public void continueCreate(Activity activity, Bundle savedInstanceState,
			int requestFeatureType) {
		// Types 0, 2, 3 and 5 hide the platform title bar, while 1 and 4 request a custom title
		// that configTitle later fills; other values keep the default window. Android requires
		// window features before setContentView.
		switch (requestFeatureType) {
		case 0:
		case 2:
		case 3:
		case 5:
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
			break;
		case 1:
		case 4:
			activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			break;
		default:
			break;
		}

		// The same release check guards add, focus and remove in onResume and onDestroy, so the
		// ViewServer registration stays paired.
		if (!StaticWrapper.isRelease()) {
			ViewServer.get(activity).addWindow(activity);
		}

	}

	public void onStart(Activity activity) {

	}

	public void onResume(Activity activity) {
		// Cleared again in onPause, so it refers to an activity only while that activity is in the
		// foreground.
		ZHApplication.setCurrentActivity(activity);

		// 注意：UMeng统计需要在onResume中调用MobclickAgent.onResume
		if (!StaticWrapper.isRelease()) {
			ViewServer.get(activity).setFocusedWindow(activity);
		}

		// MOB统计接入代码
		MobclickAgent.onResume(activity);
	}

	public void onPause(Activity activity) {
		ZHApplication.setCurrentActivity(null);

		// 注意：UMeng统计需要在onPause中调用MobclickAgent.onPause()
		MobclickAgent.onPause(activity);
	}

	public void onStop(Activity activity) {

	}

	public void onDestroy(Activity activity) {
		MLog.i("ZHApp",
				"destroy: " + activity.getClass().getSimpleName());
		if (!StaticWrapper.isRelease()) {
			ViewServer.get(activity).removeWindow(activity);
		}
		cancelTask(activity);
	}

	public void cancelTask(Activity activity) {
		// 释放图片下载的task;
		AsyncBitmapManager.cancelTask(activity.getBaseContext());
		// Tasks are cancelled under both the activity and its base context, covering tasks
		// registered under either key.
		AsyncBitmapManager.cancelTask(activity);
		// 释放获取数据的task
		ThreadManager.instance().cancelTask(activity, true);
		ThreadManager.instance().cancelTask(activity.getBaseContext(), true);
	}

	// 需要在setContentView()后调用
	public TitleBar postSetContentView(Activity activity, int titleType,
			OnTitleClickListner textHandle) {
		return configTitle(activity, titleType, textHandle);
	}

	public void onTitleCreated(TitleBar titleBar) {
	}

	// 需要在setContentView()后调用
	private TitleBar configTitle(Activity activity, int titleType,
			OnTitleClickListner textHandle) {
		TitleBar titlebar = null;

		// For example, type 2 without a custom_titile view in the layout throws
		// UnsupportedOperationException, and an unmatched type such as 0 returns null.
		switch (titleType) {
		case 1:
			// Works only if continueCreate requested FEATURE_CUSTOM_TITLE, meaning feature type 1
			// or 4.
			activity.getWindow()
					.setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
							R.layout.titlebar_with_image);
			titlebar = new TitleBar(activity, textHandle);
			break;
		case 2:
			View customView = activity.findViewById(R.id.custom_titile);
			if (customView == null) {
				throw new UnsupportedOperationException();
			}
			titlebar = new TitleBar(activity, textHandle);
			break;
		case 3:
			View customView2 = activity.findViewById(R.id.custom_titile);
			if (customView2 == null) {
				throw new UnsupportedOperationException();
			}
			titlebar = new TitleBar(activity, textHandle);
			break;
		case 4:
			activity.getWindow()
					.setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
							R.layout.titlebar_with_image);
			titlebar = new TitleBar(activity, textHandle);
			break;
		default:
			break;
		}

		return titlebar;
	}
}
