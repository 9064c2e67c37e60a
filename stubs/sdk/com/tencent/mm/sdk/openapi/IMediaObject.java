// Stand-in for the WeChat SDK (sign-in and sharing), which can't be had here and has no WeChat
// app on this host to talk to.
package com.tencent.mm.sdk.openapi;

/**
 * The content of a WXMediaMessage.
 */
public interface IMediaObject {
}
