package com.velnebex.gugu.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velnebex.gugu.app.GGConfig;
import com.velnebex.gugu.app.PrefUtil;
import com.dratera.lib.ZHServiceCode;
import com.dratera.lib.async.ThreadManager;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.GsonExclude;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.task.ZHException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.Format;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Base of the API singletons: runs ApiTasks in the background under an owner context, so that
 * the calls of an activity can be cancelled together.
 */
public abstract class ApiBase {

	/**
	 * Skips fields marked @GsonExclude, and formatter fields (such as Company.df), which JSON
	 * never carries and whose JDK internals Gson cannot reflect on.
	 */
	private static final Gson GSON = new GsonBuilder().setExclusionStrategies(
			new ExclusionStrategy() {
				@Override
				public boolean shouldSkipField(FieldAttributes f) {
					return f.getAnnotation(GsonExclude.class) != null
							|| Format.class.isAssignableFrom(f.getDeclaredClass());
				}

				@Override
				public boolean shouldSkipClass(Class<?> clazz) {
					return false;
				}
			}).create();

	/** Owner of new tasks: the front activity's base context, null between pause and resume. */
	protected Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Runs task under owner. Its callbacks come on the main thread: onSuccess or onFailure, then
	 * onFinish; none of them once the task is cancelled.
	 */
	protected <R> void addTask(Context owner, final ApiTask<R> task) {
		ThreadManager.instance().addTask(owner, new FutureTask<R>(task) {
			private volatile boolean cancelled;

			@Override
			public boolean cancel(boolean mayInterruptIfRunning) {
				cancelled = true;
				return super.cancel(mayInterruptIfRunning);
			}

			@Override
			protected void done() {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (!cancelled) {
							deliver(task.callback);
						}
					}
				});
			}

			private void deliver(TaskCallback<R, Failture, Object> cb) {
				try {
					cb.onSuccess(get());
				} catch (ExecutionException e) {
					cb.onFailure(new Failture(e.getCause()));
				} catch (InterruptedException e) {
					cb.onFailure(new Failture(e));
				}
				cb.onFinish();
			}
		});
	}

	/** Cancels the calls made under the activity or under its base context. */
	public void cancelTask(Activity activity) {
		ThreadManager.instance().cancelTask(activity, true);
		ThreadManager.instance().cancelTask(activity.getBaseContext(), true);
	}

	/**
	 * One server call: a form POST to GGConfig.GetHostUrl() + path with the given parameters and
	 * the common ones (token, uid). The reply is {"code":0,"msg":"...","data":...}; a non-zero
	 * code fails with a ZHException, and data becomes the result of the given type.
	 */
	public abstract static class ApiTask<R> implements Callable<R> {

		private final String path;
		private final Type type;
		private final Object[] params;
		private final TaskCallback<R, Failture, Object> callback;

		/** params are name, value pairs; a null value is left out. */
		protected ApiTask(String path, Type type,
				TaskCallback<R, Failture, Object> callback, Object... params) {
			this.path = path;
			this.type = type;
			this.callback = callback;
			this.params = params;
		}

		@Override
		public R call() throws Exception {
			JsonObject reply = JsonParser.parseString(post()).getAsJsonObject();
			int code = reply.get("code").getAsInt();
			if (code != ZHServiceCode.COMM_OK) {
				throw new ZHException(code, reply.get("msg").getAsString());
			}
			return parse(reply.get("data"));
		}

		/** Turns the reply's data into the result. Runs in the background. */
		protected R parse(JsonElement data) {
			return GSON.fromJson(data, type);
		}

		private String post() throws IOException {
			StringBuilder body = new StringBuilder();
			append(body, "token", PrefUtil.Instance().getToken());
			append(body, "uid", PrefUtil.Instance().getUserId());
			for (int i = 0; i < params.length; i += 2) {
				append(body, (String) params[i], params[i + 1]);
			}

			HttpURLConnection conn = (HttpURLConnection) new URL(
					GGConfig.GetHostUrl() + path).openConnection();
			try {
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;) {
					reply.write(buf, 0, n);
				}
				in.close();
				return reply.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		}

		private static void append(StringBuilder body, String name, Object value)
				throws IOException {
			if (value != null) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(name).append('=')
						.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
			}
		}
	}
}
