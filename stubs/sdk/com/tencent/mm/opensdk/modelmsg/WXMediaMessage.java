// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk). Maven Central serves the real one as an AAR
// (wechat-sdk-android-without-mta 6.8.0), but it shares only by handing the message to an installed WeChat
// app; this keeps the subset the app calls, with the same names, and no WeChat app or network behind it.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject object) {
		mediaObject = object;
	}

	public final void setThumbImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}
}
