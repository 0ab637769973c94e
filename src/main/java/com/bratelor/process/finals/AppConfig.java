/*
 * Holds server addresses and storage paths as interface constants. They are computed once, when
 * the interface is first initialized. APP_PATH reads the app_name string through ApplicationEx, so
 * that instance must exist before any field here is first used.
 */
package com.bratelor.process.finals;

import android.os.Environment;

import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;

import java.io.File;

public interface AppConfig {

	boolean DEBUGMODE = false;// 是不是调试模式
	boolean TEST_MODE = false; // 选择用哪个服务器

	// 正式
	String ONLINE_HEAD_URL = "https://www.service-host.example/app/servlet/ACSClientHttp";
	String ONLINE_IMAGE_URL = "https://www.service-host.example/app";

	// 测试
	String TEST_HEAD_URL = "http://192.168.0.144:8080/app/servlet/ACSClientHttp";
	String TEST_IMAGE_URL = "http://192.168.0.144:8080/app";

	/**
	 * DEBUGMODE true selects online. Otherwise TEST_MODE picks between test and online, so with
	 * both false the online URLs are used.
	 */
	String HEAD_URL = DEBUGMODE ?  ONLINE_HEAD_URL : (TEST_MODE ? TEST_HEAD_URL : ONLINE_HEAD_URL);
	String IMAGE_URL = DEBUGMODE ? ONLINE_IMAGE_URL : (TEST_MODE ? TEST_IMAGE_URL : ONLINE_IMAGE_URL);


	/**
	 * Every branch yields an empty string.
	 */
	String BASE_HOST = DEBUGMODE ? "" : (TEST_MODE ? "" : "");

	String APP_PATH = Environment.getExternalStorageDirectory().getPath()
			+ File.separator
			+ ApplicationEx.getInstance().getApplicationContext()
					.getResources().getString(R.string.app_name);
	/**
	 * All directories hang under APP_PATH, and DIR_CPIMG nests inside the image directory.
	 */
	String DIR_CACHE = APP_PATH + File.separator + "cache";
	String DIR_UPDATE = APP_PATH + File.separator + "update";
	String DIR_IMG = APP_PATH + File.separator + "image";
	String DIR_CPIMG = DIR_IMG + File.separator + "cpimg";
	String DIR_VIDEO = APP_PATH + File.separator + "video";
	String DIR_AUDIO = APP_PATH + File.separator + "audio";
	String LOGCAT_DIR = APP_PATH + File.separator + "Log";

}
