/*
 * Caches one WeChatUtil per app id in a static map, and registers that id with the WeChat SDK on
 * request.
 */
package com.dratera.lib.util;

import com.dratera.lib.ZHApplication;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * WeChat access for one app id; one instance per app id.
 */
public class WeChatUtil {

	private static final HashMap<String, WeChatUtil> INSTANCES = new HashMap<String, WeChatUtil>();

	private final String appId;

	private WeChatUtil(String appId) {
		this.appId = appId;
	}

	/**
	 * Synchronized, so two threads asking for the same new id cannot both create and store an
	 * instance.
	 */
	public static synchronized WeChatUtil getInstance(String appId) {
		WeChatUtil util = INSTANCES.get(appId);
		if (util == null) {
			util = new WeChatUtil(appId);
			INSTANCES.put(appId, util);
		}
		return util;
	}

	/** Registers the app id with WeChat. */
	public void regToWc() {
		WXAPIFactory.createWXAPI(ZHApplication.APP_CONTEXT, appId).registerApp(appId);
	}
}
