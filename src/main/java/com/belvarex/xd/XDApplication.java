/*
 * Application entry point that installs the crash handler, starts the Baidu map manager, begins
 * collecting the device location into StaticPool and picks the folder the app writes files to. It
 * keeps a static reference to itself in mDemoApp so the static listener classes can reach the
 * context and the geocoder. Other code can post typed messages through a static handler. The crash
 * handler is installed first so that later setup failures are logged, and the folder path is set
 * before the cache is cleared.
 */
package com.belvarex.xd;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.StringUtils;

import java.io.IOException;
import java.util.List;

public class XDApplication extends Application {

	/**
	 * Set in onCreate and read by both listener classes; it is null until onCreate runs.
	 */
	public static XDApplication mDemoApp;
	/**
	 * Values used as Message.what when posting through sendMessage.
	 */
	public final static int TYPE_REVIEW = 1001;
	public final static int TYPE_SYSNUM = 1002;
	public final static int TYPE_NEWACTIVITE = 1003;
	public final static int TYPE_MONEY = 1004;
	public final static int TYPE_VIDEO= 1005;
	public final static int TYPE_MSG= 1006; //系统消息
	public final static int TYPE_CHATSENDMESSAGE= 1000;
	public final static int LOGIN_RETURN= 1111651;

	public static String APP_BASE_PATH = "";
	private static final String APP_FOLDER = "/xindong";
	public static boolean HAS_SDCARD;
	/**
	 * Static and shared across the process; whoever called setMmsgHandler last receives every
	 * later message.
	 */
	private static Handler mmsgHandler;
	public static Handler getMmsgHandler() {
		return mmsgHandler;
	}

	public void sendMessage(int msgType, int arg1) {
		// Does nothing while no handler is registered, so messages sent before registration are
		// lost.
		if (getMmsgHandler() != null) {
			Message msg = new Message();
			msg.what = msgType;
			msg.arg1 = arg1;
			getMmsgHandler().sendMessage(msg);
		}

	}

	public void setMmsgHandler(Handler mmsgHandler) {
		XDApplication.mmsgHandler = mmsgHandler;
	}

	/**
	 * When false, the default handler is left as it was and no crash log is written.
	 */
	private boolean recordUnCatchExcption = true;
	// 百度引用变量
	String mStrKey = "YOUR_BAIDU_MAP_KEY";
	/**
	 * Cleared by MyGeneralListener when the map permission check reports 300.
	 */
	boolean m_bKeyRight = true; // 授权Key正确，验证通过

	public BMapManager mBMapMan = null;
	public Geocoder mGeocoder = null;

	@Override
	public void onCreate() {

		super.onCreate();
		if (recordUnCatchExcption) {
			UnCatchHandler unHandler = UnCatchHandler.getInstance();
			unHandler.init(this);
			Thread.setDefaultUncaughtExceptionHandler(unHandler);
		}
		mDemoApp = this;
		mBMapMan = new BMapManager(this);
		mBMapMan.init(this.mStrKey, new MyGeneralListener());
		// 设备定位：经纬度来自LocationManager，地区和地址来自Geocoder
		if (Geocoder.isPresent()) {
			mGeocoder = new Geocoder(this);
		}
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		MyLocationListener locationListener = new MyLocationListener();
		// The network provider is tried before GPS. Each present provider first feeds its last
		// known fix, so StaticPool has a position at once, then reports with a 60000 ms minimum
		// interval and a 100 m minimum distance.
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			if (locationManager.getAllProviders().contains(provider)) {
				try {
					if (locationManager.getLastKnownLocation(provider) != null) {
						locationListener.onLocationChanged(locationManager.getLastKnownLocation(provider));
					}
					locationManager.requestLocationUpdates(provider, 60000, 100, locationListener);
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
		}

		initAppFolderPath();
		cleanStorageCache();

	}

	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			Toast.makeText(mDemoApp.getApplicationContext(), "您的网络出错啦！", Toast.LENGTH_LONG).show();

		}

		@Override
		public void onGetPermissionState(int iError) {
			// Only code 300 is treated as a wrong key; other permission codes are ignored.
			if (iError == 300) {
				// 授权Key错误：
				Toast.makeText(mDemoApp.getApplicationContext(), "请在XinDongApp.java文件输入正确的授权Key！",
						Toast.LENGTH_LONG).show();
				mDemoApp.m_bKeyRight = false;
			}
		}
	}

	// 位置变化时写入StaticPool
	static class MyLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(final Location location) {
			// Coordinates are stored as decimal strings; for example a latitude of 31.2 becomes
			// "31.2".
			StaticPool.longitude = String.valueOf(location.getLongitude());
			StaticPool.latitude = String.valueOf(location.getLatitude());
			final Geocoder geocoder = mDemoApp.mGeocoder;
			if (geocoder != null) {
				// Reverse geocoding can block on the network, so it runs on its own thread. It
				// asks for one result and overwrites area and address only with non-null values,
				// keeping earlier ones otherwise.
				new Thread() {
					@Override
					public void run() {
						try {
							List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
							if (found != null && !found.isEmpty()) {
								if (found.get(0).getLocality() != null) {
									StaticPool.area = found.get(0).getLocality();
								}
								if (found.get(0).getAddressLine(0) != null) {
									StaticPool.address = found.get(0).getAddressLine(0);
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}

	@Override
	public void onTerminate() {
		// 退出时销毁地图管理器
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onTerminate();
	}

	/**
	 * 
	 * 初始化文件目录
	 * 
	 */
	private void initAppFolderPath() {

		String firstDir = "";
		// The base folder is primary external storage, else the path from getSpecialPhoneSdcard,
		// else the internal cache directory. HAS_SDCARD is false only in that last case.
		if (FileUtils.SdcardExsit()) {
			firstDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			HAS_SDCARD = true;
		} else {
			String specilCdard = FileUtils.getSpecialPhoneSdcard();
			if (StringUtils.isNotEmpty(specilCdard)) {
				// External SD card mounted
				HAS_SDCARD = true;
				firstDir = specilCdard;
			}

			else {
				HAS_SDCARD = false;
				firstDir = this.getCacheDir().toString();
			}
		}
		APP_BASE_PATH = firstDir + APP_FOLDER;
		// Copied into FileUtils so file helpers, such as getReport in UnCatchHandler, use the same
		// folder.
		FileUtils.APP_BASE_PATH = APP_BASE_PATH;
	}

	private void cleanStorageCache() {
		FileUtils.deleteFolder(FileUtils.FolderType.CACHE);
	}
}
