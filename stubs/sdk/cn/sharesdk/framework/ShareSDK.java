// Stand-in for the share service SDK, which can't be had here: the app's own OnekeyShare sends
// its shares through WechatShareHelper, so there is nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Needs no key, meta-data or activity; it does nothing.
	 */
	public static void initSDK(Context context) {
	}
}
