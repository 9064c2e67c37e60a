/*
 * Runs bitmap loads as FutureTasks on three daemon threads and keeps each task under the context
 * of its ImageView until it finishes. When a task ends, done removes it from that list and posts
 * the bitmap to the main thread. There it is set only if the task was not cancelled and the view's
 * tag still equals the url.
 */
package com.dratera.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

/**
 * Runs image loads on a small pool. A load is owned by its ImageView's context, and
 * cancelTask(context) cancels the loads of that owner; a cancelled load sets no image.
 */
public class AsyncBitmapManager {

	/**
	 * Daemon threads do not keep the JVM alive at exit; with three threads, a fourth load waits
	 * for a free one.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "image-load");
			thread.setDaemon(true);
			return thread;
		}
	});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final Map<Context, List<LoadTask>> TASKS = new HashMap<Context, List<LoadTask>>();

	/**
	 * Runs job off the main thread and sets its bitmap on iv, on the main thread, if iv's tag
	 * still equals url.
	 */
	public static void loadBitmap(ImageView iv, String url, Callable<Bitmap> job) {
		LoadTask task = new LoadTask(iv, url, job);
		synchronized (TASKS) {
			List<LoadTask> list = TASKS.get(task.owner);
			if (list == null) {
				list = new ArrayList<LoadTask>();
				TASKS.put(task.owner, list);
			}
			list.add(task);
		}
		POOL.execute(task);
	}

	public static void cancelTask(Context owner) {
		List<LoadTask> list;
		synchronized (TASKS) {
			list = TASKS.remove(owner);
		}
		if (list != null) {
			for (LoadTask task : list) {
				// true interrupts loads that are already running; done still runs for each, and
				// its isCancelled check keeps the image off the view.
				task.cancel(true);
			}
		}
	}

	private static class LoadTask extends FutureTask<Bitmap> {
		final Context owner;
		final ImageView iv;
		final String url;

		LoadTask(ImageView iv, String url, Callable<Bitmap> job) {
			super(job);
			this.owner = iv.getContext();
			this.iv = iv;
			this.url = url;
		}

		@Override
		protected void done() {
			synchronized (TASKS) {
				List<LoadTask> list = TASKS.get(owner);
				if (list != null && list.remove(this) && list.isEmpty()) {
					TASKS.remove(owner);
				}
			}
			if (isCancelled()) {
				return;
			}
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					// Checked again here because a cancel can arrive after the post; the tag check
					// skips views that were reused for another url in the meantime.
					if (isCancelled() || !url.equals(iv.getTag())) {
						return;
					}
					try {
						// get does not block here because the task is done; a failure in the job
						// comes out as an exception from get.
						Bitmap bitmap = get();
						if (bitmap != null) {
							iv.setImageBitmap(bitmap);
						}
					} catch (Exception e) {
						// the load failed: the placeholder stays
					}
				}
			});
		}
	}
}
