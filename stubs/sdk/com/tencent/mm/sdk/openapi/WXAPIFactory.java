// Stand-in for the WeChat SDK (sign-in and sharing), which can't be had here and has no WeChat
// app on this host to talk to.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.HashMap;

/**
 * Gives one IWXAPI per app id. With no WeChat here, registerApp records the id and returns true,
 * and sendReq keeps the request (see LocalWXAPI.getLastReq) and returns false, as nothing
 * delivers it.
 */
public class WXAPIFactory {

	private static final HashMap<String, LocalWXAPI> APIS = new HashMap<String, LocalWXAPI>();

	private WXAPIFactory() {
	}

	/**
	 * context is not used here, while the SDK needs it to reach the WeChat app; calls with the
	 * same app id share one api and its state.
	 */
	public static synchronized IWXAPI createWXAPI(Context context, String appId) {
		LocalWXAPI api = APIS.get(appId);
		if (api == null) {
			api = new LocalWXAPI();
			APIS.put(appId, api);
		}
		return api;
	}

	/** The IWXAPI of this host. */
	public static class LocalWXAPI implements IWXAPI {

		private String registeredAppId;
		private BaseReq lastReq;

		@Override
		public boolean registerApp(String appId) {
			registeredAppId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			lastReq = req;
			return false;
		}

		/** The app id last registered, or null. */
		public String getRegisteredAppId() {
			return registeredAppId;
		}

		/** The request last sent, or null. */
		public BaseReq getLastReq() {
			return lastReq;
		}
	}
}
