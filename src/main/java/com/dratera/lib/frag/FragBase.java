/*
 * Gives subclasses a main-thread handler and clears its queue in onDestroyView.
 */
package com.dratera.lib.frag;

import android.support.v4.app.Fragment;

import com.dratera.lib.async.MyHandler;

/**
 * Base fragment with a main-thread handler that exists from construction on. What is still posted
 * to it when the fragment's view is destroyed is dropped.
 */
public abstract class FragBase extends Fragment {

	/**
	 * Built with a null listener, so sent messages reach only Handler's default handleMessage;
	 * posted Runnables still run.
	 */
	protected MyHandler handler = new MyHandler(null);

	@Override
	public void onDestroyView() {
		// Removes every pending message and Runnable, so none of them touches views after the
		// views are gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * The page's name, as page statistics know it.
	 */
	protected abstract String getPageName();
}
