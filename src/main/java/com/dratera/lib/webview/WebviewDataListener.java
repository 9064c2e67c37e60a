package com.dratera.lib.webview;

import java.io.File;

/**
 * Storage hooks of a web view's resource cache; a null directory or entry means no caching.
 */
public interface WebviewDataListener {

	File getCacheDir();

	ZHWebviewCache getCache(String url);

	void insertCache(String url, String file, long sizes);

	void cleanData();
}
