// Stand-in for the Baidu Cloud Push SDK (com.baidu.android.pushservice), not served by Maven Central.
// startWork records the start and answers the bind at once, inside the app: it broadcasts
// ACTION_RECEIVE with a user id and channel id made for this device, as the real service does
// after binding. Nothing is sent over any network.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

	private static boolean sStarted;
	private static int sLoginType = -1;
	private static String sApiKey;

	public static void startWork(Context context, int loginType, String apiKey) {
		sStarted = true;
		sLoginType = loginType;
		sApiKey = apiKey;

		SharedPreferences sp = context.getSharedPreferences("baidu_push_standin", Context.MODE_PRIVATE);
		String device = sp.getString("device", "");
		if (device.length() == 0) {
			device = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("device", device).commit();
		}
		String userId = String.valueOf(Math.abs((long) device.hashCode()) + 1000000000L);
		String channelId = String.valueOf(Math.abs((long) device.substring(16).hashCode()) + 3000000000L);
		String content = "{\"response_params\":{\"appid\":\"standin\",\"channel_id\":\"" + channelId
				+ "\",\"user_id\":\"" + userId + "\"},\"request_id\":\"" + device.substring(0, 8) + "\"}";

		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushConstants.EXTRA_CONTENT, content.getBytes());
		context.sendBroadcast(intent);
	}

	/**
	 * This ignores the context and only tells whether startWork ran in this process, unlike the
	 * real SDK, which reports its link to the push service.
	 */
	public static boolean isConnected(Context context) {
		return sStarted;
	}

	/** What the last startWork was given: the login type (-1 before any start). */
	public static int getStartedLoginType() {
		return sLoginType;
	}

	/** What the last startWork was given: the api key (null before any start). */
	public static String getStartedApiKey() {
		return sApiKey;
	}
}
