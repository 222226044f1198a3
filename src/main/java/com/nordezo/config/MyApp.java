package com.nordezo.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局应用：登录信息、缓存和公共工具
 */
public class MyApp extends Application {

	private static MyApp instance;
	private static final Logger logger = new Logger("jjbsmartwatch");

	private SharedPreferences preferences;
	private String city;		//定位到的城市
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		preferences = getSharedPreferences("jjbsmartwatch", Context.MODE_PRIVATE);
	}

	public static MyApp getInstance() {
		return instance;
	}

	public static Logger getLogger() {
		return logger;
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getCurProcessName(Context context) {
		if (Build.VERSION.SDK_INT >= 28) return Application.getProcessName();
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			if (process.pid == pid) return process.processName;
		}
		return null;
	}

	public static ImageLoader getImageLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	public void showToast(int resId) {
		showToast(getString(resId), false);
	}

	public void showToast(String text) {
		showToast(text, false);
	}

	public void showToast(String text, boolean longTime) {
		Toast.makeText(this, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public void saveAccount(String phone, String password) {
		preferences.edit().putString("phone", phone).putString("password", password).apply();
	}

	public void saveIdentity(String identity) {
		preferences.edit().putString("identity", identity).apply();
	}

	public String getIdentity() {
		return preferences.getString("identity", "");
	}

	public void saveRcToken(String rcToken) {
		preferences.edit().putString("rcToken", rcToken).apply();
	}

	public String getRcToken() {
		return preferences.getString("rcToken", "");
	}

	public void saveUserId(String userId) {
		preferences.edit().putString("userId", userId).apply();
	}

	public String getLoginUserId() {
		return preferences.getString("userId", "");
	}

	public String getCity() {
		return city;
	}

	public void setCityName(String city) {
		this.city = city;
	}

	/**
	 * 日志
	 */
	public static class Logger {
		private final String tag;

		Logger(String tag) {
			this.tag = tag;
		}

		public void debug(String msg) {
			Log.d(tag, msg);
		}

		public void info(String msg) {
			Log.i(tag, msg);
		}

		public void warn(String msg) {
			Log.w(tag, msg);
		}
	}
}
