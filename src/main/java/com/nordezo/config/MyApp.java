/*
 * Application subclass that is the single shared home of session state and helpers. onCreate
 * records the instance, opens a private SharedPreferences file and registers the custom watch
 * message types and their item providers with RongIM. The preferences persist identity, userId,
 * rcToken, phone, password and the phone's last coordinates; BaseBean reads identity and userId
 * from here when any request bean is built. In-memory maps cache avatars, family lists and
 * RestBean values keyed by child id, and the current child is chosen by currentBabyIndex into
 * babyList. Static helpers check the network, name the current process and hand out the shared
 * ImageLoader.
 */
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

import com.amap.api.maps.model.LatLng;
import com.nordezo.bean.BaByInfoBean;
import com.nordezo.message.message_type.EnterRailMessage;
import com.nordezo.message.message_type.LeaveRailMessage;
import com.nordezo.message.message_type.LowBatMessage;
import com.nordezo.message.message_type.NoonSleepMessage;
import com.nordezo.message.message_type.SOSMessage;
import com.nordezo.message.message_type.TakeOffMessage;
import com.nordezo.message.provider.EnterRailMessageItemProvider;
import com.nordezo.message.provider.LeaveRailMessageItemProvider;
import com.nordezo.message.provider.LowBatMessageItemProvider;
import com.nordezo.message.provider.NoonSleepMessageItemProvider;
import com.nordezo.message.provider.SOSMessageItemProvider;
import com.nordezo.message.provider.TakeOffMessageItemProvider;
import com.nordezo.parent.db.SQLHelper;
import com.nordezo.timetable.bean.RestBean;
import com.nordezo.user.bean.UserInfoBean;
import com.nordezo.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.graphics.Bitmap;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局应用：登录信息、缓存和公共工具
 */
public class MyApp extends Application {

	/**
	 * Set in onCreate and null before it; BaseBean checks for that, and isNetworkAvailable does
	 * not.
	 */
	private static MyApp instance;
	private static final Logger logger = new Logger("jjbsmartwatch");

	private SharedPreferences preferences;
	private String city;		//定位到的城市
	private String areaName;	//区县
	private String address = "";	//手机所在地址
	private LatLng currentLatLng;
	/**
	 * Replaced whole by setBabyList; currentBabyIndex points into it.
	 */
	private ArrayList<BaByInfoBean> babyList = new ArrayList<BaByInfoBean>();
	private int currentBabyIndex;
	/**
	 * Keyed by childId and filled by putAvatar; getCurrentAvatar looks up the current child.
	 */
	private final Map<String, Bitmap> avatars = new HashMap<String, Bitmap>();
	/**
	 * Raw ArrayList values keyed by whatever id putFamilyList gets; putting the same id again
	 * replaces the list.
	 */
	private final Map<String, ArrayList> familyMap = new HashMap<String, ArrayList>();
	/**
	 * One RestBean per childId, the latest setRestBean winning.
	 */
	private final Map<String, RestBean> restMap = new HashMap<String, RestBean>();
	/**
	 * A single shared instance; getUserInfo overwrites mobile each time and keeps the other fields
	 * as last set.
	 */
	private final UserInfoBean userInfo = new UserInfoBean();
	private SQLHelper sqlHelper;
	/**
	 * Filled only through addActivity in insertion order; adding the same activity twice stores it
	 * twice.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so getInstance and BaseBean work for everything built after this point.
		instance = this;
		preferences = getSharedPreferences("jjbsmartwatch", Context.MODE_PRIVATE);
		// 消息：手表发来的各类消息及其展示
		RongIM.init(this);
		// Each message type here has a matching item provider registered below, one per type. Both
		// follow init and come before LoginAty.connectRongIM.
		RongIM.registerMessageType(SOSMessage.class);
		RongIM.registerMessageType(LowBatMessage.class);
		RongIM.registerMessageType(EnterRailMessage.class);
		RongIM.registerMessageType(LeaveRailMessage.class);
		RongIM.registerMessageType(TakeOffMessage.class);
		RongIM.registerMessageType(NoonSleepMessage.class);
		RongIM.registerMessageTemplate(new SOSMessageItemProvider());
		RongIM.registerMessageTemplate(new LowBatMessageItemProvider());
		RongIM.registerMessageTemplate(new EnterRailMessageItemProvider());
		RongIM.registerMessageTemplate(new LeaveRailMessageItemProvider());
		RongIM.registerMessageTemplate(new TakeOffMessageItemProvider());
		RongIM.registerMessageTemplate(new NoonSleepMessageItemProvider());
	}

	public static MyApp getInstance() {
		return instance;
	}

	public static Logger getLogger() {
		return logger;
	}

	public static boolean isNetworkAvailable() {
		// Uses the static instance, so it needs onCreate to have run. A missing service or no
		// active network gives false.
		ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getCurProcessName(Context context) {
		// API 28 and up asks Application directly. Older releases scan the running processes for
		// this pid and return null when none matches.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName();
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			if (process.pid == pid) return process.processName;
		}
		return null;
	}

	public static ImageLoader getImageLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		// The first caller initializes the shared loader with the default configuration from the
		// application context; later calls return it unchanged.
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
		// Gives an empty string until saveIdentity has stored a value. apply updates the in-memory
		// copy at once, so reads right after a save see it.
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

	public SQLHelper getSQLHelper() {
		// Built on first call and reused for the life of the app.
		if (sqlHelper == null) sqlHelper = new SQLHelper(this);
		return sqlHelper;
	}

	// ---------------- 宝贝 ----------------

	public ArrayList<BaByInfoBean> getBabyList() {
		return babyList;
	}

	public void setBabyList(ArrayList<BaByInfoBean> babyList) {
		// The index is not reset, so if it ends up past the new size, getCurrentBaby falls back to
		// an empty bean.
		this.babyList = babyList;
	}

	public int getCurrentBabyIndex() {
		return currentBabyIndex;
	}

	public void setCurrentBabyIndex(int index) {
		currentBabyIndex = index;
	}

	/**
	 * 当前宝贝；没有宝贝时是一个空的宝贝
	 */
	public BaByInfoBean getCurrentBaby() {
		// With two children and index 2, the check fails and a fresh BaByInfoBean is returned,
		// with a null childId but session fields from BaseBean. Changes made to that fallback
		// object are not kept anywhere.
		if (currentBabyIndex >= 0 && currentBabyIndex < babyList.size()) return babyList.get(currentBabyIndex);
		return new BaByInfoBean();
	}

	public void putAvatar(String childId, Bitmap avatar) {
		avatars.put(childId, avatar);
	}

	public Bitmap getCurrentAvatar() {
		// With no current child the key is null, so this finds only an avatar that was stored
		// under a null id.
		return avatars.get(getCurrentBaby().childId);
	}

	public Map<String, ArrayList> getFamilyMap() {
		return familyMap;
	}

	public void putFamilyList(String id, ArrayList familyList) {
		familyMap.put(id, familyList);
	}

	public Map<String, RestBean> getRestMap() {
		return restMap;
	}

	public void setRestBean(RestBean restBean) {
		// The key is the bean's own childId, so the bean must have it set before the call.
		restMap.put(restBean.childId, restBean);
	}

	/**
	 * 当前宝贝的作息时间，未查询时为 null
	 */
	public RestBean getRestBean() {
		return restMap.get(getCurrentBaby().childId);
	}

	// ---------------- 用户 ----------------

	public UserInfoBean getUserInfo() {
		// mobile is refreshed from the saved phone on every call, and becomes an empty string
		// before saveAccount.
		userInfo.mobile = preferences.getString("phone", "");
		return userInfo;
	}

	public void setHeadUrl(String headUrl) {
		userInfo.headUrl = headUrl;
	}

	/**
	 * 相机最近拍的照片
	 */
	public String getImageName() {
		// Picks the file in FileUtils.imageDir with the greatest lastModified, the first one found
		// winning a tie. A missing directory gives a null array and the result is an empty string.
		File[] files = new File(FileUtils.imageDir).listFiles();
		File newest = null;
		if (files != null) {
			for (File file : files) {
				if (newest == null || file.lastModified() > newest.lastModified()) newest = file;
			}
		}
		return newest == null ? "" : newest.getName();
	}

	public String getImagePath() {
		// With no image the name is empty, so this returns just the directory path.
		return FileUtils.imageDir + getImageName();
	}

	// ---------------- 手机位置 ----------------

	public void saveLocation(String latitude, String longitude) {
		// Stored as strings; both getters return an empty string until the first save.
		preferences.edit().putString("latitude", latitude).putString("longitude", longitude).apply();
	}

	public String getLatitude() {
		return preferences.getString("latitude", "");
	}

	public String getLongitude() {
		return preferences.getString("longitude", "");
	}

	public void setCurrentLatLng(LatLng latLng) {
		// Held in memory only, so it is null after a restart until set again.
		currentLatLng = latLng;
	}

	public LatLng getCurrentLatLng() {
		return currentLatLng;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * 日志
	 */
	public static class Logger {
		private final String tag;

		/**
		 * Package-private, so only code in this package builds one; MyApp shares a single static
		 * instance.
		 */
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
