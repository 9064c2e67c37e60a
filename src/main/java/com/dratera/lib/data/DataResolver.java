/*
 * Keeps observers in lists keyed by path and, on notifyChange, posts the change to each observer
 * of the URI's path. Registration and lookup share the instance's lock, while delivery happens
 * outside it, on each observer's handler.
 */
package com.dratera.lib.data;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An in-process change bus. Observers register a path such as "user/login"; a change announced
 * with a URI of that path (scheme, authority and query aside) reaches each of them through its
 * handler.
 */
public class DataResolver {

	/** The authority of the URIs that name the app's data. */
	public static final String AUTHORITY = "com.dratera.lib.data";

	private static final DataResolver INSTANCE = new DataResolver();

	private final HashMap<String, List<DataObserver>> observers = new HashMap<String, List<DataObserver>>();

	private DataResolver() {
	}

	public static DataResolver instance() {
		return INSTANCE;
	}

	/** Registers the observer for a path without its leading '/', e.g. "loc/update". */
	public synchronized void registerObserver(String path, DataObserver observer) {
		List<DataObserver> list = observers.get(path);
		if (list == null) {
			list = new ArrayList<DataObserver>();
			observers.put(path, list);
		}
		// An observer registered twice for the same path is kept once, so it gets one notice per
		// change.
		if (!list.contains(observer)) {
			list.add(observer);
		}
	}

	/** Removes the observer from every path. */
	public synchronized void unregisterObserver(DataObserver observer) {
		for (List<DataObserver> list : observers.values()) {
			// Lists left empty stay in the map; notifyChange then copies an empty list and posts
			// nothing.
			list.remove(observer);
		}
	}

	/** Tells the observers of the URI's path; they get the URI and param on their handlers. */
	public void notifyChange(Uri uri, Object param) {
		String path = uri.getPath();
		if (path != null && path.startsWith("/")) {
			path = path.substring(1);
		}
		List<DataObserver> targets;
		synchronized (this) {
			List<DataObserver> list = observers.get(path);
			if (list == null) {
				return;
			}
			// Copied under the lock so observers can register or unregister while the posts go
			// out.
			targets = new ArrayList<DataObserver>(list);
		}
		for (DataObserver observer : targets) {
			observer.dispatchChange(uri, param);
		}
	}

	/** Same as notifyChange(uri, param); the flag changes nothing in how the change is delivered. */
	public void notifyChange(Uri uri, Object param, boolean flag) {
		notifyChange(uri, param);
	}
}
