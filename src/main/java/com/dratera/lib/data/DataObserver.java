/*
 * Receives change notices from DataResolver and runs onChange later on its handler's thread, never
 * during the notifyChange call itself.
 */
package com.dratera.lib.data;

import android.net.Uri;
import android.os.Handler;

/**
 * Listens to changes that DataResolver announces; onChange runs on the thread of the handler given
 * here.
 */
public abstract class DataObserver {

	private final Handler handler;

	public DataObserver(Handler handler) {
		this.handler = handler;
	}

	public abstract void onChange(Uri uri, Object param);

	/** Posts onChange to this observer's handler. */
	void dispatchChange(final Uri uri, final Object param) {
		// The handler must not be null; the uri and param are captured as passed, so the observer
		// sees the same objects the notifier gave.
		handler.post(new Runnable() {
			@Override
			public void run() {
				onChange(uri, param);
			}
		});
	}
}
