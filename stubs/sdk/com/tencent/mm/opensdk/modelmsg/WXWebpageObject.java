// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk). Maven Central serves the real one as an AAR
// (wechat-sdk-android-without-mta 6.8.0), but it shares only by handing the message to an installed WeChat
// app; this keeps the subset the app calls, with the same names, and no WeChat app or network behind it.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;

	public WXWebpageObject() {
	}

	public WXWebpageObject(String url) {
		webpageUrl = url;
	}
}
