/*
 * Supplies one shared WebviewDataListener that stores nothing: it has no cache directory, finds no
 * cache for any URL, and ignores inserts and cleanup.
 */
package com.velnebex.gugu.webview;

import com.dratera.lib.webview.WebviewDataListener;
import com.dratera.lib.webview.ZHWebviewCache;

import java.io.File;

/**
 * webview自带的缓存机制，对应的默认实现接口。用于不需要缓存的流程。
 * 
 */
public class DefaultDataListener implements WebviewDataListener {

	/**
	 * Created eagerly; the private constructor keeps it the only instance.
	 */
	private static DefaultDataListener instance = new DefaultDataListener();
	
	private DefaultDataListener() {

	}

	public static DefaultDataListener instance() {
		return instance;
	}

	@Override
	public File getCacheDir() {
		return null;
	}

	@Override
	public ZHWebviewCache getCache(String url) {
		return null;
	}

	@Override
	public void insertCache(String url, String file, long sizes) {
		
	}

	@Override
	public void cleanData() {
		
	}

}
