/*
 * Background service that, once created, runs a timer which after one second and then every minute
 * calls GiftControl.giftSendGift with "0", the stored uid and "1", and only logs the reply. Each
 * tick first asks isonline whether this app's process is in the foreground and skips the call
 * otherwise. onDestroy cancels the timer. Binding is not supported, since onBind returns null.
 */
package com.belvarex.xd.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.entity.control.GiftControl;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 系统赠送花朵的服务
 */
public class SystemSendFlowerService extends Service {
	private Timer timer;
	private TimerTask task;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		task = new TimerTask() {

			@Override
			public void run() {
				// The foreground check runs on the timer thread at every tick, so sending pauses
				// while the app is in the background and resumes without rescheduling.
				if (isonline()) {
					MyLog.v("xd", "SystemSendFlowerService类onStart方法中返回数据为："+ GiftControl.giftSendGift("0", CommFuc.getUid(SystemSendFlowerService.this),"1"));
				}
			}
		};

		// true makes the timer thread a daemon, so it does not by itself keep the process alive.
		timer = new Timer(true);
		// 系统延时一秒启动，以后每隔一分钟启动一次
		timer.schedule(task, 1000, 60000);
	}

	 @Override
	 public void onStart(Intent intent,int startId)
	 {
		 super.onStart(intent, startId);
	 }

	/**
	 * 判断应用前台后台
	 */
	public boolean isonline() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		boolean isOnTop = false;
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// getRunningAppProcesses can return null; the app is then treated as not in the
		// foreground.
		if (appProcesses == null)
			return isOnTop;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)) {
				// Only IMPORTANCE_FOREGROUND counts; any lower importance, such as visible or
				// service, leaves the result false.
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)// 即运行状态在前台
				{
					isOnTop = true;
					break;
				}
			}
		}

		return isOnTop;

	}

	@Override
	public void onDestroy() {
		try {
			// A failure while cancelling is ignored, so the stop still reaches the superclass.
			timer.cancel();
		} catch (Exception e) {

		}
		super.onDestroy();
	}
}
