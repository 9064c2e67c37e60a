/*
 * Delivers messages on the main looper to a listener held through a WeakReference.
 */
package com.dratera.lib.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that passes its messages to a listener, held weakly so that the handler
 * does not keep its activity alive.
 */
public class MyHandler extends Handler {

	public interface HandlerListener {
		boolean handleMessage(Message msg);
	}

	private final WeakReference<HandlerListener> listener;

	public MyHandler(HandlerListener listener) {
		super(Looper.getMainLooper());
		this.listener = new WeakReference<HandlerListener>(listener);
	}

	@Override
	public void handleMessage(Message msg) {
		HandlerListener l = listener.get();
		// Falls back to Handler's own handleMessage when the listener is gone or returns false;
		// posted Runnables bypass this method and run either way.
		if (l == null || !l.handleMessage(msg)) {
			super.handleMessage(msg);
		}
	}
}
