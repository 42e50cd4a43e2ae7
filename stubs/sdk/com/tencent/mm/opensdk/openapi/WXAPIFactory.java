// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk). Maven Central serves the real one as an AAR
// (wechat-sdk-android-without-mta 6.8.0), but it shares only by handing the message to an installed WeChat
// app; this keeps the subset the app calls, with the same names, and no WeChat app or network behind it.
// Requests sent through any IWXAPI made here are kept in order; sentRequests() shows them.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

	private static final List<BaseReq> sSent = Collections.synchronizedList(new ArrayList<BaseReq>());

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private boolean mRegistered;

			@Override
			public boolean registerApp(String id) {
				mRegistered = true;
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				// This is always true here, whereas the real SDK checks whether the WeChat app is
				// installed.
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!mRegistered || req == null) {
					return false;
				}
				sSent.add(req);
				return true;
			}
		};
	}

	/** Every request sent so far, oldest first. */
	public static List<BaseReq> sentRequests() {
		synchronized (sSent) {
			return new ArrayList<BaseReq>(sSent);
		}
	}
}
