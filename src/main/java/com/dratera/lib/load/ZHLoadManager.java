package com.dratera.lib.load;

import android.content.Context;
import android.net.Uri;

import com.dratera.lib.StaticWrapper;
import com.dratera.lib.ZHApplication;
import com.dratera.lib.async.ThreadManager;
import com.dratera.lib.data.DataObserver;
import com.dratera.lib.data.DataResolver;
import com.dratera.lib.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads files over HTTP in the background. Each download has a token that stays valid across
 * restarts, so it can be started again later.
 */
public class ZHLoadManager {

	private static final ZHLoadManager INSTANCE = new ZHLoadManager();

	private final HttpDownMgr httpDownMgr = new HttpDownMgr();

	private ZHLoadManager() {
	}

	public static ZHLoadManager Instance() {
		return INSTANCE;
	}

	public HttpDownMgr getHttpDownMgr() {
		return httpDownMgr;
	}

	/**
	 * Starts downloading url into localPath and returns its token; one url always has the same
	 * token. priority and uid are taken as callers pass them and change nothing.
	 */
	public static long download(Context context, int priority, String url, String localPath,
			long uid) {
		long token = url.hashCode() & 0x7fffffffL;
		ZHApplication.APP_PREFERENCE.edit()
				.putString(HttpDownMgr.PREF_PREFIX + token, url + "\n" + localPath).commit();
		INSTANCE.httpDownMgr.startByToken(context, token);
		return token;
	}

	/**
	 * Runs the downloads and tells its observers, through DataResolver, when one ends: type 4 when
	 * the file is complete, type 5 when the download failed. The param is the local path.
	 */
	public static class HttpDownMgr {

		private static final String TAG = "ZHLoad";
		private static final String PREF_PREFIX = "zhload_";
		private static final int TYPE_DONE = 4;
		private static final int TYPE_FAILED = 5;

		public void registerObserver(DataObserver observer, int type) {
			DataResolver.instance().registerObserver("download/" + type, observer);
		}

		/** Whether uri announces an end of the given type. */
		public boolean isThisType(Uri uri, int type) {
			return ("/download/" + type).equals(uri.getPath());
		}

		/** Downloads the file of token again from the start; an unknown token does nothing. */
		public void startByToken(Context context, final long token) {
			String task = ZHApplication.APP_PREFERENCE.getString(PREF_PREFIX + token, null);
			if (task == null) {
				return;
			}
			final String url = task.substring(0, task.indexOf('\n'));
			final String localPath = task.substring(task.indexOf('\n') + 1);
			// Owned by the application, so that closing a screen doesn't cancel the download.
			ThreadManager.instance().addTask(context.getApplicationContext(), new Runnable() {
				@Override
				public void run() {
					int type = TYPE_FAILED;
					try {
						fetch(url, new File(localPath));
						type = TYPE_DONE;
					} catch (IOException e) {
						MLog.e(TAG, "download " + url, e);
					}
					Uri uri = new Uri.Builder().scheme(StaticWrapper.getSchemaString())
							.authority(DataResolver.AUTHORITY).path("download/" + type)
							.appendQueryParameter("token", String.valueOf(token)).build();
					DataResolver.instance().notifyChange(uri, localPath);
				}
			});
		}

		private static void fetch(String url, File file) throws IOException {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode());
				}
				file.getParentFile().mkdirs();
				try (InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file)) {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				}
			} finally {
				conn.disconnect();
			}
		}
	}
}
