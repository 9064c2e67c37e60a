package com.velnebex.gugu.api;

import com.dratera.lib.async.http.Failture;
import com.dratera.lib.load.DownloadFileRes;
import com.dratera.lib.load.HttpDownloadInfo;
import com.dratera.lib.task.TaskCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a file with a GET of its full URL and writes it to its local path; any reply but 200
 * fails.
 */
public class TaskDownload extends ApiBase.ApiTask<DownloadFileRes> {

	private final HttpDownloadInfo info;

	public TaskDownload(HttpDownloadInfo info,
			TaskCallback<DownloadFileRes, Failture, Object> cb) {
		super(null, DownloadFileRes.class, cb);
		this.info = info;
	}

	@Override
	public DownloadFileRes call() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + info.url);
			}
			File file = new File(info.localPath);
			file.getParentFile().mkdirs();
			try (InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
			}
		} finally {
			conn.disconnect();
		}
		DownloadFileRes res = new DownloadFileRes();
		res.localPath = info.localPath;
		return res;
	}
}
