package com.dratera.lib.webview;

/**
 * A cached web resource, as WebviewDataListener.getCache returns it. The app's only listener
 * caches nothing, so it has no fields.
 */
public class ZHWebviewCache {
}
