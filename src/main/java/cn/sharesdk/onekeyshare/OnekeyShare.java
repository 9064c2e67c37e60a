/*
 * Collects share parameters through setters into one map and hands that map to WechatShareHelper
 * when show is called. The setters may run in any order, and each one only stores its value.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The app's share front end. It keeps what it is given in a map under the keys that
 * WechatShareHelper reads, and show() sends the map to a WeChat chat; there is no platform list.
 */
public class OnekeyShare {

	/**
	 * Lives as long as the object, so values stay across calls to show, and setting a key again
	 * replaces its earlier value.
	 */
	private final HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();

	/**
	 * A WeChat share needs no authorization, so there is no SSO to turn off.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
		// Both notification values are stored under their own keys, though nothing in this class
		// reads them back.
		shareParamsMap.put("notificationIcon", icon);
		shareParamsMap.put("notificationTitle", title);
	}

	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	/**
	 * The link the share opens.
	 */
	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	/**
	 * The picture of the share; WechatShareHelper turns it into the thumbnail.
	 */
	public void setViewToShare(Bitmap viewToShare) {
		shareParamsMap.put("viewToShare", viewToShare);
	}

	public void setComment(String comment) {
		shareParamsMap.put("comment", comment);
	}

	public void setSite(String site) {
		shareParamsMap.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		shareParamsMap.put("siteUrl", siteUrl);
	}

	/**
	 * Shares to a WeChat chat session (not the timeline).
	 */
	public void show(Context context) {
		// The same map is passed every time, so a second show reuses everything set before it
		// unless a setter overwrote it.
		WechatShareHelper.share(context, shareParamsMap, false);
	}
}
