/*
 * Application-wide singleton that sets up shared services once per process. onCreate calls
 * initApp, which publishes the instance, opens the database, creates the in-memory object cache
 * and activity manager, configures analytics and push, records the screen size, creates the
 * storage folders, and finally starts location updates. Each location result goes to the inner
 * listener, which writes the public address, latitude and longitude fields that other code reads.
 * Until onCreate has run, getInstance returns null and the cache methods have no map to work on.
 */
package com.bratelor.process;

import android.annotation.SuppressLint;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.bratelor.process.db.BKDB;
import com.bratelor.process.finals.AppConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApplicationEx extends Application {
	/**
	 * Assigned only in initApp, so it stays null before the framework calls onCreate.
	 */
	private static ApplicationEx mApplication = null;
	private SQLiteDatabase database;
	private float mDensity;
	private int mHeight;
	private int mWidth;

	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * A plain HashMap that holds strong references; nothing evicts entries, so they stay until
	 * removed or cleared.
	 */
	private Map<String, Object> mHardCache = null;
	private CustomActivityManager activityManager = null;

	/**
	 * These keep their defaults (empty address, "0" coordinates) until a location result arrives
	 * with a non-empty city; coordinates are stored as strings.
	 */
	public String address="";
	public String latitude="0";
	public String longitude="0";
	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	public static ApplicationEx getInstance() {
		return mApplication;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		initApp();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Runtime.getRuntime().gc();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * 程序初始化
	 */
	private void initApp() {
		// 预加载 AsyncTask 类
		try {
			// Loads and initializes AsyncTask from the main thread, where onCreate runs, so its
			// static setup happens there first.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Published before the rest of setup so getInstance already works for anything reached
		// later in this method.
		mApplication = this;
		// Opened once here and kept for the life of the process; setDatabase can replace it.
		database = BKDB.getInstance(this).openDatabase();
		mHardCache = new HashMap<String, Object>();
		activityManager = new CustomActivityManager();

		// 友盟配置
		MobclickAgent.setDebugMode(false); // 发布版本为false
		// 极光推送
		JPushInterface.setDebugMode(true); // 发布版本为false
		JPushInterface.init(this);

		// 获取屏幕尺寸
		initResolution();
		// 初始化文件路径
		initFileDir();
		// 百度定位初始化配置
		mLocationClient = new LocationClient(getApplicationContext());
		//注册监听器
		mLocationClient.registerLocationListener(myListener);
		//配置定位sdk
		initLocation();
	}

	/**
	 * Captured once at startup from the display metrics; these values are not refreshed later.
	 */
	private void initResolution() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		mDensity = dm.density;
	}

	/**
	 * 初始化文件路径
	 */
	private void initFileDir() {
		// File.mkdir creates only the last path segment and just returns false if a parent folder
		// is missing; the result is not checked.
		File file = new File(AppConfig.APP_PATH);
		if (!file.exists()) {
			file.mkdir();
		}

		File filehuancun = new File(AppConfig.DIR_CACHE);
		if (!filehuancun.exists()) {
			filehuancun.mkdir();
		}

		File fileupdata = new File(AppConfig.DIR_UPDATE);
		if (!fileupdata.exists()) {
			fileupdata.mkdir();
		}

		File fileLogCacheDir = new File(AppConfig.LOGCAT_DIR);
		if (!fileLogCacheDir.exists()) {
			fileLogCacheDir.mkdir();
		}

		File imageCache = new File(AppConfig.DIR_IMG);
		if (!imageCache.exists()) {
			imageCache.mkdir();
		}
		File cpfile = new File(AppConfig.DIR_CPIMG);
		if (!cpfile.exists()) {
			cpfile.mkdir();
		}
		File videoCache = new File(AppConfig.DIR_VIDEO);
		if (!videoCache.exists()) {
			videoCache.mkdir();
		}
		File audioCahce = new File(AppConfig.DIR_AUDIO);
		if (!audioCahce.exists()) {
			audioCahce.mkdir();
		}
	}

	/**
	 * put an object into memory cache
	 */
	public void cacheObject(String key, Object value) {
		// Empty keys and null values are dropped, so a null from getCacheObject always means no
		// entry.
		if (TextUtils.isEmpty(key) || value == null)
			return;

		mHardCache.put(key, value);
	}

	/**
	 * get an object from memory cache
	 */
	public Object getCacheObject(String key) {
		// A null or empty key returns null without touching the map.
		return (TextUtils.isEmpty(key) ? null : mHardCache.get(key));
	}

	/**
	 * remove an cache object
	 */
	public void removeCache(String key) {
		mHardCache.remove(key);
	}

	/**
	 * clear cache memory
	 */
	public void clearCache() {
		mHardCache.clear();
		// Only a hint to the runtime to collect the objects just released.
		Runtime.getRuntime().gc();
	}

	public float getmDensity() {
		return mDensity;
	}

	public int getmWidth() {
		return mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}

	public CustomActivityManager getActivityManager() {
		return activityManager;
	}


//	 定位相关信息
	@SuppressLint("SetTextI18n")
	public class MyLocationListener implements BDLocationListener {
		/**
		 * Uses the result only when it carries a non-empty city: address becomes city plus
		 * district, for example city "A" and district "B" give "AB", and the coordinates are
		 * turned into strings. Otherwise it asks the client for another fix.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			StringBuffer sb = new StringBuffer(256);
			if (location.getLocType() == BDLocation.TypeGpsLocation) {

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {

			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {

			} else if (location.getLocType() == BDLocation.TypeServerError) {

			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {

			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {

			}
			if (!TextUtils.isEmpty(location.getAddress().city)) {
				address=location.getAddress().city+location.getAddress().district;
				latitude=""+location.getLatitude();
				longitude=""+location.getLongitude();
			} else {
				//如果第一次定位失败 改用该方法
				mLocationClient.requestLocation();
			}
		}

	}

	/**
	 * Runs after the listener is registered, so the first result after start already reaches it.
	 * The settings ask for device sensors, bd09ll coordinates, a fix every 1000 ms and address
	 * data, which the listener needs for its city check.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		// 自定义模式  device是gps
		option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
		// 设置定位结果类型
		option.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间（毫秒）
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);//打开gps
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();

	}

}
