/*
 * Builds intents that return to GGTabHome, optionally with a marker extra, and clears stored login
 * data.
 */
package com.velnebex.gugu.app;

import android.content.Context;
import android.content.Intent;

import com.velnebex.gugu.dto.DBMgr;

public class HomeUtil {
	public static final String INK_FEATURE_URI = "ink_feature_uri";
	public static final String URI_GO_INDEX = "index";
	public static final String URI_LOGOUT = "logout";
	
	public static Intent CreateHomeIntent(Context context, boolean toIndex) {
		Intent intent = new Intent();
		intent.setClass(context, GGTabHome.class);
		// CLEAR_TOP finishes any activities above an existing GGTabHome in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (toIndex) {
			// GGTabHome.onNewIntent switches to its first tab when it sees this marker.
			intent.putExtra(INK_FEATURE_URI, URI_GO_INDEX);
		}
		return intent;
	}
	
	public static Intent CreateHomeIntent(Context context) {
		return CreateHomeIntent(context, false);
	}
	
	public static void NavToHome(Context context) {
		Intent intent = CreateHomeIntent(context);
		context.startActivity(intent);
	}
	
	public static void navToIndex(Context context) {
		Intent intent = CreateHomeIntent(context, true);
		context.startActivity(intent);
	}
	
	public static void NavToLogin(Context context) {
		Intent intent = CreateHomeIntent(context);
		// toIndex is false here, so the only marker set is logout.
		intent.putExtra(INK_FEATURE_URI, URI_LOGOUT);
		context.startActivity(intent);
	}
	
	public static void ClearDataAndCache() {
		DBMgr.release();
		PrefUtil.Instance().clearAll();
	}
}
