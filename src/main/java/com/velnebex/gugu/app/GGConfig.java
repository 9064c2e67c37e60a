/*
 * Holds the server host and cookie domains and builds base and image URLs from them.
 */
package com.velnebex.gugu.app;

import com.dratera.lib.StaticWrapper;

public class GGConfig {

	public static final String COOKIE_HTTP_DOMAIN = ".cookie-host.example";
	public static final String COOKIE_WEB_DOMAIN = ".cookie-host.example/";

	public static final int ENV_TYPE = 2;

	public static final String getAppHost() {

		String ret = "api.app-host.example";
		// Environment 3 and every other value give the same host here; the switch only picks the
		// default, which the system property may then override.
		switch (StaticWrapper.GetEnvType()) {
		case 3:
			ret = "api.app-host.example";
			break;
		}
		// Tests and local runs point the app at a stand-in server, e.g. -Dgugu.host=127.0.0.1:8089.
		ret = System.getProperty("gugu.host", ret);
		return ret;
	}

	public static String GetHostUrl() {

		String host = getAppHost();
		return String.format("http://%s/", host);
	}

	/**
	 * bleAddress is inserted into the path exactly as given, without encoding.
	 */
	public static String getBleAvatar(String bleAddress) {
		return String.format("http://%s/ugc/img/bluetooth/S/%s.jpg",
				getAppHost(), bleAddress);
	}

}
