/*
 * Records each download request in the shared preferences under a token made from its url, then
 * runs it through the app's ZHLoadAPI. When the transfer ends, HttpDownMgr announces it through
 * DataResolver on a URI whose path carries the result type, and observers registered for that type
 * get the local path. Because the record is kept, startByToken can run the same download again
 * later.
 */
package com.dratera.lib.load;

import android.content.Context;
import android.net.Uri;

import com.dratera.lib.StaticWrapper;
import com.dratera.lib.ZHApplication;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.data.DataObserver;
import com.dratera.lib.data.DataResolver;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.util.MLog;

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
		// Masking keeps the token non-negative: a url whose hashCode is -5 gets 2147483643. Two
		// urls with equal hash codes share a token, and the later one overwrites the record.
		long token = url.hashCode() & 0x7fffffffL;
		// The record is the url and the path joined by a newline. commit writes it synchronously,
		// so startByToken below reads it at once. This needs ZHApplication.onCreate to have run.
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
		public static final int TYPE_DONE = 4;
		public static final int TYPE_FAILED = 5;

		public void registerObserver(DataObserver observer, int type) {
			DataResolver.instance().registerObserver("download/" + type, observer);
		}

		/** Whether uri announces an end of the given type. */
		public boolean isThisType(Uri uri, int type) {
			// Compares against the raw path, leading slash included, so a URI from notifyEnd with
			// type 4 matches /download/4.
			return ("/download/" + type).equals(uri.getPath());
		}

		/**
		 * Downloads the file of token again from the start, through the app's ZHLoadAPI; an
		 * unknown token does nothing.
		 */
		public void startByToken(Context context, final long token) {
			String task = ZHApplication.APP_PREFERENCE.getString(PREF_PREFIX + token, null);
			if (task == null) {
				return;
			}
			HttpDownloadInfo info = new HttpDownloadInfo();
			// Split at the first newline, so the url must contain none while the path may.
			info.url = task.substring(0, task.indexOf('\n'));
			info.localPath = task.substring(task.indexOf('\n') + 1);
			final String localPath = info.localPath;
			// Needs a load API set in StaticWrapper; the record is not removed when the download
			// ends.
			StaticWrapper.getLoadApi().downloadFile(info,
					new TaskCallback<DownloadFileRes, Failture, Object>() {
						@Override
						public void onSuccess(DownloadFileRes res) {
							notifyEnd(token, TYPE_DONE, localPath);
						}

						@Override
						public void onFailure(Failture f) {
							MLog.e(TAG, "download " + localPath, f.getException());
							notifyEnd(token, TYPE_FAILED, localPath);
						}
					});
		}

		private static void notifyEnd(long token, int type, String localPath) {
			Uri uri = new Uri.Builder().scheme(StaticWrapper.getSchemaString())
					.authority(DataResolver.AUTHORITY).path("download/" + type)
					.appendQueryParameter("token", String.valueOf(token)).build();
			DataResolver.instance().notifyChange(uri, localPath);
		}
	}
}
