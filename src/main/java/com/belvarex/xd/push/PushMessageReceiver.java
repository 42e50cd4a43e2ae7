/*
 * Handles three push-service broadcasts, chosen by intent action. A delivered message is parsed as
 * JSON for a title and description and, when the "push" preferences allow it and gettask reports
 * that this app is not on top, is passed to notify to post a status-bar notification. A bind
 * result stores the returned user and channel ids in StaticPool just before calling
 * UserControl.userAddToken. A notification click starts the app's launcher activity in a new task.
 */
package com.belvarex.xd.push;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.entity.control.UserControl;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {
	/** TAG to Log */
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	AlertDialog.Builder builder;

	@Override
	public void onReceive(Context context, Intent intent) {
		MyLog.d(TAG, ">>> Receive intent: \r\n" + intent);
		MyLog.d(TAG, "收到intent" + intent.toUri(0));
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {// 如果接收到资源
			// The message payload is JSON text carried in the "message_string" extra.
			String message = intent.getExtras()
                    .getString("message_string");
			MyLog.v("xd", "收到消息" + message);
			String title = "";
			String description = "";
			// Parsing stops at the first missing key, so a payload with a title but no description
			// keeps the title and leaves the description empty.
			try {
				JSONObject jsonObject = new JSONObject(message);
				title = jsonObject.getString("title");
				description = jsonObject.getString("description");
			} catch (JSONException e) {
			}
			SharedPreferences sp = context.getSharedPreferences("push",
					Context.MODE_PRIVATE);
			// Notifications are on by default: an unset "ifpush" key reads as true.
			Boolean ifpush = sp.getBoolean("ifpush", true);
			if (ifpush) {
				// When this app already owns the top task the message is only logged, so no
				// notification is posted while the user is in the app.
				if (gettask(context)) {
					MyLog.v("xd", "收到消息不用通知222");
				} else {
					MyLog.v("xd", "收到消息需要通知");
					notify(context, title, description);
				}

			}
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {// 如果接收到服务
			// 此处仅记录channel id 和 user id
			int errorCode = intent.getIntExtra("error_msg", 0);
			String content = new String(intent.getByteArrayExtra("content"));
			// Only a zero error code stores ids; if the JSON fails to parse, empty ids are still
			// stored and userAddToken still runs.
			if (errorCode == 0) {
				String channel_id = "", user_id = "";
				try {
					JSONObject jsonContent = new JSONObject(content);
					JSONObject params = jsonContent
							.getJSONObject("response_params");
					channel_id = params.getString("channel_id");
					user_id = params.getString("user_id");
				} catch (JSONException e) {
					MyLog.e("PushDemoActivity",
							"Parse bind json infos error: " + e);
				}
				StaticPool.baidu_uid = user_id;
				StaticPool.baidu_channel = channel_id;
				MyLog.v("xd", "绑定百度receiver");
				UserControl.userAddToken(context);
			}
		}else if(intent.getAction().equals(
					"com.baidu.android.pushservice.action.notification.CLICK")){
			Intent xdIntent = new Intent(
						    Intent.ACTION_MAIN);
			 xdIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			 ComponentName cn = new ComponentName("com.belvarex.xd", "com.belvarex.xd.WelcomeActivity");

			 xdIntent.setComponent(cn);

			 // A receiver context has no activity task of its own, so starting an activity from it
			 // needs FLAG_ACTIVITY_NEW_TASK.
			 xdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 context.startActivity(xdIntent);
		}
		
	}

	/**
	 * Builds a launcher intent for the welcome activity, wraps it in a PendingIntent and posts an
	 * auto-cancelling notification whose ticker and body text come from the parsed message.
	 */
	protected void notify(Context context, String title, String description) {
	  Intent intent = new Intent(
			    Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      ComponentName cn = new ComponentName("com.belvarex.xd", "com.belvarex.xd.WelcomeActivity");

      intent.setComponent(cn);

      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			  PendingIntent pi = PendingIntent.getActivity(context, 0,
			    intent, 0);
			  Notification notification = new Notification();
			  notification.icon = R.drawable.xindong;
			  //通知栏显示所用到的图标
			  notification.tickerText = description;
			  //通知刚出现时，状态栏显示的内容
			  notification.defaults=Notification.DEFAULT_LIGHTS;
			  notification.flags |= Notification.FLAG_AUTO_CANCEL; //点击通知后通知消失
			  //在通知栏上点击此通知后要启动的程序
			  notification.setLatestEventInfo(context, title, description, pi);
			  NotificationManager notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			  // Since the id is constant, each new message replaces the notification already shown
			  // instead of adding another.
			  notificationManager.notify(11111, notification);//向通知服务发出这个通知请求，前面的参数是消息id
			 
			 }

			 /**
			  * Asks for the single top running task and returns true only when its base activity
			  * belongs to this app's package; a SecurityException leaves the result false.
			  */
			 public boolean gettask(Context context) {
			  ActivityManager am = null;
			  boolean result = false;
			  try{
			   am = (ActivityManager)context.getApplicationContext().getSystemService
			     (Context.ACTIVITY_SERVICE);
			   List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
			   MyLog.v("xd", "收到消息"+taskList.get(0).baseActivity.getPackageName());

			   if (taskList.get(0).baseActivity.getPackageName().equals("com.belvarex.xd"))
			    result = true;
			  }catch(SecurityException e){
			   e.printStackTrace();
			  }
			  return result;
			 }

}
