/*
 * Static helpers shared across screens. They cover session teardown and forced logout, success
 * checks on server JSON replies, the user id kept in memory and in shared preferences, unit and
 * distance formatting, time parsing, audio playback and a few view utilities. Login state lives in
 * StaticPool fields that are mirrored into the "user" and "user_shared" preference files. setUid,
 * getUid and clearUerShared read and write these together, and showDialog and exitSys tear them
 * down. The parseResult overloads are the common success test for a reply, and the Activity
 * overload can end the session through showDialog.
 */
package com.belvarex.xd.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.chat.ChatService;
import com.belvarex.xd.chat.XmppManager;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.login.LoginActivity;
import com.belvarex.xd.login.RegistActivity;
import com.belvarex.xd.service.SystemSendFlowerService;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every member is static. The one field is a MediaPlayer shared by getMediaPlayer and both
 * startPlayingAudio overloads and created on first use, so a sound started through
 * startPlayingAudio replaces whatever that player was playing.
 */
public class CommFuc {
	// 公用mediaPlayer，保证音频播放唯一
	private static MediaPlayer mMplayer = null;

	/**
	 * 从系统中真正的退出
	 * 
	 * @param context
	 */
	public static void exitSys(Context context) {
		// 登陆类型设为初始值0--未登录状态
		StaticPool.login_type = 0;
		// 停止系统发花服务
		Intent flowerIntent = new Intent(context, SystemSendFlowerService.class);
		context.stopService(flowerIntent);
		// Each remaining teardown step sits in its own try block, so a failure in one does not
		// skip the others: stopping the chat service, finishing the screen, deleting the cached
		// folder and disconnecting XMPP all still run.
		try {
			context.stopService(ChatService.getIntent());
		} catch (Exception e) {
		}
		// 用BroadcastReceiver关闭所有activity
		Intent mIntent = new Intent();
		// This string must match the action the activities' receivers listen for; showDialog sends
		// the same string.
		mIntent.setAction("ExitApp"); // 自定义广播名称
		// 发送一条广播，告诉所有的Activity，关闭它们自己
		context.sendBroadcast(mIntent);

		// The cast throws ClassCastException when context is not an Activity; the exception is
		// caught and printed, and the later steps still run.
		try {
			((Activity) context).finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			FileUtils.deleteFolder(FileUtils.FolderType.HOMEPAGE_URL);
		} catch (Exception e) {
		}
		try {
			XmppManager.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新组装data字段，将其中的对象包装为数组
	 * 
	 * @param data
	 * @return
	 */
	public static String parseDataString(String data) {
		MyLog.v("xd","CommFuc类parseDataString方法收到数据：" + data);
		String result = data;
		// Keeps everything up to and including the "data:" marker, drops the last character, wraps
		// every brace in the rest in square brackets and appends a closing brace. For example,
		// {"data:"{"a":1}} becomes {"data:"[{"a":1}]}; nested objects get wrapped as well.
		try {
			result = result.substring(0, result.indexOf("\"data:\"") + "\"data:\"".length())
					+ result.substring(result.indexOf("\"data:\"") + "\"data:\"".length(), result.length() - 1).replace("{",
							"[{").replace("}", "}]")
					+ "}";
		} catch (Exception e) {
			// Any exception, such as a null input or a string too short for the substring bounds,
			// returns the input unchanged.
			result = data;
			MyLog.v("xd","CommFuc类parseDataString方法出错");
		}
		MyLog.v("xd","CommFuc类parseDataString方法重新组装data后返回数据：" + result);
		return result;
	}

	/**
	 * 判断今日是否为用户首次登陆
	 * 
	 * @param timeStr
	 * @param user
	 */
	public static void checkTodayFirstLogin(String timeStr, User user) {
		// A non-numeric time or a null user throws inside the try, and the catch leaves
		// StaticPool.TOADY_FIRST_LOGIN at whatever it held before.
		try {
			String lastLoginTime = user.getLastLoginTime();
			// With no stored last-login time, the login counts as the first one today.
			if (StringUtils.isEmpty(lastLoginTime)) {
				StaticPool.TOADY_FIRST_LOGIN = true;
			} else {
				String serverLoginTime = timeStr;
				// Both values are Unix seconds; multiplying by 1000 gives the milliseconds Date
				// expects. The year, month and day below are read in the device's time zone.
				Date serverLoginDate = new Date(Long.parseLong(serverLoginTime) * 1000);
				Date lastLoginDate = new Date(Long.parseLong(lastLoginTime) * 1000);
				boolean flag = false;
				// The flag is set when the server year is later, otherwise when the month is
				// later, otherwise when the day of month is later. For the same year, month and
				// day it stays false.
				if (serverLoginDate.getYear() > lastLoginDate.getYear()) {
					flag = true;
				} else if (serverLoginDate.getMonth() > lastLoginDate.getMonth()) {
					flag = true;
				} else if (serverLoginDate.getDate() > lastLoginDate.getDate()) {
					flag = true;
				}
				StaticPool.TOADY_FIRST_LOGIN = flag;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 转化数据（直接判断数据是否成功）
	 * 
	 * @param context
	 * @param code
	 * @param result
	 * @return
	 */
	public static boolean parseResult(Context context, String code, String result) {
		boolean flag = false;
		MyJsonParser myJsonParser = new MyJsonParser(result);
		MyLog.v("xd","state:" + myJsonParser.getState());
		MyLog.v("xd","code:" + myJsonParser.getCode());
		// Success needs both state "1" and a reply code equal to the expected one; a reply with
		// state 1 but a different code still counts as failure.
		if (myJsonParser.getState().equals("1") && myJsonParser.getCode().equals(code)) {
			flag = true;
		} else {
			// On failure the server's intro text is shown as a toast, but only when it has
			// non-blank content.
			if (myJsonParser.getIntro() != null && myJsonParser.getIntro().trim().length() > 0) {
				Toast.makeText(context, myJsonParser.getIntro(), Toast.LENGTH_SHORT).show();
			}
		}
		return flag;
	}

	/**
	 * 转化数据（直接判断数据是否成功）
	 * 
	 * @param context
	 * @param code
	 * @param myJsonParser
	 * @return
	 */
	public static boolean parseResult(final Activity context, String code, MyJsonParser myJsonParser) {
		boolean flag = false;
		MyLog.v("xd","state:" + myJsonParser.getState());
		MyLog.v("xd","code:" + myJsonParser.getCode());
		// Code 0046 is tested before the state, so whatever the state, this returns false and
		// opens the dialog whose OK button ends the session.
		if ("0046".equals(myJsonParser.getCode())) {
			flag = false;
			showDialog(context, "", myJsonParser.getIntro(), R.drawable.money_alipayinfoicon);
		} else if (myJsonParser.getState().equals("1") && myJsonParser.getCode().equals(code)) {
			flag = true;
		} else {
			if (myJsonParser.getIntro() != null && myJsonParser.getIntro().trim().length() > 0) {
				Toast.makeText(context, myJsonParser.getIntro(), Toast.LENGTH_SHORT).show();
			}
		}
		return flag;
	}

	/**
	 * 登录异常通知界面
	 * 
	 * @param context
	 * @param strTitle
	 * @param strText
	 * @param icon
	 */
	public static void showDialog(final Activity context, String strTitle, String strText, int icon) {
		AlertDialog.Builder tDialog = new AlertDialog.Builder(context);
		tDialog.setIcon(icon);
		tDialog.setTitle(strTitle);
		tDialog.setMessage(strText);
		tDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The OK handler ends the session in this order. It sends a logout request on a
				// background thread, blanks the saved credentials and sets uid to "0", resets the
				// StaticPool session fields, tells all screens to close and stops the chat
				// service. Last, it opens the login screen and finishes this activity.
				logOut(context);
				CommFuc.clearUerShared(context);
				StaticPool.loginToken = "";
				StaticPool.regist_send_gift = "";
				StaticPool.other_uid = "";
				StaticPool.focus_Time = "0";
				Intent mIntent = new Intent();
				mIntent.setAction("ExitApp"); // 自定义广播名称
				context.sendBroadcast(mIntent);
				try {
					context.stopService(ChatService.getIntent());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent to_login_intent = new Intent();
				to_login_intent.setClass(context, LoginActivity.class);
				context.startActivity(to_login_intent);
				context.finish();
			}
		});
		tDialog.show();
	}
	
	private static void logOut(final Activity context){
		// Runs on a new thread that nothing waits for. The uid is looked up only when the thread
		// runs; showDialog does not clear StaticPool.uid, which getUid checks first.
		new Thread(){
			@Override
			public void run() {
				super.run();
				UserControl.userLogOut(getUid(context));
			}
		}.start();
	}

	/**
	 * 转化数据（直接判断数据是否成功）
	 * 
	 * @param code
	 * @param result
	 * @return
	 */
	public static boolean parseResult(String code, String result) {
		// Same success test as the Context overload, but silent: a failed reply shows no toast.
		boolean flag = false;
		MyJsonParser myJsonParser = new MyJsonParser(result);
		MyLog.v("xd","state:" + myJsonParser.getState());
		MyLog.v("xd","code:" + myJsonParser.getCode());
		if (myJsonParser.getState().equals("1") && myJsonParser.getCode().equals(code)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 转化数据（直接判断数据是否成功）
	 * 
	 * @param code
	 * @param myJsonParser
	 * @return
	 */
	public static boolean parseResult(String code, MyJsonParser myJsonParser) {
		// Takes a parser that is already built, so a reply parsed once can be checked without
		// parsing it again.
		boolean flag = false;
		MyLog.v("xd","state:" + myJsonParser.getState());
		MyLog.v("xd","code:" + myJsonParser.getCode());
		if (myJsonParser.getState().equals("1") && myJsonParser.getCode().equals(code)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 设置用户uid
	 * 
	 * @param context
	 * @param uid
	 */
	public static void setUid(Context context, String uid) {
		// Writes both to memory and to the "user" preferences; commit writes before returning, so
		// getUid in a later process still finds the value.
		StaticPool.uid = uid;
		SharedPreferences userShared = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		Editor userSharedEditor = userShared.edit();
		userSharedEditor.putString("uid", uid);
		userSharedEditor.commit();
	}

	public static String getUid(Context context) {
		String uid = "";
		// Lookup order is StaticPool.uid, then the cached user's id, then the "user" preferences,
		// else an empty string. After clearUerShared that preference holds "0", so with nothing in
		// memory this returns "0", not an empty string.
		if (StringUtils.isNotEmpty(StaticPool.uid)) {
			uid = StaticPool.uid;
		} else if (StaticPool.user != null) {
			uid = StaticPool.user.getId();
		}
		if (StringUtils.isEmpty(uid)) {
			uid = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", "");
		}
		return uid;
	}

	/**
	 * 得到自定义的progressDialog
	 * 
	 * @param context
	 * @return
	 */
	public static Dialog createLoadingDialog(Activity context) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		// The animation starts before the dialog exists, so the image is already animating when
		// the caller shows the dialog.
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		// Create custom dialog object
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		// Only the inner dialog_view layout becomes the content, sized -1 by -1 (MATCH_PARENT both
		// ways). The caller still has to show the dialog.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(-1, -1));// 设置布局

		return loadingDialog;
	}

	public static boolean saveUerShared(String muserNameStr, String mpasswordStr, Context context) {
		boolean flag = true;
		try {
			// Username and password go to "user_shared", a file separate from the "user" file that
			// holds the uid. The result only reports whether an exception was thrown.
			SharedPreferences userShared = context.getSharedPreferences("user_shared", Context.MODE_PRIVATE);
			Editor userSharedEditor = userShared.edit();
			// 保存设置
			userSharedEditor.putString("username", muserNameStr);
			userSharedEditor.putString("password", mpasswordStr);
			userSharedEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	public static boolean clearUerShared(Context context) {
		boolean flag = true;
		try {
			SharedPreferences userShared = context.getSharedPreferences("user_shared", Context.MODE_PRIVATE);
			// The keys are blanked rather than removed, so readers get empty strings.
			Editor userSharedEditor = userShared.edit();
			// 保存设置
			userSharedEditor.putString("username", "");
			userSharedEditor.putString("password", "");
			userSharedEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		try {
			// The uid is set to "0" rather than removed. Failures in this block are ignored, so
			// the returned flag reflects only the block above.
			SharedPreferences userShared = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			Editor userSharedEditor = userShared.edit();
			// 保存设置
			userSharedEditor.putString("uid", "0");
			userSharedEditor.commit();
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * 获得分辨率，dip与px互转
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 11 dip at density 1.5 is
		// 16.5, plus 0.5 gives 17 px.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 17 px at density 1.5 is 11.33, plus 0.5 truncates to 11 dip.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 获得屏幕宽度和高度
	 * 
	 * @param activity
	 * @return
	 */
	public static int[] getScreenWidthAndHeight(Activity activity) {
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		return new int[] { width, height };
	}

	/**
	 * 距离处理
	 * 
	 * @param distanceStr
	 * @return
	 */
	public static String getDistance(String distanceStr) {
		// The input is read as kilometres; null or non-numeric text becomes 0 and prints as "0M".
		double distance = parseDouble(distanceStr, 0);
		String result;
		// Above 1 km it prints kilometres rounded half-up to two places, so 1.2345 gives 1.23KM.
		// At 1 km or less it prints whole metres, truncated: 0.5678 gives 567M, and exactly 1
		// gives 1000M.
		if (distance > 1) {
			result = new StringBuilder().append(new BigDecimal(distance).setScale(2, 4).doubleValue()).append("KM")
					.toString();
		} else {
			result = new StringBuilder().append((int) (distance * 1000)).append("M").toString();
		}
		return result;
	}

	/**
	 * 两点间的距离（千米）
	 * 
	 * @param lat_a
	 * @param lng_a
	 * @param lat_b
	 * @param lng_b
	 * @return
	 */
	public static String getDistance(double lat_a, double lng_a, double lat_b, double lng_b) {
		double radLat1 = Math.PI * lat_a / 180;
		double radLat2 = Math.PI * lat_b / 180;
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180;
		// 半正矢公式，地球半径单位为米
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2))) * 6378137;
		// s is in metres, using radius 6378137, and is returned as kilometres rounded half-up to
		// two places, with no unit. For example, two points one degree of latitude apart on the
		// same meridian give s = 0.0174533 times 6378137, about 111319 m, returned as "111.32".
		return new StringBuilder().append(new BigDecimal(s / 1000).setScale(2, 4).doubleValue()).toString();
	}

	/**
	 * 获得playAudio对象
	 * 
	 * @return
	 */
	public static MediaPlayer getMediaPlayer() {
		// Returns the same player that startPlayingAudio uses, so anything a caller does to it
		// affects that playback.
		if (mMplayer == null) {
			mMplayer = new MediaPlayer();
		}
		return mMplayer;
	}

	/**
	 * 声音播放
	 * 
	 * @param filePath
	 */
	public static void startPlayingAudio(String filePath) {
		if (mMplayer == null) {
			mMplayer = new MediaPlayer();
		}
		try {
			// stop is not valid in every player state, so it is guarded on its own to make sure
			// reset still runs. reset puts the player back in the idle state that setDataSource
			// needs.
			mMplayer.stop();
		} catch (Exception e) {
		}
		try {
			mMplayer.reset();
		} catch (Exception e) {
		}
		try {
			MyLog.v("xd","Commfuc类开始播放声音！" + filePath);
			mMplayer.setDataSource(filePath);
			mMplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// prepare blocks the calling thread until the source is ready. A bad path or format is
			// printed, and nothing plays.
			mMplayer.prepare();
			mMplayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 声音播放
	 * 
	 * @param urlStr
	 */
	public static void startPlayingAudio(final String urlStr,int i) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Both the fetch from cache or network and the blocking prepare run on this new
				// thread, not on the caller's.
				String path = HttpUtil.getAudioFromCacheAndUrl(urlStr);
				startPlayingAudio(path);
			}

		}.start();
	}

	/**
	 * String 转成Integer ,默认值为defaultInt
	 * 
	 * @param numStr
	 * @param defaultInt
	 * @return
	 */
	public static int parseInt(String numStr, int defaultInt) {
		int result = defaultInt;
		try {
			// Any failure, including null or text such as "12a", returns defaultInt.
			result = Integer.parseInt(numStr);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * String 转成Double ,默认值为defaultDouble
	 * 
	 * @param numStr
	 * @param defaultDouble
	 * @return
	 */
	public static double parseDouble(String numStr, double defaultDouble) {
		double result = defaultDouble;
		try {
			// Null and non-numeric text both return defaultDouble.
			result = Double.parseDouble(numStr);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 设置ListView适配后的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is built fresh, with no recycled view, and measured with an unspecified
			// spec (0), so it reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The total is the row heights plus one divider between each pair: 3 rows of 100 px with a
		// 2 px divider give 304. The height is set once, so call this again after the adapter's
		// data changes.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 收起软键盘
	 * 
	 * @param activity
	 */
	public static void downKeyboard(Activity activity) {
		// When no view has focus, getCurrentFocus returns null; the resulting exception is caught
		// and printed, and the keyboard is left as it is.
		try {
			((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 格式化输出 时间
	 * 
	 * @param timeStr
	 * @param formatStr
	 * @param defaultStr
	 */
	public static String parseTime(String timeStr, String formatStr, String defaultStr) {
		MyLog.v("xd","CommFuc类parseTime方法中得到数据为：" + timeStr + " formatStr " + formatStr + " defaultStr " + defaultStr);
		String result = defaultStr;
		try {
			// timeStr is Unix seconds, and appending "000" turns it into milliseconds, so "1"
			// becomes 1000 ms. A null timeStr becomes "null000", which fails to parse and yields
			// defaultStr. Only NumberFormatException is caught, so an invalid pattern throws to
			// the caller.
			java.util.Date UnixTime = new java.util.Date(Long.parseLong(timeStr + "000"));
			// now format the java date
			SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
			result = sdf.format(UnixTime);
		} catch (NumberFormatException e) {
			MyLog.v("xd","CommFuc类parseTime方法中解析时间失败");
			e.printStackTrace();
		}
		MyLog.v("xd","CommFuc类parseTime方法中返回数据为：" + result);
		return result;
	}

	/**
	 * 将时间字符串解析为毫秒数
	 * 
	 * @param timeStr
	 * @param formatStr
	 * @param defaultLong
	 */
	public static Long getLongTime(String timeStr, String formatStr, Long defaultLong) {
		MyLog.v("xd","CommFuc类getLongTime方法中得到数据为：" + timeStr + " formatStr " + formatStr + " defaultStr " + defaultLong);
		Long result = defaultLong;
		// parse the java date
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		try {
			java.util.Date date = sdf.parse(timeStr);
			MyLog.v("xd","CommFuc类getLongTime方法中time:" + date.getTime());
			result = date.getTime();
		} catch (Exception e) {
			MyLog.v("xd","CommFuc类getLongTime方法中解析时间失败");
			e.printStackTrace();
		}
		MyLog.v("xd","CommFuc类getLongTime方法中返回数据为：" + result);
		return result;
	}

	/**
	 * 显示登录或注册的dialog
	 * 
	 * @param activity
	 */
	public static void registOrLoginDialog(final Activity activity, final int type) {
		// The items are login, register and cancel, matching cases 0, 1 and 2 below. With type 0,
		// other_uid is kept, and register also sets regist_send_gift to "1"; any other type clears
		// both. Both screens use request code 1111651.
		Dialog mDialog = new AlertDialog.Builder(activity).setItems(new String[] { "登录", "注册", "取消" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							StaticPool.regist_send_gift = "";
							if (type != 0)
								StaticPool.other_uid = "";
							Intent login = new Intent(activity, LoginActivity.class);
							activity.startActivityForResult(login, 1111651);
							break;
						case 1:
							Intent regist = new Intent(activity, RegistActivity.class);
							if (type == 0)
								StaticPool.regist_send_gift = "1";
							else {
								StaticPool.regist_send_gift = "";
								StaticPool.other_uid = "";
							}
							activity.startActivityForResult(regist, 1111651);
							break;
						case 2:
							// Cancel clears both flags whatever the type. Dismissing the dialog
							// any other way does not reach this listener and leaves them as they
							// are.
							StaticPool.regist_send_gift = "";
							StaticPool.other_uid = "";
							break;
						default:
							break;
						}

					}
				}).create();
		mDialog.setTitle("对不起，此操作需要登录");
		mDialog.show();
	}
}
