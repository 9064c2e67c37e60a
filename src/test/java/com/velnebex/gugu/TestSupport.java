package com.velnebex.gugu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.task.ZHException;
import com.velnebex.gugu.stubserver.StubServer;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server, and waiting for answers that come back to the main looper.
 */
public final class TestSupport {

	private static StubServer server;

	private TestSupport() {
	}

	/** Starts the stand-in server once and points the app's host at it. */
	public static StubServer server() throws IOException {
		if (server == null) {
			server = new StubServer(0);
		}
		System.setProperty("gugu.host", server.host());
		return server;
	}

	/** The last SMS code that the server sent to phone. */
	public static String lastCode(String phone) {
		List<StubServer.Sms> sent = server.sentSms();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (sent.get(i).phone().equals(phone)) {
				return sent.get(i).code();
			}
		}
		throw new AssertionError("no SMS to " + phone);
	}

	/** Runs the main looper until cond holds. */
	public static void await(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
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
			return failure == null ? 0 : ((ZHException) failure.getException()).status_code;
		}
	}
}
