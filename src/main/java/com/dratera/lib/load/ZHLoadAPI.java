/*
 * Declares the transfer calls the app implements. Each takes its request and reports the outcome
 * later through a TaskCallback, with a Failture on error. ZHLoadManager reaches it through
 * StaticWrapper.getLoadApi.
 */
package com.dratera.lib.load;

import android.content.Context;

import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;

/**
 * The app's transport for uploads, downloads, file fetches and link conversion.
 */
public interface ZHLoadAPI {

	void uploadFile(Context context, HttpUploadInfo upInfo,
			TaskCallback<UploadFileRes, Failture, Object> callback);

	void uploadFileV2(Context context, HttpNewUploadInfo upInfo,
			TaskCallback<UploadFileRes, Failture, Object> callback);

	void downloadFile(HttpDownloadInfo downinfo,
			TaskCallback<DownloadFileRes, Failture, Object> taskCallback);

	void getFile(HttpDownloadInfo downinfo,
			TaskCallback<String, Failture, Object> taskCallback);

	void convertLink(Context context, String homePageurl,
			TaskCallback<LinkToTemplateMgr.LinkConvertResult, Failture, Object> taskCallback);
}
