// Stand-in for the WeChat SDK (sign-in and sharing), which can't be had here and has no WeChat
// app on this host to talk to.
package com.tencent.mm.sdk.openapi;

/**
 * Sending a message to a WeChat chat or to the timeline.
 */
public class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		/** WXSceneSession or WXSceneTimeline. */
		public int scene;
	}
}
