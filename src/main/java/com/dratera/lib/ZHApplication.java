/*
 * Publishes the application, its context and its preferences as statics in onCreate, and tracks
 * the activity in front through setCurrentActivity. Subclasses supply storage settings and error
 * reporting. All statics stay null until onCreate runs.
 */
package com.dratera.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base application of the lib: holds the application context, the shared preferences and the
 * activity in front, for code that has no context of its own.
 */
public abstract class ZHApplication extends Application {

	public static Context APP_CONTEXT;
	public static SharedPreferences APP_PREFERENCE;
	public static ZHApplication INSTANCE;

	/** The resumed activity, or null between a pause and the next resume. */
	private static Activity currentActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		APP_CONTEXT = getApplicationContext();
		// Copied so that code which only sees StaticWrapper gets the same context.
		StaticWrapper.APP_CONTEXT = APP_CONTEXT;
		// The file in which ZHLoadManager keeps its download records.
		APP_PREFERENCE = getSharedPreferences("zh_preference", MODE_PRIVATE);
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	/** The app's storage settings. */
	public abstract AppStyle getAppStyle();

	/** Hands an error report to the app. */
	public abstract void sendException(String exceptionMsg);
}
