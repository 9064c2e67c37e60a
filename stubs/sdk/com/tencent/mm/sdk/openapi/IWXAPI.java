// Stand-in for the WeChat SDK (sign-in and sharing), which can't be had here and has no WeChat
// app on this host to talk to.
package com.tencent.mm.sdk.openapi;

/**
 * The app's handle on WeChat.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
