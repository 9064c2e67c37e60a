/*
 * Holds the shared StubServer and the controllers of every activity that a test opens, so that
 * tests can drive activities the way the system would. launch(), follow() and recreate() build
 * activities through Robolectric and record their controllers in opened. focus(), recreate() and
 * close() act on those controllers. await() drives asynchronous work by idling the main looper
 * until a condition holds, and returnResult() and Answer build on the same idling. close() must
 * run after each test so that opened starts empty for the next.
 */
package com.velnebex.gugu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.task.ZHException;
import com.velnebex.gugu.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server, and waiting for answers that come back to the main looper.
 */
public final class TestSupport {

	/**
	 * Created on the first server() call and reused afterwards.
	 */
	private static StubServer server;
	/**
	 * In opening order; controller() finds activities here and close() destroys them from here.
	 */
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	private TestSupport() {
	}

	/** Starts the stand-in server once and points the app's host at it. */
	public static StubServer server() throws IOException {
		if (server == null) {
			server = new StubServer(0);
		}
		// Set on every call, not only when the server is created.
		System.setProperty("gugu.host", server.host());
		return server;
	}

	/** Opens the manifest's launcher activity, as the host starts the app. */
	public static Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Destroys the activities that the test opened, as the end of the process would. */
	public static void close() {
		// Goes newest first, so activities started later are destroyed before the ones that
		// started them; activities already destroyed, for example by a recreate, are skipped.
		for (int i = opened.size() - 1; i >= 0; i--) {
			ActivityController<?> c = opened.get(i);
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		// Emptied so the next test's controller() cannot match an activity from this one.
		opened.clear();
	}

	/** Gives activity's window focus, as the system does once the window is shown. */
	public static void focus(Activity activity) {
		controller(activity).windowFocusChanged(true);
	}

	/** Recreates activity with its saved state, as a rotation does; gives the new activity. */
	public static Activity recreate(Activity activity) {
		// Robolectric's recreate keeps the same controller, which now holds the new activity, so
		// the entry in opened stays valid.
		ActivityController<?> c = controller(activity).recreate();
		shadowOf(Looper.getMainLooper()).idle();
		return c.get();
	}

	/**
	 * Matches by identity; an activity that was not built through launch() or follow() fails with
	 * an AssertionError.
	 */
	private static ActivityController<?> controller(Activity activity) {
		for (ActivityController<?> c : opened) {
			if (c.get() == activity) {
				return c;
			}
		}
		throw new AssertionError("not opened");
	}

	/** Opens the activity that from started last, as the system would; null if none. */
	public static Activity follow(Activity from) {
		// Peeks first so that nothing is consumed when no start is pending; getNextStartedActivity
		// then removes this start, so the next follow() sees the one after it.
		Intent next = shadowOf(from).peekNextStartedActivity();
		if (next == null) {
			return null;
		}
		shadowOf(from).getNextStartedActivity();
		return open(next);
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) {
		try {
			// The intent needs an explicit component; the activity is built from the class named
			// there.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
					intent.getComponent().getClassName());
			// setup() runs create, start, postCreate, resume and makes the window visible, and the
			// idle that follows runs work those steps posted.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			opened.add(controller);
			Activity activity = controller.get();
			shadowOf(Looper.getMainLooper()).idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands child's result back to parent, which started it for a result. */
	public static void returnResult(Activity parent, Activity child) {
		ShadowActivity shadow = shadowOf(child);
		// The child must have called finish(); its result code and intent are then delivered to
		// the parent's onActivityResult.
		assertTrue("not finished", child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last SMS code that the server sent to phone. */
	public static String lastCode(String phone) {
		List<StubServer.Sms> sent = server.sentSms();
		// Searches from the end, so the newest code sent to that phone wins.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (sent.get(i).phone().equals(phone)) {
				return sent.get(i).code();
			}
		}
		throw new AssertionError("no SMS to " + phone);
	}

	/** The first list on the activity's screen. */
	public static ListView list(Activity activity) {
		ListView found = find(activity.getWindow().getDecorView(), ListView.class);
		assertNotNull(found);
		return found;
	}

	/** Scrolls the list to position and gives its row. */
	public static View shown(AbsListView list, int position) {
		// setSelection is applied on the next layout, so this waits until position lies between
		// the first and last visible rows; with position 9 and the first visible row at 5, the
		// view is child 4.
		list.setSelection(position);
		await(() -> list.getChildCount() > 0 && list.getFirstVisiblePosition() <= position
				&& position <= list.getLastVisiblePosition());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The first view of type under view, view itself included; null if none. */
	public static <T extends View> T find(View view, Class<T> type) {
		// Searches depth first in child order, so the first match in drawing order is returned.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first view under root that shows text; null if none. */
	public static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Runs the main looper until cond holds. */
	public static void await(BooleanSupplier cond) {
		// The deadline is 15 seconds of wall-clock time, checked before each round, so a condition
		// that never holds fails with "timed out".
		long end = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each round runs what is queued on the main looper, then sleeps 10 ms so background
			// threads, such as HTTP answers, can post to it.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A final idle runs what was posted when the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A callback that keeps what it gets; get() waits for onFinish. */
	public static class Answer<T> extends TaskCallback<T, Failture, Object> {
		public T value;
		public Failture failure;
		boolean finished;

		@Override
		public void onSuccess(T result) {
			value = result;
		}

		@Override
		public void onFailure(Failture f) {
			failure = f;
		}

		@Override
		public void onFinish() {
			finished = true;
		}

		public Answer<T> get() {
			await(() -> finished);
			return this;
		}

		/** The server's status code, or 0 on success. */
		public int code() {
			get();
			// A failure whose exception is not a ZHException throws ClassCastException here; a
			// failure with status 401 gives 401.
			return failure == null ? 0 : ((ZHException) failure.getException()).status_code;
		}
	}
}
