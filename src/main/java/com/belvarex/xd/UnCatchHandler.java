/*
 * Catches any exception no thread handles, shows a farewell toast, writes a crash log, sets an
 * error flag in shared preferences, and then hands off to CommFuc.exitSys. The crash log is the
 * stored log.dat contents followed by a timestamped stack trace. One shared instance comes from
 * getInstance, and init must give it the application before it is installed. The crash path uses
 * that context for the toast, the preferences and the exit call.
 */
package com.belvarex.xd;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UnCatchHandler implements Thread.UncaughtExceptionHandler {

	private XDApplication application;

	private SimpleDateFormat simpleDateFormat;

	private UnCatchHandler() {
	}

	private static UnCatchHandler mUnCatchHandler;

	/**
	 * Synchronized lazy creation, so concurrent first calls still yield a single instance.
	 */
	public static synchronized UnCatchHandler getInstance() {
		return mUnCatchHandler = mUnCatchHandler != null ? mUnCatchHandler
				: new UnCatchHandler();
	}

	public void init(XDApplication application) {
		this.application = application;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Created on the first crash only; the pattern gives year/month/day hour:minute with no
		// seconds.
		if (simpleDateFormat == null)
			simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

		// The toast runs on a fresh thread with its own Looper, because the crashing thread, often
		// the main one, can no longer pump messages. loop() keeps that thread alive so the toast
		// can show while the log is written.
		new Thread() {
			public void run() {
				Looper.prepare();

				Toast.makeText(application,
						"很抱歉，《心动》出现异常，即将退出。",
					Toast.LENGTH_LONG).show();

				Looper.loop();
			};
		}.start();

		String logInfo = "";

		// 保存日志文件信息开始
		String errorInfo = "ErrorInfo at "
				+ simpleDateFormat.format(new Date()) + " : \n"
				+ getErrorInfo(ex);

		logInfo = getReport()+errorInfo;

		FileUtils.writeErrorLog(logInfo);


		// 将捕获的异常数据存进sharedpreference
		SharedPreferences sp = application.getSharedPreferences(
				"ERROR_LOG_KEY", 0);
		Editor editor = sp.edit();
		// commit writes synchronously, so the flag is stored before the exit call below; nothing
		// here clears it.
		editor.putBoolean("error", true);
		editor.commit();
		// 保存日志文件信息结束

		CommFuc.exitSys(application);

	}

	public static String getReport() {
		String log = "";

		// The whole file is read into a buffer sized from its length. A missing file gives an
		// empty string, and an IOException is printed while the buffer is still turned into the
		// result.
		File dir = new File(FileUtils.APP_BASE_PATH + "/log.dat");
		if (dir.exists()) {
			byte[] buffer = new byte[(int) dir.length()];

			FileInputStream in = null;
			try {
				in = new FileInputStream(dir);
				in.read(buffer);

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			log = new String(buffer).toString();

		}
		return log;
	}

	/**
	 * 获取APP崩溃异常报告
	 */
	public String getErrorInfo(Throwable ex) {
		// Renders the full stack trace, causes included, into a string.
		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		pw.close();
		String error = writer.toString();

		return error;
	}

	/**
	 * 获取手机参数信息
	 */

	public String getMobileInfo() {
		StringBuffer sb = new StringBuffer();
		try {
			// Lists every declared field of Build reflectively as name=value lines. Any exception,
			// such as a null field value, ends the loop and returns the lines gathered so far.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				String name = field.getName();
				String value = field.get(null).toString();
				sb.append(name + "=" + value);
				sb.append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return sb.toString();
	}

	/**
	 * 获取App安装包信息
	 */
	public String getVersionInfo() {
		String res = null;
		try {
			// If the package lookup throws, the text "Unknow version!" is returned instead of a
			// version name.
			PackageManager pm = application.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(application.getPackageName(),
					0);
			res = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			res = "Unknow version!";
		}
		return res;
	}
}
