/*
 * Implements the library's ZHLoadAPI interface as one lazily created singleton, obtained through
 * ZHApis.getHttpLoadAPI. downloadFile wraps the download description and its callback in a
 * TaskDownload and queues it through addTask from ApiBase. The outcome is reported only through
 * the callback, as a DownloadFileRes or a Failture.
 */
package com.velnebex.gugu.api;

import android.content.Context;

import com.dratera.lib.StaticWrapper;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.load.DownloadFileRes;
import com.dratera.lib.load.HttpDownloadInfo;
import com.dratera.lib.load.HttpNewUploadInfo;
import com.dratera.lib.load.HttpUploadInfo;
import com.dratera.lib.load.LinkToTemplateMgr;
import com.dratera.lib.load.UploadFileRes;
import com.dratera.lib.load.ZHLoadAPI;
import com.dratera.lib.task.TaskCallback;

public class ZHHttpLoadAPI extends ApiBase implements ZHLoadAPI {

	private static ZHHttpLoadAPI mInstance = null;
	private static final Object lock = new Object();

	/**
	 * Uses the same double-checked creation as ZHApiAA.Instance, but with its own lock object, so
	 * the two singletons never block each other while being created.
	 */
	protected static ZHHttpLoadAPI Instance() {

		if (mInstance == null) {
			synchronized (lock) {
				if (mInstance == null) {
					mInstance = new ZHHttpLoadAPI();
				}
			}
		}

		return mInstance;
	}

	private ZHHttpLoadAPI() {

	}

	@Override
	public void uploadFile(Context context, HttpUploadInfo upInfo,
			TaskCallback<UploadFileRes, Failture, Object> callback) {

	}
	@Override
	public void uploadFileV2(Context context, HttpNewUploadInfo upInfo,
			TaskCallback<UploadFileRes, Failture, Object> callback){
	    
	}

	/**
	 * TaskDownload is built without a Context, unlike the ZHApiAA tasks; the only Context involved
	 * is the one passed to addTask.
	 */
	@Override
	public void downloadFile(HttpDownloadInfo downinfo,
			TaskCallback<DownloadFileRes, Failture, Object> taskCallback) {
		// Owned by the application, so that closing a screen doesn't cancel the download.
		addTask(StaticWrapper.APP_CONTEXT, new TaskDownload(downinfo, taskCallback));
	}

	@Override
	public void getFile(HttpDownloadInfo downinfo,
			TaskCallback<String, Failture, Object> taskCallback) {

	}

	@Override
	public void convertLink(Context context, String homePageurl,
			TaskCallback<LinkToTemplateMgr.LinkConvertResult, Failture, Object> taskCallback) {

	}

}
