/*
 * A single shared instance keeps a list of activity windows, added and removed by the caller, and
 * the window last set as focused.
 */
package com.dratera.lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Only tracks the windows of the running activities and which one has focus, for debugging; it
 * runs no socket server.
 */
public class ViewServer {

	private static final ViewServer INSTANCE = new ViewServer();

	private final List<Window> windows = new ArrayList<Window>();
	private Window focusedWindow;

	private ViewServer() {
	}

	/**
	 * The context is not read; every call gets the same instance.
	 */
	public static ViewServer get(Context context) {
		return INSTANCE;
	}

	public void addWindow(Activity activity) {
		windows.add(activity.getWindow());
	}

	public void removeWindow(Activity activity) {
		Window window = activity.getWindow();
		windows.remove(window);
		// Clears the focus when its window is removed, so no removed window stays referenced.
		if (focusedWindow == window) {
			focusedWindow = null;
		}
	}

	public void setFocusedWindow(Activity activity) {
		focusedWindow = activity.getWindow();
	}
}
