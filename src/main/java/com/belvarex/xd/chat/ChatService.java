/*
 * Service that starts a ChatConnectionListener when it is created and offers no binder, since
 * onBind returns null. getIntent builds an intent with the service's action, limited to the app's
 * package, for starting it.
 */
package com.belvarex.xd.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class ChatService extends Service {
	public static final String SERVICE_NAME = "com.belvarex.xd.chat.chatservice";
	private Timer timer;
	private TimerTask task;
	private XmppManager xm;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		startChatListener();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}

	public static Intent getIntent() {
		return new Intent(SERVICE_NAME).setPackage("com.belvarex.xd");
	}

	/**
	 * 开启消息监听
	 */
	private void startChatListener() {
		// The listener is built with this service as its context and is not kept in a field.
		new ChatConnectionListener(ChatService.this);
	}
}
