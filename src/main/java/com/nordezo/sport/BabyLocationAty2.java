/*
 * Replays one day of a child's location history on an AMap map. Points come either from the
 * launching intent's parcelable list or from a history query sent after a day is picked in the
 * calendar pop-up. drawHistoryTrack turns them into dot markers, an avatar marker at the first
 * point and a bounds builder that onMapLoaded fits the camera to. Seek bar progress p redraws the
 * polyline up to point p and moves the avatar there. Playback raises the bar by one every 500 ms
 * through progressRunnable and ProgressHandler, and that class and HistoryQueryCallback read and
 * write this activity's package-visible fields directly.
 */
package com.nordezo.sport;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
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
import com.nordezo.view.KCalendar;

import java.util.ArrayList;

public class BabyLocationAty2 extends BaseActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, AMapLocationListener,
		AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener,
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {
	private MapView mapView; // 地图控件
	private Resources appResources; // 获取本地资源
	AMap map = null; // 地图对象
	private UiSettings uiSettings; // 地图ui设置
	/**
	 * Starting zoom; onCameraChangeFinish overwrites it with the camera's real zoom, so the zoom
	 * buttons step from what is actually shown.
	 */
	private float zoomLevel = 16.0f; // 默认的地图缩放等级
	/**
	 * Set only in onCreate from the app's stored coordinates; it stays null when either is empty,
	 * and the zoom buttons then reach moveToLocation's toast branch.
	 */
	private LatLng centerLatLng = null; // 当前中心位置
	/**
	 * Static; it is set to this instance in initDatePicker, cleared when the instance is destroyed, and
	 * used to inflate the marker view.
	 */
	public static Context activeContext = null; // 上下文
	/**
	 * Starts as today's date; it is changed only in onDateButtonClick.
	 */
	private String displayDate = "";
	private String latitude = ""; // 纬度
	private String longitude = ""; // 经度
	public String currentDateTime = Tools.getCurrentYearMonth(); // 当前日期
	private Button zoomInButton; // 放大按钮
	private Button zoomOutButton; // 缩小按钮
	private int trackIndex = 0; // 轨迹点集合索引
	SeekBar trackSeekBar; // 轨迹控制条
	ImageView playButtonImage; // 播放，暂停
	boolean playing = false; // 是否正在播放
	/**
	 * Static, so the last picked day outlives this instance; queryHistoryTrack strips its dashes
	 * in place.
	 */
	static String selectedDate = ""; // 选择的日期
	CalenderPop calendarPop;
	/**
	 * Raw list of HistoryTrack objects; HistoryQueryCallback replaces it with each query result
	 * before calling drawHistoryTrack.
	 */
	ArrayList historyTracks = null; // 历史轨迹查询结果
	private View markerView = null; // 标记的自定义view
	private MarkerOptions markerOptions; // 标记的设置
	private Marker positionMarker; // 标记
	private ImageView markerImage; // 标记上的图标
	private BitmapDescriptor markerBitmap;
	private RelativeLayout previousMonthLayout; // 上一月
	private RelativeLayout nextMonthLayout;// 下一月
	private RelativeLayout dateLayout;// 日期选择
	private TextView dateText; // 日期显示
	private LYHttpManager httpManager; // http管理类
	/**
	 * Passed as the request type and matched by case 3 in HistoryQueryCallback.onSuccess.
	 */
	private final int queryType = 3; // 查询宝贝历史轨迹
	private PolylineOptions polylineOptions; // 绘制直线的
	Polyline trackLine;
	/**
	 * Created when the first point is added, so it stays null until some track with points has
	 * been drawn; onMapLoaded relies on that.
	 */
	private LatLngBounds.Builder boundsBuilder; // 地图可视化区域

	// 每500毫秒通知handler发消息，handler移动滚动条
	Runnable progressRunnable;
	/**
	 * Runs progressRunnable; stopPlayback removes any pending post from it, which is what halts
	 * playback.
	 */
	Handler mainHandler = new Handler();
	/**
	 * LatLng of each HistoryTrack in list order; seek bar progress p shows point p - 1.
	 */
	private ArrayList trackPoints = new ArrayList(); // 宝贝轨迹点
	private LocationManagerProxy locationManager;
	LYHttpManager.OnQueueComplete queryCallback = new HistoryQueryCallback(
			this);
	Handler progressHandler = new ProgressHandler(this);
	View infoWindowView; // 标记点信息窗口views

	/**
	 * Camera uses the given zoom, bearing 0 and tilt 30; a null position moves nothing and only
	 * shows the relocating toast.
	 */
	private void moveToLocation(LatLng latlng, float zoom) {
		if (latlng != null) {
			CameraUpdate cameraUpdate = CameraUpdateFactory
					.newCameraPosition(new CameraPosition(latlng,
							zoom, 0.0f, 30.0f));
			map.moveCamera(cameraUpdate);
		} else {
			MyApp.getInstance().showToast("定位失败,正在尝试重新定位，请稍等...");
		}
	}

	/** 移动滚动条控件时,轨迹绘制到相应的位置 */
	private void showTrackPoint(int index) {
		// Progress p maps to point p - 1, so with 5 points progress 3 draws points 0 to 2:
		// subList(0, 2) adds points 0 and 1, then point 2 is appended.
		LatLng trackPoint = (LatLng) trackPoints.get(index - 1);
		// The line is redrawn from the first point to this one, whichever way the bar moved.
		polylineOptions.getPoints().clear();
		polylineOptions.getPoints().addAll(trackPoints.subList(0, index - 1));
		polylineOptions.add(trackPoint);
		// The old line is removed before the new one is added, so the map holds only one track
		// line.
		if (trackLine != null)
			trackLine.remove();
		trackLine = map.addPolyline(polylineOptions);
		// 移动标记
		positionMarker.setPosition(trackPoint);
	}

	private void showDate(String date) {
		String weekday = Tools.getWeekday(date);
		dateText.setText(date + "  " + weekday);
	}

	private void createInfoWindowView() {
		infoWindowView = LayoutInflater.from(this).inflate(
				R.layout.location_infowindow, null);
	}

	/**
	 * Day-tap callback of the calendar pop-up; only a tap inside the shown month selects a day and
	 * starts a query.
	 */
	class popCalendarClick implements
			CalenderPop.popCalanderCallBack {

		@Override
		public void onDateSelected(int row, int column, String date, KCalendar kcalendar) {
			// Takes the text between the first and last dash, the month of a year-month-day
			// string.
			String month = date.substring(date.indexOf("-")+1,date.lastIndexOf("-"));
			int monthInt = Integer.parseInt(month);
			// Shown month minus tapped month is 1, or -11 when the shown month is 1 and the tapped
			// one 12, so the tap was in the previous month's cells; the page turns and nothing is
			// selected.
			if(kcalendar.getCalendarMonth()-monthInt == 1 || kcalendar.getCalendarMonth()-monthInt == -11){
				kcalendar.showPreviousMonth();
			}else if(monthInt-kcalendar.getCalendarMonth() == 1 || monthInt-kcalendar.getCalendarMonth() == -11){
				kcalendar.showNextMonth();
			}else{
				// A day of the shown month: mark it, show it, stop playback, close the pop-up and
				// query; drawing waits for HistoryQueryCallback.
				kcalendar.removeAllMarks();
				kcalendar.addMark(date, R.drawable.t2);
				selectedDate = date;
				showDate(selectedDate);
				stopPlayback();
				calendarPop.dismiss();
				queryHistoryTrack();// 查询历史轨迹
			}
		}
	}

	/**
	 * activeContext is set before CalenderPop is built with it, and dateText must be found here
	 * before showDate is first called.
	 */
	private void initDatePicker() {

		activeContext = this;
		dateLayout = (RelativeLayout) findViewById(R.id.sportcountdate_layout);
		dateText = (TextView) findViewById(R.id.currentdate_text);
		calendarPop = new CalenderPop(activeContext, dateLayout,
				new popCalendarClick(), selectedDate);

		dateLayout.setOnClickListener(this);
	}

	/**
	 * Start and end times are the dashless day followed by 000000 and 235959, covering the whole
	 * day. The http manager and its listener are made once and reused by later queries.
	 */
	final void queryHistoryTrack() {
		QueryHistoryTrackReq req = new QueryHistoryTrackReq();
		req.babyId = MyApp.getInstance().getCurrentBaby().childId;
		selectedDate = selectedDate.replace("-", "");
		req.startTime = selectedDate + "000000";
		req.endTime = selectedDate + "235959";
		if (httpManager == null) {
			httpManager = new LYHttpManager(BabyLocationAty2.this,
					new LoaddingDialog(this));
			httpManager.setListener(queryCallback);
		}
		httpManager.postRequest(HttpUrlUnit.childHistoryTrackAltUrl,
				JSONUtil.toJson(req), queryType);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.babylocation_aty2);
		setTitleText("宝贝轨迹");
		appResources = getResources();
		// Today's date also seeds displayDate; selectedDate itself is overwritten from the intent
		// below.
		selectedDate = Tools.getCurrentDate();
		displayDate = selectedDate;

		// 拿到传来的数据
		Intent launchIntent = getIntent();
		// Null when the intent carries no such extra, in which case drawHistoryTrack draws no
		// points.
		historyTracks = launchIntent.getParcelableArrayListExtra("history_track");
		// Replaces today's date, so the intent's "time" value is what the calendar and date text
		// show.
		selectedDate = launchIntent.getStringExtra("time");

		initDatePicker();
		showDate(selectedDate);
		mapView = (MapView) findViewById(R.id.map_view);

		zoomInButton = (Button) findViewById(R.id.baidumapasdfasdfd1);
		zoomOutButton = (Button) findViewById(R.id.baidumap2);
		trackSeekBar = (SeekBar) findViewById(R.id.share_trace);
		trackSeekBar.setOnSeekBarChangeListener(this);
		playButtonImage = (ImageView) findViewById(R.id.trianglebutton);
		previousMonthLayout = (RelativeLayout) findViewById(R.id.sportcountsubdate_layout);
		nextMonthLayout = (RelativeLayout) findViewById(R.id.sportcountadddate_layout);

		previousMonthLayout.setOnClickListener(this);
		nextMonthLayout.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		playButtonImage.setOnClickListener(this);
		mapView.onCreate(savedInstanceState);
		// map is null on first creation, so listeners, UI settings and the line style are set up
		// here once.
		if (map == null) {
			map = mapView.getMap();
			uiSettings = map.getUiSettings();
			uiSettings.setMyLocationButtonEnabled(true);
			map.setMyLocationEnabled(true);
			map.setOnMarkerClickListener((AMap.OnMarkerClickListener) this);
			map.setOnCameraChangeListener((AMap.OnCameraChangeListener) this);
			uiSettings.setScaleControlsEnabled(false);
			uiSettings.setZoomControlsEnabled(false);
			map.setOnMapLoadedListener((AMap.OnMapLoadedListener) this);
			polylineOptions = new PolylineOptions();

			polylineOptions.width(15.0f);
			polylineOptions
					.color(appResources.getColor(R.color.trace_line_color));
		}
		map.setOnMarkerClickListener((AMap.OnMarkerClickListener) this);

		latitude = MyApp.getInstance().getLatitude();
		longitude = MyApp.getInstance().getLongitude();
		// The app stores coordinates as strings; both must be non-empty before the camera is
		// moved.
		if (!latitude.equals("") && !longitude.equals("")) {
			centerLatLng = new LatLng(Tools.parseDouble(latitude),
					Tools.parseDouble(longitude));
			moveToLocation(centerLatLng, zoomLevel);
		}
		createInfoWindowView();
		// Needs map, polylineOptions, trackSeekBar and appResources, which is why it runs after
		// they are set.
		drawHistoryTrack();
		/** 初始化播放用的runnable */
		progressRunnable = new Runnable() {

			@Override
			public void run() {
				progressHandler.sendMessage(Message.obtain(progressHandler, 1));
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();// 保证在可见阶段正常调用，activity周期中被覆盖没有必要接收地图状态的改变
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause(); // 保证在不可见状态腾地图的空间，MapView的有些工作必须要保证这个方法被调用
		// Releases location updates if a manager exists and leaves the field null either way.
		stopLocation();
	}

	private void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates((AMapLocationListener) this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy(); // 保证在地图生命周期结束时正常调用，回收地图资源
		// The static is cleared only if it still points here, so a newer instance's context is not
		// lost.
		if (activeContext == this)
			activeContext = null;
	}

	/**
	 * Clears the map and seek bar first, then rebuilds trackPoints; the bar's max ends equal to
	 * the point count. A new bounds builder starts at the first point so each list gets its own
	 * bounds, and the avatar marker is placed last.
	 */
	final void drawHistoryTrack() {
		resetTrack();
		trackPoints.clear();
		if (historyTracks != null) {
			for (int i = 0; i < historyTracks.size(); i++) {
				HistoryTrack trackEntry = (HistoryTrack) historyTracks.get(i);
				LatLng latLng = new LatLng(trackEntry.latitude, trackEntry.longitude);
				trackPoints.add(latLng);
				MarkerOptions pointMarkerOptions = new MarkerOptions();
				pointMarkerOptions.position(latLng).visible(true).draggable(false)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_point));
				pointMarkerOptions.anchor(0.5f, 0.5f); // 设置marker锚点
				map.addMarker(pointMarkerOptions);
				trackSeekBar.setMax(trackPoints.size());
				if (i == 0) {
					boundsBuilder = LatLngBounds.builder(); // 做边界用的
				}
				boundsBuilder.include(latLng);
			}
		}
		showStartMarker();
	}

	/**
	 * A fresh PolylineOptions drops points of the previous track, map.clear removes all markers
	 * and lines, and stopPlayback cancels pending ticks; nothing is done before the map exists.
	 */
	private void resetTrack() {
		if (map != null) {
			polylineOptions = new PolylineOptions();
			polylineOptions.width(15.0f);
			polylineOptions
					.color(appResources.getColor(R.color.trace_line_color));
			map.clear();
			trackSeekBar.setProgress(0);
			trackSeekBar.setMax(0);
			stopPlayback();
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	/**
	 * Inflates the marker layout with the static activeContext, shows the current avatar when one
	 * is set, and converts the whole view to a marker icon.
	 */
	private void createMarkerIcon() {
		markerView = LayoutInflater.from(activeContext).inflate(
				R.layout.location_marker, null);
		markerImage = (ImageView) markerView.findViewById(R.id.marker_image);
		if (MyApp.getInstance().getCurrentAvatar() != null) {
			markerImage.setImageBitmap(MyApp.getInstance()
					.getCurrentAvatar());
		}
		markerBitmap = BitmapDescriptorFactory.fromView(markerView);
	}

	/**
	 * If the bar is already at its max, playback rewinds: setProgress(0) draws nothing, so the
	 * map, line and avatar marker are reset by hand. The first tick comes after 500 ms.
	 */
	private void startPlayback() {
		playing = true;
		if (trackSeekBar.getProgress() == trackSeekBar.getMax()) {
			trackSeekBar.setProgress(0);
			map.clear();
			polylineOptions = new PolylineOptions();
			polylineOptions.width(15.0f);
			polylineOptions
					.color(appResources.getColor(R.color.trace_line_color));
			showStartMarker();
		}
		mainHandler.postDelayed(progressRunnable, 500);
		playButtonImage.setBackgroundResource(R.drawable.stop);
	}

	final void stopPlayback() {
		playing = false;
		mainHandler.removeCallbacks(progressRunnable);
		playButtonImage.setBackgroundResource(R.drawable.play);
	}

	/**
	 * Any earlier avatar marker is removed first so only one exists; anchor 0.95 puts the icon's
	 * bottom edge, not its centre, on the first point.
	 */
	public void showStartMarker() {
		// 没有轨迹点时不显示起点标记
		if (trackPoints.isEmpty()) {
			return;
		}
		if (markerOptions == null) {
			markerOptions = new MarkerOptions();
		}
		if (positionMarker != null) {
			positionMarker.remove();
		}
		createMarkerIcon();
		markerOptions.icon(markerBitmap).anchor(0.5f, 0.95f); // 设置marker锚点
		markerOptions.position((LatLng) trackPoints.get(0));
		positionMarker = map.addMarker(markerOptions);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baidumapasdfasdfd1:
			// Steps by one level only while below map.getMaxZoomLevel(). The camera callback below keeps
			// zoomLevel in sync, so each press steps from the current camera value.
			if (zoomLevel < map.getMaxZoomLevel()) {
				zoomLevel = zoomLevel + 1;
				if (centerLatLng != null) {
					moveToLocation(centerLatLng, zoomLevel);
				} else {
					moveToLocation(centerLatLng, zoomLevel);
				}
			}
			break;
		case R.id.baidumap2:
			// Mirrors zoom-in, stepping down one level only while above the map's minimum zoom.
			if (zoomLevel > map.getMinZoomLevel()) {
				zoomLevel = zoomLevel - 1;
				if (centerLatLng != null) {
					moveToLocation(centerLatLng, zoomLevel);
				} else {
					moveToLocation(centerLatLng, zoomLevel);
				}
			}
			break;
		case R.id.sportcountsubdate_layout:
			calendarPop.showPreviousMonth();
			break;
		case R.id.trianglebutton:
			// Play and stop toggle only when a track with points is loaded.
			if (trackPoints != null && trackPoints.size() > 0) {
				if (!playing) {
					startPlayback();
				} else if (playing) {
					stopPlayback();
				}
			}
			break;
		case R.id.sportcountadddate_layout:
			calendarPop.showNextMonth();
			break;
		case R.id.sportcountdate_layout:
			onDateButtonClick();
			break;
		}
	}

	private void toggleCalendar() {
		if (calendarPop.isShowing()) {
			calendarPop.dismiss();
		} else {
			calendarPop.showAsDropDown(dateLayout, 0, 0);
		}
	}

	public void onDateButtonClick() {
		if (displayDate.length() > 7) {
			displayDate = selectedDate.substring(0, selectedDate.length() - 3);
		}
		toggleCalendar();
	}

	/**
	 * Fires for user drags and for the handler's setProgress alike; progress 0 is skipped because
	 * it would index point -1.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (progress != 0) {
			showTrackPoint(progress);
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {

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
	public View getInfoWindow(Marker marker) {
		return infoWindowView;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void onCameraChange(CameraPosition position) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// Keeps zoomLevel equal to the camera's zoom after any gesture or camera move.
		zoomLevel = position.zoom;
	}

	@Override
	public void onMapLoaded() {
		// 没有轨迹点时无边界可显示
		if (boundsBuilder == null) {
			return;
		}
		// Fits all track points in view with 19 pixels of padding, animated; it runs once the map
		// has loaded.
		map.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 19));
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves marker clicks to the map's default handling.
		return false;
	}
}
