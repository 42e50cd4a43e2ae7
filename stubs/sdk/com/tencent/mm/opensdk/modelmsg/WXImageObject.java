// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk). Maven Central serves the real one as an AAR
// (wechat-sdk-android-without-mta 6.8.0), but it shares only by handing the message to an installed WeChat
// app; this keeps the subset the app calls, with the same names, and no WeChat app or network behind it.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	public byte[] imageData;
	public String imagePath;

	public WXImageObject() {
	}

	public WXImageObject(byte[] data) {
		imageData = data;
	}

	public WXImageObject(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		imageData = out.toByteArray();
	}
}
