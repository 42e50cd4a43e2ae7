/*
 * Shares text, web pages and network images to WeChat through its open SDK, either to a chat or to
 * the timeline. Each public method builds a WXMediaMessage and hands it to send. send checks that
 * WeChat is installed, stamps a transaction id, picks the scene and shows a toast on failure.
 * sendImangeToWXByUrl downloads on a new thread and sends from there; it returns nothing, so its
 * failures reach the user only as toasts. showToast posts every message through a main-looper
 * Handler, which lets send run on that background thread.
 */
package com.belvarex.xd.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享：文字、网页链接、网络图片，发到好友会话或朋友圈
 */
public class WeChat {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final int THUMB_SIZE = 150;

	private Context mContext;
	private IWXAPI mApi;
	/**
	 * Bound to the main looper, so toasts can be requested from any thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public WeChat(Context context) {
		mContext = context;
		// Created and registered once per instance; every later send goes through this object.
		mApi = WXAPIFactory.createWXAPI(context, APP_ID, true);
		mApi.registerApp(APP_ID);
	}

	/**
	 * 分享文字
	 * 
	 * @param isTimeline true发到朋友圈，false发给好友
	 */
	public boolean sendTextToWx(String text, boolean isTimeline) {
		WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
		msg.description = text;
		return send("text", msg, isTimeline);
	}

	/**
	 * 分享网页链接
	 */
	public boolean sendUrlToWx(String title, String description, Bitmap thumb, String url, boolean isTimeline) {
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
		msg.title = title;
		msg.description = description;
		if (thumb != null) {
			// Scaled to 150 x 150 whatever the source shape, so a 300 x 200 thumbnail is squeezed
			// into a square.
			msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
		}
		return send("webpage", msg, isTimeline);
	}

	/**
	 * 分享网络图片：先下载图片(有缓存用缓存)，再发送
	 */
	public void sendImangeToWXByUrl(final String url, final boolean isTimeline) {
		new Thread() {
			@Override
			public void run() {
				// Runs off the main thread because it may fetch over the network. A null byte
				// array and undecodable bytes both end in the failure toast.
				byte[] bytes = HttpUtil.getImageBytesFromCacheAndUrl(url);
				Bitmap bmp = bytes == null ? null : ImageUtils.getBitmap(bytes);
				if (bmp == null) {
					showToast("图片获取失败，无法分享");
					return;
				}
				// The message carries the full downloaded bytes; only the thumbnail is scaled
				// down.
				WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bytes));
				msg.setThumbImage(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true));
				send("img", msg, isTimeline);
			}
		}.start();
	}

	private boolean send(String type, WXMediaMessage msg, boolean isTimeline) {
		if (!mApi.isWXAppInstalled()) {
			showToast("您还没有安装微信");
			return false;
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The type prefix followed by the current millisecond count, for example "text" then the
		// digits, so requests of one type still get distinct ids.
		req.transaction = type + System.currentTimeMillis();
		req.message = msg;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		boolean sent = mApi.sendReq(req);
		if (!sent) {
			showToast("分享到微信失败");
		}
		return sent;
	}

	private void showToast(final String text) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
