// Stand-in for the WeChat SDK (sign-in and sharing), which can't be had here and has no WeChat
// app on this host to talk to.
package com.tencent.mm.sdk.openapi;

/**
 * A request to WeChat.
 */
public abstract class BaseReq {

	/** Tells the answer to this request apart from others. */
	public String transaction;
}
