/*
 * Queues jobs on one shared executor of four threads and records each as a FutureTask under its
 * owner, so cancelTask can stop them all at once. A job's record is dropped on the main thread
 * after the job runs, or together with the others when its owner is cancelled. The owner may be
 * null, which HashMap accepts as a key.
 */
package com.dratera.lib.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs background jobs on a small thread pool. Jobs are kept under their owner (a context, or
 * null) so that all jobs of an owner can be cancelled together.
 */
public class ThreadManager {

	private static final ThreadManager INSTANCE = new ThreadManager();

	public static ThreadManager instance() {
		return INSTANCE;
	}

	/**
	 * Four core and four maximum threads with an unbounded queue: a fifth job started while four
	 * are running waits in the queue and gets no new thread.
	 */
	private final ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 30,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	/**
	 * Holds each owner strongly until its jobs have been forgotten or cancelled.
	 */
	private final Map<Context, List<FutureTask<?>>> jobs = new HashMap<Context, List<FutureTask<?>>>();

	private ThreadManager() {
		// Idle threads end, so the pool holds no thread while there is nothing to do.
		pool.allowCoreThreadTimeOut(true);
	}

	/**
	 * Runs job off the main thread. A job that is a FutureTask runs as it is, so that its own
	 * cancel() hears of a cancellation and can hold back the results it has posted.
	 */
	public void addTask(final Context owner, Runnable job) {
		// A plain Runnable is wrapped with a null result, so every record can be cancelled the
		// same way.
		final FutureTask<?> task = job instanceof FutureTask ? (FutureTask<?>) job
				: new FutureTask<Object>(job, null);
		synchronized (jobs) {
			List<FutureTask<?>> list = jobs.get(owner);
			if (list == null) {
				list = new ArrayList<FutureTask<?>>();
				jobs.put(owner, list);
			}
			list.add(task);
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				task.run();
				// Forgotten on the main thread, after whatever the job posted there, so that a
				// cancel made before that delivery still reaches the job.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						forget(owner, task);
					}
				});
			}
		});
	}

	/**
	 * Cancels every job of owner: waiting ones never run, running ones are interrupted when
	 * mayInterrupt is set.
	 */
	public void cancelTask(Context owner, boolean mayInterrupt) {
		List<FutureTask<?>> list;
		synchronized (jobs) {
			// The list is removed before cancelling, so a later forget of these tasks finds
			// nothing and returns.
			list = jobs.remove(owner);
		}
		if (list != null) {
			for (FutureTask<?> task : list) {
				task.cancel(mayInterrupt);
			}
		}
	}

	private void forget(Context owner, FutureTask<?> task) {
		synchronized (jobs) {
			List<FutureTask<?>> list = jobs.get(owner);
			if (list != null && list.remove(task) && list.isEmpty()) {
				jobs.remove(owner);
			}
		}
	}
}
