/*
 * Shows a child's location track for one chosen day on a map. Track points come from the launching
 * intent, or from a history-track request sent after a date is picked in the calendar popup; the
 * response replaces the list and rebuilds the points. initTrackPoints fills points and the
 * polyline, then startDrawing clears the map, centres the camera on points[currentIndex] and
 * schedules a DrawTask on a single-thread scheduler; each tick runs on the UI thread. The play
 * button toggles isPlaying, which the DrawTask reads, and calls autoStartPlayback, which launches
 * startMoveThread only while isPlaying is false. The last centre is written to preferences on
 * pause.
 */
package com.nordezo.sport;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.nordezo.config.MyApp;
import com.nordezo.dialog.LoaddingDialog;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.popupwindow.CalenderPop;
import com.nordezo.sport.bean.HistoryTrack;
import com.nordezo.sport.bean.QueryHistoryTrackReq;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.nordezo.utils.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import com.nordezo.view.KCalendar;
import com.nordezo.http.util.LYParasJson;
import com.android.volley.VolleyError;
import org.json.JSONObject;

/**
 * 
 * 宝贝轨迹
 * 
 */
public class BabyLocationAty extends BaseActivity implements
		OnClickListener, AMapLocationListener, InfoWindowAdapter,
		OnCameraChangeListener, OnInfoWindowClickListener, OnMarkerClickListener {
	private MapView mapView;
	AMap aMap;
	private Button zoomInButton;// 放大地图按钮
	private Button zoomOutButton;// 缩小地图按钮
	private ImageView markerImage;
	private BitmapDescriptor markerBitmap;
	private View markerView;
	/**
	 * Starts at 18, moves by one per zoom button press, is overwritten by onCameraChangeFinish,
	 * and is passed to every moveCamera call.
	 */
	float currentZoom = 18;// 当前缩放级
	private UiSettings uiSettings;// 地图控件操作类
	/**
	 * Replaced on each startDrawing call and shut down by stopDrawTask; it is null until the first
	 * startDrawing call.
	 */
	private ScheduledExecutorService scheduler;
	private RelativeLayout prevMonthLayout;// 上个月的那个按钮
	private RelativeLayout nextMonthLayout;// 下个月的那个按钮
	private RelativeLayout calendarLayout;
	private TextView dateText;
	SeekBar seekBar;
	/**
	 * Set only in onCreate, and only when both stored coordinates are non-empty; otherwise it
	 * stays null, and the zoom buttons then get the toast from moveCamera instead of a camera
	 * move.
	 */
	private LatLng currentCenter = null;
	private LYHttpManager httpManager;
	private SharedPreferences prefs;
	private Editor prefsEditor;
	private String dateKey = "";// 保存年月日
	private String savedLatitude = "";// 保存经纬度
	private String savedLongitude = "";// 保存经纬度
	public String todayString = Tools.getCurrentDate();

	private ImageView playButton;

	CalenderPop calendarPop;
	/**
	 * Static so the calendar callback can write it; queryHistoryTrack removes its dashes in place.
	 */
	static String selectedDate = "";
	MarkerOptions markerOptions;
	Marker marker;
	private CircleOptions circleOptions;
	PolylineOptions polylineOptions;
	ArrayList historyTracks = null;
	private Resources appResources;
	private LocationManagerProxy locationManager;
	/**
	 * Static, set in initCalendar and cleared when this instance is destroyed. initMarkerIcon
	 * inflates from it, so initCalendar must run before any marker is shown.
	 */
	public static Context appContext;
	/**
	 * Period of the DrawTask in seconds; the first tick comes after one second.
	 */
	private final int bufferSize = 2;
	/**
	 * Flipped by the play button; read by each DrawTask tick and by autoStartPlayback.
	 */
	boolean isPlaying = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.baby_location_aty);
		setTitleText("宝贝轨迹");
		appResources = getResources();

		selectedDate = Tools.getCurrentDate();

		dateKey = selectedDate;

		// Null when the intent carries no such extra; initTrackPoints checks for that.
		historyTracks = getIntent()
				.getParcelableArrayListExtra("history_track");

		// Must run before showDate, because it looks up dateText and sets appContext.
		initCalendar();
		showDate(selectedDate);
		mapView = (MapView) findViewById(R.id.map);
		zoomInButton = (Button) findViewById(R.id.zoomin);
		zoomOutButton = (Button) findViewById(R.id.zoomout);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		playButton=(ImageView)findViewById(R.id.playButton);
		prevMonthLayout = (RelativeLayout) findViewById(R.id.prevMonthLayout);
		nextMonthLayout = (RelativeLayout) findViewById(R.id.nextMonthLayout);

		prevMonthLayout.setOnClickListener(this);
		nextMonthLayout.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		playButton.setOnClickListener(this);

		// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
		mapView.onCreate(savedInstanceState);
		// polylineOptions is created only here, and initTrackPoints and startMoveThread both rely
		// on it being non-null.
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			uiSettings.setMyLocationButtonEnabled(true);// 打开定位按钮
			aMap.setMyLocationEnabled(true);// 设置可以显示我的位置按钮
			aMap.setOnMarkerClickListener((OnMarkerClickListener) BabyLocationAty.this);
			aMap.setOnCameraChangeListener((OnCameraChangeListener) BabyLocationAty.this);
			uiSettings.setScaleControlsEnabled(false);
			uiSettings.setZoomControlsEnabled(false);
			polylineOptions = new PolylineOptions();
			polylineOptions.width(10.0F);
			polylineOptions.color(appResources.getColor(R.color.color_33bdf4));
		}
		aMap.setOnMarkerClickListener((OnMarkerClickListener) BabyLocationAty.this);
		// The same file that onPause writes the last centre to.
		prefs = getSharedPreferences("IsHaveLocation", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		savedLatitude = MyApp.getInstance().getLatitude();// 先保存一份当前的位置信息
		savedLongitude = MyApp.getInstance().getLongitude();// 先保存一份当前的位置信息
		if (!savedLatitude.equals("") && !savedLongitude.equals("")) {
			currentCenter = new LatLng(Tools.parseDouble(savedLatitude),
					Tools.parseDouble(savedLongitude));// 获取上次的位置
			moveCamera(currentCenter, currentZoom);// 镜头移到该位置
		}
		// getInfoWindow returns this view, so it must exist before any marker is shown.
		initPopupView();

		// 初始化轨迹点后打点，关联先后顺序
		initTrackPoints();
	}

	/**
	 * polylineOptions is not reset here, so points from an earlier list stay in it and new ones
	 * are appended after them.
	 */
	final void initTrackPoints() {
		points.clear();
		if (historyTracks != null && historyTracks.size() > 0) {
			Iterator<HistoryTrack> iterator = historyTracks.iterator();
			while (iterator.hasNext()) {

				HistoryTrack point = (HistoryTrack) iterator.next();
				points.add(new LatLng(point.latitude, point.longitude));
				polylineOptions.add(new LatLng(point.latitude, point.longitude));
				// Adds one polyline per point; the aMap.clear() in startDrawing removes them all
				// again.
				aMap.addPolyline(polylineOptions);
			}
		}

		// 打点
		startDrawing();
		// Runs after startDrawing's clear, so these circles stay on the map.
		drawTrackCircles();
		setMapListeners();
	}

	/**
	 * Inflates a fresh view and bitmap on each call, using the static appContext.
	 */
	private void initMarkerIcon() {
		markerView = LayoutInflater.from(appContext).inflate(
				R.layout.view_custom_markerview, null);
		markerImage = (ImageView) markerView.findViewById(R.id.markerImageView);
		markerBitmap = BitmapDescriptorFactory.fromView(markerView);
	}

	/**
	 * Holds LatLng values in track order as a raw list, so each read needs a cast.
	 */
	ArrayList points = new ArrayList();

	private void toggleCalendar() {
		if (calendarPop.isShowing()) {
			calendarPop.dismiss();
		} else {
			calendarPop.showAsDropDown(calendarLayout, 0, 0);
		}
	}

	/**
	 * trackSize is a snapshot taken here; currentIndex keeps whatever value it already had.
	 */
	private void startDrawing() {
		aMap.clear();
		trackSize = points.size();
		if (trackSize > 0) {
			moveCamera((LatLng) points.get(currentIndex), currentZoom);
		}
		// The task of an earlier drawing stops, so one ticks at a time.
		stopDrawTask();
		// With a period of bufferSize = 2, the ticks fall at 1 s, 3 s, 5 s and so on.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new DrawTask(this), 1, bufferSize,
				TimeUnit.SECONDS);
	}

	final void stopDrawTask() {
		// On the first call from onCreate no scheduler exists yet; the empty catch absorbs the
		// exception from calling shutdown on null.
		try {
			scheduler.shutdown();
		} catch (Exception e) {
		}
	}

	/**
	 * Called by DrawTask when currentIndex reaches the end of points; it sets the index back to 0
	 * and stops the ticks.
	 */
	final void resetPlayback() {
		currentIndex = 0;
		seekBar.setMax(0);
		stopDrawTask();
		isPlaying = false;
		playButton.setBackgroundResource(R.drawable.play);
	}

	int currentIndex = 0;
	int trackSize = 0;
	/**
	 * Draws one blue circle of radius 5.0 per point; the info-window adapter and listener are set
	 * again on each pass.
	 */
	private void drawTrackCircles() {
		for (int i = 0; i < points.size(); i++) {
			CircleOptions pointCircle = new CircleOptions();
			pointCircle.center((LatLng) points.get(i))
					.radius(5.0)
					.strokeColor(appResources.getColor(R.color.color_33bdf4))
					.fillColor(appResources.getColor(R.color.color_33bdf4)).strokeWidth(1.0F);
			aMap.setInfoWindowAdapter((InfoWindowAdapter) this);
			aMap.setOnInfoWindowClickListener((OnInfoWindowClickListener) BabyLocationAty.this);
			aMap.addCircle(pointCircle);
		}
	}
	/**
	 * Returns whenever isPlaying is true; onClick flips isPlaying before calling this.
	 */
	private void autoStartPlayback() {
		if (isPlaying || isPlaying)
			return;
		startMoveThread();
	}

	/**
	 * Needs index + 1 < points.size(); with a single point, index 0 already throws.
	 */
	double getBearingAt(int index) {
		if (index + 1 >= points.size())
			throw new RuntimeException("index out of bonds");
		return getBearing((LatLng) points.get(index),
				(LatLng) points.get(index + 1));
	}

	/**
	 * Result in degrees. When the longitudes are equal it is 0 or 180, depending on which latitude
	 * is larger. Otherwise it is atan(k) - 90, plus 180 when (to.latitude - from.latitude) * k < 0.
	 * Example: k = 1 with to.latitude > from.latitude gives 45 - 90 = -45.
	 */
	private double getBearing(LatLng from, LatLng to) {
		// Double.MAX_VALUE is getSlope's marker for equal longitudes.
		double k = getSlope(from, to);
		if (k == Double.MAX_VALUE) {
			if (to.latitude > from.latitude)
				return 0;
			return 180;
		}
		// Example: k = -1 with to.latitude > from.latitude makes the product negative, giving 180
		// + (-45) - 90 = 45.
		float result = ((to.latitude - from.latitude) * k < 0 ? 180 : 0);
		return result + Math.atan(k) / Math.PI * 180.0 - 90.0;

	}

	/**
	 * Latitude change per unit of longitude change. Example: (30, 120) to (30.002, 120.001) gives
	 * 0.002 / 0.001 = 2.
	 */
	final double getSlope(LatLng p1, LatLng p2) {
		if (p2.longitude == p1.longitude)
			return Double.MAX_VALUE;
		return (p2.latitude - p1.latitude) / (p2.longitude - p1.longitude);
	}

	public void initViews() {
		// Drops the last three characters of selectedDate, so a ten-character value becomes seven
		// characters and no longer passes this check.
		if (dateKey.length() > 7) {
			dateKey = selectedDate.substring(0, selectedDate.length() - 3);
		}
		toggleCalendar();
	}

	/**
	 * dateText must already be found by initCalendar.
	 */
	void showDate(String date) {
		String week = Tools.getWeekday(date);
		dateText.setText(date + "  " + week);
	}

	private void initCalendar() {
		// Stored in the static field so initMarkerIcon can inflate from it.
		appContext = BabyLocationAty.this;
		calendarLayout = (RelativeLayout) findViewById(R.id.calendarLayout);
		dateText = (TextView) findViewById(R.id.dateText);
		calendarPop = new CalenderPop(appContext, calendarLayout,
				new popCalendarClick(this), selectedDate);
		calendarLayout.setOnClickListener(this);
	}

	View popupView;

	private void initPopupView() {
		// 自定义的布局文件
		popupView = LayoutInflater.from(BabyLocationAty.this).inflate(
				R.layout.pop_location_info, null);
	}

	/**
	 * Registers this activity as the marker-click listener, the info-window click listener and the
	 * info-window adapter.
	 */
	private void setMapListeners() {
		aMap.setOnMarkerClickListener((OnMarkerClickListener) BabyLocationAty.this);
		// 监听点击infowindow窗口事件回调
		aMap.setOnInfoWindowClickListener((OnInfoWindowClickListener) BabyLocationAty.this);
		// 监听自定义infowindow窗口的infocontents事件回调
		aMap.setInfoWindowAdapter((InfoWindowAdapter) BabyLocationAty.this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
		mapView.onDestroy();
		stopDrawTask();
		// Only clears the field while it still points at this instance, so a newer instance's
		// context is kept.
		if (appContext == this)
			appContext = null;
	}

	/**
	 * Stores currentCenter.latitude and currentCenter.longitude as strings in "IsHaveLocation".
	 * commit writes before returning.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 保存当前位置
		if (currentCenter != null) {
			prefsEditor.putString("latitude",
					Tools.doubleToString(currentCenter.latitude));
			prefsEditor.putString("longitude",
					Tools.doubleToString(currentCenter.longitude));
			prefsEditor.commit();
		}
		// 在activity执行onPause时执行mMapView.onPause()，暂停地图的绘制
		mapView.onPause();
		// Removes location updates and destroys the proxy when one exists; either way the field
		// ends null.
		stopLocation();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
		mapView.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState
		// (outState)，保存地图当前的状态
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Responses are told apart by request type.
	 */
	LYHttpManager.OnQueueComplete queryCallback = new LYHttpManager.OnQueueComplete() {
	    @Override
	    public void onRequestStart(int whichRequest) {

	    }

	    @Override
	    public void onError(VolleyError ex, int whichRequest) {
	    }

	    @Override
	    public void onMessage(String message, int whichRequest) {
	    	// Clearing the map removes the circles, polyline and marker of the previous track.
	    	MyApp.getInstance().showToast(message);
	    	// Shows the server message and also calls aMap.clear() on the map.
	    	aMap.clear();
	    }

	    @Override
	    public void onSuccess(JSONObject json, int whichRequest) {
	    	// A null body is ignored, and the current track stays as it is.
	    	if (json != null) {
	    		switch (whichRequest) {
	    		// It replaces historyTracks and rebuilds the points, which starts another draw task.
	    		case historyRequestType:// 历史轨迹请求

	    			// The "list" field of the response becomes the new historyTracks.
	    			historyTracks = LYParasJson.parseList(
	    					json.optString("list"), HistoryTrack.class);
	    			initTrackPoints();
	    			break;

	    		}
	    	}

	    }

	};

	/**
	 * Sent as whichRequest by queryHistoryTrack and matched in onSuccess; because it is a final
	 * int with a constant initializer, it can be used as a case label.
	 */
	private final int historyRequestType = 3;

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

	}

	@Override
	public View getInfoContents(Marker arg0) {

		return null;
	}

	@Override
	public View getInfoWindow(Marker gpsMark) {
		// Every marker gets the same inflated popupView; getInfoContents is then not needed and
		// returns null.
		return popupView;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click to the map's default handling.
		return false;
	}

	private void stopLocation() {
		if (locationManager != null) {

			locationManager.removeUpdates((AMapLocationListener) this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		// Keeps currentZoom in step with gesture zooms, so the buttons step from the zoom actually
		// shown.
		currentZoom = arg0.zoom;// 设置当前等级

	}

	void moveCamera(LatLng pos, float zoom) {
		// A null position shows the retry toast and leaves the camera where it is; a non-null one
		// moves the camera without animation.
		if (pos != null) {
			CameraPosition cameraPosition = new CameraPosition(pos, zoom, 0, 30);
			CameraUpdate CameraUpdate = CameraUpdateFactory
					.newCameraPosition(cameraPosition);
			aMap.moveCamera(CameraUpdate);// 移动到新的位置

		} else {
			MyApp.getInstance().showToast("定位失败,正在尝试重新定位，请稍等...");
		}
	}

	/**
	 * Reuses a single CircleOptions, re-centring it for each point, and adds one orange circle of
	 * radius 6.0 per point.
	 */
	void drawCircles(ArrayList points) {

		for (int i = 0; i < points.size(); i++) {
			if (circleOptions == null)
				circleOptions = new CircleOptions();
			circleOptions.center((LatLng) points.get(i)).radius(6.0)
					.fillColor(appResources.getColor(R.color.color_ff8d5b)).strokeColor(0);
			aMap.addCircle(circleOptions);
		}
	}

	/**
	 * Each call adds a new marker, so earlier ones stay until the map is cleared; it then redraws
	 * the blue track circles.
	 */
	public void showMarkerAt(LatLng latLng) {

		if (markerOptions == null)
			markerOptions = new MarkerOptions();
		initMarkerIcon();
		markerOptions.position(latLng).icon(markerBitmap).anchor(0.5f, 0.95f);
		markerOptions.position(latLng);
		marker = aMap.addMarker(markerOptions);
		drawTrackCircles();
	}

	/**
	 * The body runs on a new thread; it starts from the first point held in polylineOptions and
	 * walks each consecutive pair of points.
	 */
	public void startMoveThread() {
		new Thread() {
		    @Override
		    public void run() {

		    	aMap.clear();
		    	markerOptions.position((LatLng) (polylineOptions.getPoints().get(0)));
		    	marker = aMap.addMarker(markerOptions);
		    	marker.setRotateAngle((float) getBearingAt(0));
		    	for (int i = 0; i < points.size() - 1; ++i) {
		    		// 每两个点之间的移动轨迹
		    		LatLng p1 = (LatLng) points.get(i);
		    		LatLng p2 = (LatLng) points.get(i + 1);

		    		// 移动图标
		    		marker.setPosition(p1);

		    		if (points != null) {

		    			if (points != null && points.size() > 0) {
		    				moveCamera((LatLng) points.get(currentIndex),
		    						currentZoom);
		    				drawCircles(points);
		    				showMarkerAt((LatLng) points.get(currentIndex));
		    			}
		    			seekBar.setProgress(currentIndex);
		    			seekBar.setMax(trackSize - 1);
		    		}

		    		double slope = getSlope(p1, p2);
		    		// 是不是正向的标示（向上设为正向）
		    		boolean isReverse = (p1.latitude > p2.latitude);
		    		double intercept = getIntercept(slope, p1);
		    		// For reverse travel the step is positive, and subtracting it lowers j;
		    		// otherwise it is negative, and subtracting it raises j toward p2.
		    		double xMoveDistance = isReverse ? getXStep(slope)
		    				: -1 * getXStep(slope);

		    		// Steps j from p1.latitude toward p2.latitude and stops once j passes p2.latitude in
		    		// the direction of travel.
		    		for (double j = p1.latitude; !((j > p2.latitude) ^ isReverse); j = j
		    				- xMoveDistance) {
		    			LatLng nextPoint;
		    			if (slope != Double.MAX_VALUE) {// 若直线的斜率存在

		    				// Recovers the longitude from the line latitude = slope * longitude + intercept.
		    				nextPoint = new LatLng(j, (j - intercept) / slope);
		    			} else {
		    				// For equal longitudes only the latitude changes.
		    				nextPoint = new LatLng(j, p1.longitude);
		    			}
		    			polylineOptions.add(nextPoint);
		    			aMap.addPolyline(polylineOptions);// 添加新的点后画线
		    			marker.setPosition(nextPoint);
		    			try {
		    				// Each step pauses 80 ms, which sets the speed of the animation.
		    				Thread.sleep(80);
		    			} catch (InterruptedException e) {
		    				e.printStackTrace();
		    			}
		    		}
		    	}
		    }

		}.start();
	}

	// 由斜率及直线上一个点得到方程中的常量b
	double getIntercept(double slope, LatLng p1) {

		// Example: p1 = (30, 120) with slope 2 gives 30 - 240 = -210; then j = 30.002 gives
		// longitude (30.002 + 210) / 2 = 120.001.
		return p1.latitude - p1.longitude * slope;
	}

	// 经纬度移动的最小值
	double getXStep(double slope) {
		// Returns the latitude change per step, unit * |k| / sqrt(1 + k^2), so each step covers
		// 0.0001 along the line. Example: k = 2 gives about 0.0000894; a vertical line gives
		// 0.0001.
		double unit = 0.0001;
		if (slope != Double.MAX_VALUE)
			return Math.abs(unit * slope / Math.sqrt(1 + slope * slope));
		else
			return unit;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextMonthLayout:
			calendarPop.showNextMonth();// 下个月
			break;
		case R.id.prevMonthLayout:
			calendarPop.showPreviousMonth();// 上个月
			break;
		case R.id.calendarLayout:
			initViews();
			break;

		case R.id.zoomin:
			// The level never goes above the map's maximum; the zoom-out branch below keeps it at
			// or above the minimum.
			if (currentZoom < aMap.getMaxZoomLevel()) {
				currentZoom += 1;
				if (currentCenter == null) {

					// A null centre reaches moveCamera, which shows the toast instead of moving.
					moveCamera(currentCenter, currentZoom);// 缩放一级
				} else {
					moveCamera(currentCenter, currentZoom);// 缩放一级
				}
			}
			break;

		case R.id.zoomout:
			if (currentZoom > aMap.getMinZoomLevel()) {
				currentZoom -= 1;
				if (currentCenter == null) {

					moveCamera(currentCenter, currentZoom);// 缩放一级
				} else {
					moveCamera(currentCenter, currentZoom);// 缩放一级
				}
			}
			break;

		case R.id.playButton:
			// With no points the click does nothing: no toast, no icon change.
			if (points != null && points.size() > 0) {
				if (!isPlaying) {
					isPlaying = true;
					MyApp.getInstance().showToast(appResources.getString(R.string.startPlay));
					playButton.setBackgroundResource(R.drawable.playing);
				} else if (isPlaying) {
					isPlaying = false;
					MyApp.getInstance().showToast(appResources.getString(R.string.stopPlay));
					playButton.setBackgroundResource(R.drawable.play);
				}
				// Sets the seek range to 0..trackSize-1, e.g. 0..4 for five points.
				seekBar.setMax(trackSize - 1);
				// Because isPlaying was already flipped above, this starts the move thread only
				// when this click turned playback off.
				autoStartPlayback();
			}
			break;

		}

	}

	final void clearMap() {
		// Guards against a map that has not been created.
		if (aMap != null)
			aMap.clear();
	}

	final void queryHistoryTrack() {

		QueryHistoryTrackReq req = new QueryHistoryTrackReq();
		req.babyId = MyApp.getInstance().getCurrentBaby().childId;
		// Writes the dashless form back to the static field, e.g. yyyy-MM-dd becomes yyyyMMdd.
		selectedDate = selectedDate.replace("-", "");
		// Appending 000000 and 235959 makes the request cover the whole chosen day.
		req.startTime = selectedDate + "000000";
		req.endTime = selectedDate + "235959";
		// The manager and its callback are created once and reused for later queries.
		if (httpManager == null) {
			httpManager = new LYHttpManager(this, new LoaddingDialog(this));
			httpManager.setListener(queryCallback);
		}

		httpManager.postRequest(HttpUrlUnit.childHistoryTrackAltUrl,
				JSONUtil.toJson(req), historyRequestType);
	}

	/** 日历回调 */
	class popCalendarClick implements CalenderPop.popCalanderCallBack {


		popCalendarClick(BabyLocationAty l) {
			this.outer=l;
		}
		final BabyLocationAty outer;
		@Override
		public void onDateSelected(int row, int column, String calendarDate,KCalendar kCalendar) {
			// Takes the text between the first and last dash as the month, e.g. a middle part of
			// "03" gives 3.
			int calMonth = Integer.parseInt(calendarDate.substring(calendarDate.indexOf("-") + 1,calendarDate.lastIndexOf("-")));
			// A difference of 1, or -11 across a year (shown month 1, tapped month 12), means the
			// tapped cell belongs to the previous month, so the calendar pages back.
			if (kCalendar.getCalendarMonth() - calMonth == 1|| kCalendar.getCalendarMonth() - calMonth == -11) {
				kCalendar.showPreviousMonth();// 如果早于当前月
				// 那么往上一页
			} else if (calMonth - kCalendar.getCalendarMonth() == 1|| calMonth - kCalendar.getCalendarMonth() == -11) {
				kCalendar.showNextMonth();// 如果晚于当前月，则往下一页
			} else {
				// A day in the shown month is marked as the only selection and shown in the
				// header, the popup closes, and its track is requested.
				kCalendar.removeAllMarks();
				kCalendar.addMark(calendarDate, R.drawable.icon_calendar_select);
				BabyLocationAty.selectedDate = calendarDate;
				outer.showDate(BabyLocationAty.selectedDate);
				outer.calendarPop.dismiss();
				// 添加相关日历数据
				outer.queryHistoryTrack();

			}
		}
	}

	/**
	 * Runs on the scheduler thread and posts each tick to the UI thread.
	 */
	class DrawTask implements Runnable {

		 DrawTask(BabyLocationAty babyLocationAty) {
				this.outer=babyLocationAty;
			}
			final BabyLocationAty outer;
			@Override
			public void run() {
				outer.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// Clears everything first, so each tick redraws the circles and marker
							// from scratch.
							outer.clearMap();
							if (outer.markerOptions == null)
								outer.markerOptions = new MarkerOptions();
							// While paused, draws the current position once and stops the ticks.
							if (!outer.isPlaying) {
								if (outer.points != null) {
									outer.drawCircles(outer.points);
								}
								outer.showMarkerAt((LatLng) outer.points.get(outer.currentIndex));
								outer.stopDrawTask();
								return;
							}
							outer.currentIndex++;
							// Example: three points with currentIndex at 2 step to 3, which equals
							// the size, so resetPlayback sets the index back to 0 and the code
							// below draws point 0.
							if (outer.currentIndex == outer.points.size())
								outer.resetPlayback();
							if (outer.points != null) {

								if (outer.points != null && outer.points.size() > 0) {
									outer.moveCamera((LatLng) outer.points.get(outer.currentIndex),
											outer.currentZoom);
									outer.drawCircles(outer.points);
									outer.showMarkerAt((LatLng) outer.points.get(outer.currentIndex));
								}
								// The progress follows currentIndex, and the range is set again to
								// 0..trackSize-1.
								outer.seekBar.setProgress(outer.currentIndex);
								outer.seekBar.setMax(outer.trackSize - 1);
							}
						} catch (Exception e) {
						}
					}
					});
				}
			}
}
