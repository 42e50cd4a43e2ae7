// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk). Maven Central serves the real one as an AAR
// (wechat-sdk-android-without-mta 6.8.0), but it shares only by handing the message to an installed WeChat
// app; this keeps the subset the app calls, with the same names, and no WeChat app or network behind it.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}
	}
}
