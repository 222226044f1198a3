/*
 * Shows where the current watch wearer ("baby") was last located on an AMap map, with an info
 * panel, an accuracy circle, a pulsing ring and a rippling, bouncing marker. requestBabyLocation
 * posts a request tagged requestLocate, and queueCallback parses the reply into a BabyLocationBean
 * for onBabyLocationReceived. That method sets locationReady and draws the marker through
 * handleLocationReady, and showLastLocation starts a reverse geocode whose result fills the
 * address text. The phone's own fix comes in through activate, startLocating and
 * onLocationChanged; it centres the map only until a baby location is shown, then stops further
 * updates. refreshBabyList downloads avatars on a pool thread and returns to the handler thread
 * through locationHandler to redraw the marker. The methods share currentLatLng, locationReady,
 * marker, pulseRadius and the MyApp singleton's current-baby entry.
 */
package com.nordezo.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nordezo.HttpThread.ThreadPool;
import com.nordezo.adapter.LocationBabyListAdapter;
import com.nordezo.bean.BaByInfoBean;
import com.nordezo.bean.BabyLocationBean;
import com.nordezo.config.Configure;
import com.nordezo.config.MyApp;
import com.nordezo.dialog.LocationLoaddingDialog;
import com.nordezo.dialog.MakeCallDialog;
import com.nordezo.dialog.SelectMapDailog;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.jjbsmartwatch.MainActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.utils.AMapUtil;
import com.nordezo.utils.Constant;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.nordezo.utils.Tools;
import com.nordezo.view.CircleImageView;
import com.nordezo.view.RoundProgressBar;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LocationFragment extends Fragment implements
	 OnClickListener, AMapLocationListener, OnCameraChangeListener, OnMarkerClickListener ,LocationSource,OnGeocodeSearchListener{

	/**
	 * These views are bound by ButterKnife.bind in onCreateView and released by ButterKnife.unbind
	 * in onDestroyView, so they are only usable between those two calls.
	 */
	@Bind(R.id.location_listView)
	ListView listView;

	@Bind(R.id.bottom_panel)
	LinearLayout bottomPanel;

	@Bind(R.id.btn_silent_call)
	ImageButton silentCallButton;

	@Bind(R.id.btn_locate)
	ImageButton locateButton;

	@Bind(R.id.baby_name)
	TextView nameText;

	@Bind(R.id.location_time)
	TextView timeText;

	@Bind(R.id.location_status)
	LinearLayout statusLayout;

	@Bind(R.id.baby_image_typ)
	ImageView typeImage;

	@Bind(R.id.location_panel)
	RelativeLayout infoPanel;

	@Bind(R.id.location_p_bar)
	RoundProgressBar progressBar;

	@Bind(R.id.map)
	MapView mapView;

	@Bind(R.id.location_loading)
	LinearLayout loadingPanel;
	/**
	 * Obtained once from mapView in initMap; the null check there keeps the same map and its
	 * listeners if initMap runs again.
	 */
	AMap aMap;
	/**
	 * Set through setButtonCallback; onClick forwards btn_main_left clicks to it and does nothing
	 * while it is null.
	 */
	private MainActivity.ButtonCalback buttonCallback;
	/**
	 * Starts at 19 and is overwritten in onCameraChangeFinish, so centerOnLocation keeps whatever
	 * zoom the user last chose.
	 */
	private float zoomLevel = 19.0f;
	/**
	 * Passed to requestLocationData as the update interval in milliseconds, so 30000 is one fix
	 * every 30 seconds, together with a 10 m minimum distance.
	 */
	private int locateIntervalMs = 30000;
	/**
	 * Reused by every drawAccuracyCircle call; it is created lazily at the same moment as
	 * pulseOptions.
	 */
	private CircleOptions circleOptions;
	private MarkerOptions markerOptions;

	/**
	 * Target of the camera and of the marker; it comes from the saved phone coordinates in
	 * initMap, from the phone fix in onLocationChanged while locationReady is false, and from the
	 * baby reply in onBabyLocationReceived.
	 */
	LatLng currentLatLng = null;
	/**
	 * Inflated from custom_info_window in createMarkerViews and rendered into the marker's bitmap
	 * icon by showLocationMarker.
	 */
	private View bubbleView = null;
	/**
	 * Holds markerImage, the view that playRippleAnimation animates.
	 */
	private View pulseView = null;
	@Bind(R.id.location_address)
	TextView addressText;
	private LocationManagerProxy locationManager;
	/**
	 * Copies of the phone coordinates saved through MyApp.saveLocation; initMap centres the map
	 * only when both are non-empty.
	 */
	private String latitudeString = "";
	private String longitudeString = "";
	Marker marker;
	private UiSettings uiSettings;
	/**
	 * True while no bounce is running; startMarkerBounce clears it and MarkerBounceTask sets it
	 * back when done, so a marker click during a bounce does not start a second one.
	 */
	boolean bouncing = true;
	private String addressString = "";
	private BitmapDescriptor markerIcon;
	ImageView markerImage;
	private RelativeLayout markerLayout;
	private CircleImageView avatarView;
	/**
	 * Request tags; queueCallback branches on them, and because both are final with constant
	 * initialisers they can be used as switch case labels.
	 */
	private final int requestLocate = 0;
	private final int requestCommand = 1;
	private LYHttpManager httpManager;
	/**
	 * Last parsed reply to a requestLocate query; showLastLocation reads it when the info panel is
	 * shown again, for example on a marker click.
	 */
	BabyLocationBean babyLocation;
	/**
	 * Created lazily by startLocating; onRequestStart shows it only once it exists.
	 */
	LocationLoaddingDialog loadingDialog = null;
	private boolean hasPendingLocation = false;
	Bitmap babyBitmap;
	/**
	 * Filled by SaveBitMapTask on a pool thread, one bitmap per baby in list order.
	 */
	ArrayList<Bitmap> babyBitmaps = new ArrayList<Bitmap>();
	private ArrayList<BaByInfoBean> babyList = new ArrayList<BaByInfoBean>();
	private LocationBabyListAdapter babyListAdapter;
	private ThreadPool threadPool;
	private GeocodeSearch geocodeSearch;
	/**
	 * Replaced on each playRippleAnimation call; RepeatAnimationListener restarts whichever set is
	 * current when the previous run ends.
	 */
	AnimationSet rippleAnimation;
	private View rootView;
	private Activity activity;
	Resources resources;

	//标签图标
	private int[] iconIds = { R.drawable.tv_icon_medical_history_nan_2x,
			R.drawable.tv_icon_medical_history_nv_2x,
			R.drawable.tv_icon_fight_2x, R.drawable.tv_icon_sick_2x,
			R.drawable.tv_icon_medical_history_nan_2x };

	//标签名称
	private String[] typeNames = null;
	/**
	 * The ring currently drawn by CirclePulseTask; each run removes it before drawing the next,
	 * larger one.
	 */
	Circle pulseCircle;
	//脉冲半径
	int pulseRadius=0;
	/**
	 * Created together with circleOptions in drawAccuracyCircle and reused by every
	 * CirclePulseTask run.
	 */
	CircleOptions pulseOptions;
	/**
	 * Set when a baby location arrives and cleared when a locate query fails; it decides whether
	 * phone fixes may move the camera and whether the pulse keeps running.
	 */
	boolean locationReady=false;

	/**
	 * A no-argument Handler is bound to the Looper of the thread that constructs the fragment, so
	 * SaveBitMapTask's message runs handleLocationReady there instead of on the pool thread.
	 */
	Handler locationHandler=new MapReadyHandler();

	public LocationFragment() {
	}

	/**
	 * 请求手表定位
	 */
	private void sendLocateCommand() {
		// Only childId and cmdType are filled in on a fresh bean before JSONUtil serialises it.
		BaByInfoBean baByInfoBean = new BaByInfoBean();
		baByInfoBean.childId = MyApp.getInstance().getCurrentBaby().childId;
		baByInfoBean.cmdType = 4;
		String json = JSONUtil.toJson(baByInfoBean);
		// The reply arrives with tag requestCommand. onSuccess then re-queries the location.
		httpManager.postRequest(HttpUrlUnit.childSendCmdUrl, json, requestCommand);
	}

	/**
	 * 将地图定位到当前位置
	 */
	private void centerOnLocation() {
		// moveCamera jumps without animation; tilt and bearing are reset to 0 while the stored
		// zoom is kept.
		if (currentLatLng!=null){
			CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLatLng, zoomLevel, 0,0));
			aMap.moveCamera(update);
		}
		else{
			MyApp.getInstance().showToast("定位失败,正在尝试重新定位，请稍等...");
		}
	}

	/**
	 * 启动定位
	 */
	private void startLocating()
	{
		// The null check keeps repeated activate calls from registering a second listener;
		// deactivate sets the field back to null so the next activate can start again.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(activity);
			locationManager.requestLocationData("lbs", locateIntervalMs, 10.0f, this);
			if (loadingDialog == null)
				loadingDialog = new LocationLoaddingDialog(activity);
			// The dialog stays up until onLocationChanged, the broadcast receiver or an HTTP
			// callback dismisses it.
			if (!loadingDialog.isShowing())
				loadingDialog.show();
		}
	}

	/**
	 * Inflates fresh views on every call so each new marker icon is rendered from its own view
	 * tree. The avatar is the one cached in MyApp for the current baby; without it, a default
	 * picture is chosen by gender, where 2 gives the girl image and any other value the boy image.
	 */
	final void createMarkerViews()
	{
		bubbleView = LayoutInflater.from(activity).inflate(
				R.layout.custom_info_window, null);
		avatarView = (CircleImageView) bubbleView.findViewById(R.id.iv_info);
		markerLayout = (RelativeLayout) bubbleView.findViewById(R.id.rl_avatar);


		pulseView = LayoutInflater.from(activity).inflate(
				R.layout.marker_animate, null);
		markerImage= (ImageView) pulseView.findViewById(R.id.marker_image);


		if (MyApp.getInstance().getCurrentAvatar() != null) {
			avatarView.setImageBitmap(MyApp.getInstance().getCurrentAvatar());
		} else {

			if (MyApp.getInstance().getCurrentBaby().gender == 2) {
				babyBitmap = Tools.decodeResourceBitmap(resources, R.drawable.default_girl);
			} else {
				babyBitmap = Tools.decodeResourceBitmap(resources, R.drawable.default_boy);
			}
			avatarView.setImageBitmap(babyBitmap);
		}

	}

	/**
	 * 显示最后定位信息
	 */
	private void showLastLocation()
	{
		// The panels are switched even when babyLocation is null; only the address, type and time
		// need a parsed reply.
		infoPanel.setVisibility(View.VISIBLE);
		loadingPanel.setVisibility(View.GONE);
		if (babyLocation != null) {
			reverseGeocode(new LatLonPoint(babyLocation.latitude, babyLocation.longitude));
			// type is 1-based and iconIds and typeNames run in parallel, so type 3 reads entry 2
			// of both arrays.
			typeImage.setImageResource(iconIds[babyLocation.type - 1]);
			nameText.setText(typeNames[babyLocation.type - 1]);
			showLocationTime(babyLocation);
		}
	}

	/**
	 * 停止地图动画
	 */
	private void stopMapAnimation()
	{
		// aMap.clear removes every marker and circle, including the accuracy circle and pulse
		// ring, so the callers redraw afterwards.
		if (aMap!=null)
		{	aMap.clear();
		}
	}
	/**
	 * Must run before any request is sent or refreshBabyList runs, since those use httpManager and
	 * threadPool; onCreateView calls it right after initMap.
	 */
	private void initHttpManager() {
		httpManager = new LYHttpManager(activity, null);
		httpManager.setListener(queueCallback);
		threadPool = ThreadPool.getInstance();
	}

	/**
	 * 更新手表状态
	 */
	final void updateWatchStatus()
	{
		// Outside the rest window the current baby's statusFlag becomes 0 and the status row is
		// hidden; inside it the flag becomes 1 and the row is shown. The flag is written to the
		// list entry at MyApp's current index.
		if (!Tools.isInTimeRange(MyApp.getInstance().getRestBean().startTime, MyApp.getInstance()
				.getRestBean().endTime)) {
			MyApp.getInstance().getBabyList().get(MyApp.getInstance().getCurrentBabyIndex()).statusFlag = 0;
			if (statusLayout != null) {
				statusLayout.setVisibility(View.GONE);
			}
		} else {
			MyApp.getInstance().getBabyList().get(MyApp.getInstance().getCurrentBabyIndex()).statusFlag = 1;
			if (statusLayout != null) {
				statusLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 显示底部操作面板
	 */
	final void showBottomPanel() {
		if (bottomPanel != null) {
			bottomPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Grows the view from 1 to size times about its centre while fading it from opaque to clear
	 * over 3 s; with size 10 the image ends ten times larger and invisible. fillAfter holds that
	 * end state until the listener restarts the set, which makes the ripple loop.
	 */
	private void playRippleAnimation(float size, View view) {

		rippleAnimation = new AnimationSet(true);
		Animation scaleAnimation = new ScaleAnimation(1, size, 1,
				size, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(3000);
		rippleAnimation.addAnimation(scaleAnimation);
		Animation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(3000);
		rippleAnimation.addAnimation(alphaAnimation);
		rippleAnimation.setFillAfter(true);
		rippleAnimation.setInterpolator(new AccelerateInterpolator());
		rippleAnimation
				.setAnimationListener(new RepeatAnimationListener(view));
		view.startAnimation(rippleAnimation);
	}

	/**
	 * 画圆
	 */
	private void drawAccuracyCircle(LatLng latlng, int radius) {
		// Both option objects are created here, so CirclePulseTask can use pulseOptions once the
		// first circle has been drawn.
		if (circleOptions == null) {
			circleOptions = new CircleOptions();
			pulseOptions=new CircleOptions();
		}
		circleOptions.center(latlng).radius(radius)
				.strokeColor(resources.getColor(R.color.ui_circle_stroke_color))
				.fillColor(resources.getColor(R.color.ui_circle_fill_color)).strokeWidth(2.0f);

		// The pulse starts before the fixed 30 m circle is added; both use the same colours and
		// the pulse grows up to that radius.
		startCirclePulse(latlng);


		aMap.addCircle(circleOptions);
	}

	/**
	 * 处理定位完成事件
	 */
	private void handleLocationReady(LatLng latLng)
	{

    // Clearing first keeps the old marker and circles from staying on the map next to the new
    // ones.
    stopMapAnimation();

		createMarkerViews();
		// onBabyLocationReceived sets locationState to 1 before calling here, so a marker is drawn
		// only after a successful locate reply.
		if (MyApp.getInstance().getCurrentBaby().locationState==1)
		{
		    centerOnLocation();
			showLocationMarker(latLng);
		}
	}

	/**
	 * 显示定位时间
	 */
	private void showLocationTime(BabyLocationBean babyLocationBean) {
		// The stored time must be the compact yyyyMMddHHmmss form; it is saved on the current baby
		// unchanged and shown with dashes and colons, as yyyy-MM-dd HH:mm:ss.
		if (!Tools.isEmpty(babyLocationBean.time)) {
			ParsePosition pos = new ParsePosition(0);
			Date locationDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(
					babyLocationBean.time, pos);
			MyApp.getInstance().getCurrentBaby().locationTime = babyLocationBean.time;
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			timeText.setText(formatter.format(locationDate));
		}
	}

	/**
	 * 初始化地图
	 */
	private void initMap(Bundle savedInstanceState) {
		// Set before mapView.onCreate creates the map, so the map is built with this cache
		// directory already in place.
		MapsInitializer.sdcardDir= Tools.getMapCacheDir(activity);
		infoPanel.setVisibility(View.GONE);
		silentCallButton.setClickable(true);
		locateButton.setClickable(true);
		// MapView.onCreate has to run before getMap returns a usable map.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			uiSettings.setMyLocationButtonEnabled(true);
			aMap.setLocationSource(this);
			aMap.setMyLocationEnabled(true);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnCameraChangeListener(this);
			uiSettings.setScaleControlsEnabled(false);
			uiSettings.setZoomControlsEnabled(false);
			geocodeSearch=new GeocodeSearch(activity);
			geocodeSearch.setOnGeocodeSearchListener(this);
			// onResume reapplies the same location type after mapView.onResume.
			aMap.setMyLocationType(3);
		}

		latitudeString = MyApp.getInstance().getLatitude();
		longitudeString = MyApp.getInstance().getLongitude();
		// The last saved phone position gives the map a starting centre before any fix or baby
		// reply arrives.
		if (!latitudeString.equals("") && !longitudeString.equals("")) {
			currentLatLng = new LatLng(Tools.parseDouble(latitudeString),
					Tools.parseDouble(longitudeString));
			centerOnLocation();
		}
		babyListAdapter = new LocationBabyListAdapter(activity);
		listView.setAdapter(babyListAdapter);
		// Highlights the row of the baby MyApp currently treats as selected.
		babyListAdapter.setSelectedPosition(MyApp.getInstance().getCurrentBabyIndex());

	}

	/**
	 * A single pulseHandler is shared by all pulses, and each call makes a new counter, so a
	 * restart begins a fresh run of ten rounds.
	 */
	private void startCirclePulse(final LatLng latLng) {
		if (pulseHandler==null)
			pulseHandler=new Handler();
		else
			pulseHandler.removeMessages(0);
		final int[] roundCounter={0};

		pulseHandler.post(new CirclePulseTask(latLng, roundCounter));
	}

	Handler pulseHandler;

	/**
	 * Does nothing until onCreateView has created the adapter. Otherwise it shows the new list,
	 * starts the avatar download and re-queries the location of the current baby.
	 */
	public void refreshBabyList() {
		if (babyListAdapter != null) {
			babyListAdapter.setBabyList(MyApp.getInstance().getBabyList());
			SaveBitMapTask task = new SaveBitMapTask();
			threadPool.execute(task);
			requestBabyLocation();
		}
	}

	/**
	 * 查询宝贝定位信息
	 */
	public void requestBabyLocation() {
		// Skipped while the fragment is hidden; onHiddenChanged calls this again once it is shown.
		if (isVisible()) {
			BabyLocationBean babyLocationBean = new BabyLocationBean();
			babyLocationBean.childId = MyApp.getInstance().getCurrentBaby().childId;
			if (MyApp.getInstance().getCurrentBaby().gender == 2) {
				babyBitmap = Tools.decodeResourceBitmap(resources, R.drawable.default_girl);
			} else {
				babyBitmap = Tools.decodeResourceBitmap(resources, R.drawable.default_boy);
			}
			// The bottom panel stays hidden until a reply with status other than 1 or a type-1
			// broadcast shows it again.
			if (bottomPanel != null) {
				bottomPanel.setVisibility(View.GONE);
			}

			// The row is only re-checked when already visible: it is hidden when statusFlag is 0
			// and the time is outside the rest window, and stays visible when the flag is nonzero.
			if (statusLayout.getVisibility() == View.VISIBLE) {
				if (MyApp.getInstance().getCurrentBaby().statusFlag == 0) {
					if (!Tools.isInTimeRange(MyApp.getInstance().getRestBean().startTime,
							MyApp.getInstance().getRestBean().endTime)) {
						statusLayout.setVisibility(View.GONE);
					}
				} else {
					statusLayout.setVisibility(View.VISIBLE);
				}
			}
			String json = JSONUtil.toJson(babyLocationBean);
			httpManager.postRequest(HttpUrlUnit.childLocationUrl, json,
					requestLocate);

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: views must be bound before listeners are set and before initMap
		// touches mapView and the panels, and the HTTP manager must exist before any request can
		// be sent.
		rootView = inflater.inflate(R.layout.fragment_location, container,
				false);
		ButterKnife.bind(this, rootView);
		silentCallButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);
		rootView.findViewById(R.id.more_map).setOnClickListener(this);
		rootView.findViewById(R.id.btn_main_left).setOnClickListener(this);
		// 点选列表里的宝贝即切换到该宝贝
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((MainActivity) activity).selectBaby(position);
			}
		});
		initMap(savedInstanceState);
		initHttpManager();
		IntentFilter takeOffFilter = new IntentFilter();
		takeOffFilter.addAction(Constant.takeOffAction);
		locationReceiver = new MyBroadcastReceiver();
		// This registration is paired with the unregister in onDestroy. Unregistering a receiver that
		// was never registered throws.
		activity.registerReceiver(locationReceiver, takeOffFilter);
		return rootView;
	}
	private MyBroadcastReceiver locationReceiver;
	/**
	 * Configure.init runs first so Configure.topOffset is current; onPause calls this and onResume
	 * sets the margin back to 0.
	 */
	public void adjustMapTopMargin() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		Configure.init(activity);
		params.topMargin = Configure.topOffset;
		if (mapView != null) {
			mapView.setLayoutParams(params);
		}
	}

	/**
	 * Called by the map as the end of its LocationSource session, and locally after the first fix,
	 * when hidden and on pause; setting the field to null lets startLocating create a new proxy
	 * later.
	 */
	@Override
	public void deactivate()
	{
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		resources = this.activity.getResources();
		typeNames = resources.getStringArray(R.array.location_types);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		if (aLocation == null) {
			MyApp.getInstance().setAddress("");
		} else {
			MyApp.getInstance().saveLocation(aLocation.getLatitude() + "",
					aLocation.getLongitude() + "");

			LatLng phoneLatLng = new LatLng(aLocation.getLatitude(),
					aLocation.getLongitude());
			// Once a baby location is shown, the phone fix no longer takes its place, its address
			// or the camera.
			if (!locationReady) {
				currentLatLng = phoneLatLng;
				reverseGeocode(AMapUtil.toLatLonPoint(currentLatLng));
				centerOnLocation();
			}
			MyApp.getInstance().setAddress(aLocation.getAddress());
			MyApp.getInstance().setCity(aLocation.getCity());
			MyApp.getInstance().setAreaName(aLocation.getDistrict());
			// The phone position is always stored, even after a baby location is shown, because
			// the more_map dialog needs it as a second point.
			MyApp.getInstance().setCurrentLatLng(phoneLatLng);
			deactivate();
		}

	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
			startLocating();
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	/**
	 * The marker icon is a bitmap made from bubbleView, anchored at horizontal centre and 95%
	 * down, so the bubble's bottom tip sits on the point. The marker is added hidden and
	 * MarkerRefreshTask shows it and starts the bounce 600 ms later.
	 */
	public void showLocationMarker(LatLng latLng) {

		if (markerOptions == null) {
			markerOptions = new MarkerOptions();
		}
		// The avatar layout is reset to wrap content before BitmapDescriptorFactory.fromView
		// measures and draws the bubble.
		markerLayout.setLayoutParams(new ViewGroup.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		markerIcon=BitmapDescriptorFactory.fromView(bubbleView);
		markerOptions.position(latLng).icon(markerIcon)
				.anchor(0.5f, 0.95f);

		marker = aMap.addMarker(markerOptions);
		playRippleAnimation(10.0f, markerImage);

		marker.setVisible(false);
		Handler refreshHandler = new Handler();
		refreshHandler.postDelayed(new MarkerRefreshTask(latLng), 600);
		drawAccuracyCircle(latLng, 30);
	}

	/**
	 * The one-element arrays are state that MarkerBounceTask changes between posted runs, since a
	 * lambda or inner class cannot reassign captured locals.
	 */
	public void startMarkerBounce(final Marker marker, final LatLng latlng) {
		if (bouncing) {
			bouncing = false;
			final Handler handler = new Handler();
			final float[] offsets = {0};
			final boolean[] movingUp = {false};
			final int[] cycleCounter={0};
			handler.post(new MarkerBounceTask(offsets,movingUp,cycleCounter,latlng,marker,handler));
		}
	}

	/**
	 * 根据经纬度查找地址
	 */
	public void reverseGeocode(final LatLonPoint latLonPoint) {
		// Searches within 200 m of the point in the "autonavi" coordinate system; the result
		// arrives later in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				"autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 0 with a formatted address updates the text; any other result leaves the
		// previous address on screen.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {

				addressString = result.getRegeocodeAddress().getFormatAddress() + "附近";
				addressText.setText(addressString);
			}
		}

	}

	/**
	 * 接收查询结果
	 */
	void onBabyLocationReceived(BabyLocationBean babyLocationBean) {
		// A null bean is how queueCallback.onMessage reports a failed locate query.
		stopMapAnimation();
		if (babyLocationBean != null) {
            locationReady=true;
			// level and locationState go into MyApp's entry for the current baby;
			// handleLocationReady reads locationState back through getCurrentBaby.
			MyApp.getInstance().getBabyList().get(MyApp.getInstance().getCurrentBabyIndex()).level = babyLocationBean.level;
			MyApp.getInstance().getBabyList().get(MyApp.getInstance().getCurrentBabyIndex()).locationState = 1;
			if (progressBar != null) {
				progressBar.setProgress(babyLocationBean.level);
			}

			// A status other than 1 shows the action panel that requestBabyLocation hid.
			if (babyLocationBean.status != 1) {
				showBottomPanel();
			}
			currentLatLng = new LatLng(babyLocationBean.latitude,
					babyLocationBean.longitude);

            handleLocationReady(currentLatLng);
			showLastLocation();
		} else {
			loadingPanel.setVisibility(View.VISIBLE);
			silentCallButton.setClickable(true);
			silentCallButton.setFocusable(true);
			silentCallButton.setFocusableInTouchMode(true);
			locateButton.setClickable(true);
			locateButton.setFocusable(true);
			locateButton.setFocusableInTouchMode(true);
			loadingPanel.setFocusable(false);
			loadingPanel.setFocusableInTouchMode(false);
			infoPanel.setVisibility(View.GONE);
			locationReady=false;
		}

		// Assumes onCreateView has already created the adapter.
		babyListAdapter.setSelectedPosition(MyApp.getInstance().getCurrentBabyIndex());
	}

	public void setButtonCallback(MainActivity.ButtonCalback callback) {
		this.buttonCallback = callback;
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {

		// Saved so the next centerOnLocation keeps the user's zoom instead of returning to 19.
		zoomLevel = cameraPosition.zoom;

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment re-queries the baby location, and hiding it stops phone location
		// updates.
		if (!hidden) {
			requestBabyLocation();
		} else {
			deactivate();
		}
	}

	@Override
	public boolean onMarkerClick(Marker clickedMarker) {
		// Only the baby marker reacts; returning false leaves the map's default click handling in
		// place.
		if (clickedMarker.equals(marker)) {
			if (aMap != null) {
				showLastLocation();
				startMarkerBounce(marker,currentLatLng);
				startCirclePulse(currentLatLng);
			}
		}
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// The map view writes its own state into the same bundle that later reaches
		// mapView.onCreate in initMap.
		super.onSaveInstanceState(bundle);
		if (mapView != null)
			mapView.onSaveInstanceState(bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_left:
			if (buttonCallback != null) {
				buttonCallback.onButtonClick(v);
			}
			break;
		case R.id.btn_locate:
			sendLocateCommand();
			break;
		case R.id.btn_silent_call:

			// A silent call needs the watch number; an empty phone shows a toast instead of the
			// dialog.
			if (Tools.isEmpty(MyApp.getInstance().getCurrentBaby().phone)) {
				MyApp.getInstance().showToast("请先设置手表绑定的号码后再进行操作！");
			} else {
				new MakeCallDialog(activity, MyApp.getInstance().getCurrentBaby().phone, MyApp.getInstance().getCurrentBaby().name).show();
			}
			break;
		case R.id.more_map:
			// The dialog gets the phone's position from MyApp and the baby's position from
			// currentLatLng.
			new SelectMapDailog(activity, MyApp.getInstance().getCurrentLatLng(), currentLatLng).show();
			break;
		default:
			break;
		}

	}

	/**
	 * These overloads are required by the listener interface; only the AMapLocation overload does
	 * any work.
	 */
	@Override
	public void onLocationChanged(Location location) {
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

	// ---------------------------生命周期（开始）---------------------------------
	@Override
	public void onResume() {
		// A fresh layout with zero top margin replaces the offset that adjustMapTopMargin applied
		// in onPause.
		super.onResume();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The top margin is cleared here and set from Configure.topOffset in onPause.
		params.topMargin = 0;
		mapView.setLayoutParams(params);
		mapView.onResume();
		aMap.setMyLocationType(3);
	}

	@Override
	public void onPause() {
		super.onPause();
		adjustMapTopMargin();

		// The map is paused after its margin is adjusted, and phone location updates are stopped
		// as well.
		mapView.onPause();

		deactivate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null)
			mapView.onDestroy();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (bottomPanel != null) {
			bottomPanel.setVisibility(View.GONE);
		}
        if (activity!=null){
            activity.unregisterReceiver(locationReceiver);
        }

	}

	// ---------------------------生命周期（结束）---------------------------------

	/**
	 * 广播接收器
	 *
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {

		/**
		 * An intent without message_type counts as type 1, which shows the bottom panel. Type 2
		 * refreshes the rest status only when childsid matches the current baby, and other values
		 * change nothing beyond dismissing the dialog.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (intent != null) {
				int messageType = intent.getIntExtra("message_type", 1);
				if (messageType == 1) {
					showBottomPanel();
				}else if (messageType==2){
					String childsid=intent.getStringExtra("childsid");
					if (MyApp.getInstance().getCurrentBaby().childId.equals(childsid)) {
						updateWatchStatus();
					}
				}
			}
		}

	}

	/**
	 * 网络请求回调
	 */
	LYHttpManager.OnQueueComplete queueCallback = new LYHttpManager.OnQueueComplete() {

		@Override
		public void onRequestStart(int tag) {
			// Shows the dialog only if startLocating has already created it.
			if (loadingDialog != null) {
				loadingDialog.show();
			}

		}

		@Override
		public void onError(VolleyError error, int tag) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

		}

		@Override
		public void onMessage(String message, int tag) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (tag == requestCommand) {
				MyApp.getInstance().showToast(message);
			}else if (tag==requestLocate){
				LocationFragment.this.onBabyLocationReceived(null);
			}

		}

		@Override
		public void onSuccess(JSONObject result, int tag) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (result != null) {
				switch (tag) {
				case requestLocate:
					babyLocation = (BabyLocationBean) LYParasJson.parseObject(
							result.toString(), BabyLocationBean.class);
					LocationFragment.this.onBabyLocationReceived(babyLocation);
					break;
				case requestCommand:
					requestBabyLocation();
					break;

				default:
					break;
				}

			} else {
				// A null result only shows the network error toast, and the panels stay as they
				// were.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				MyApp.getInstance().showToast(R.string.netword_error);
			}
		}
	};

	/**
	 * Runs on a ThreadPool thread. For each baby it downloads the avatar or falls back to a
	 * default chosen by gender, and caches it in MyApp by childId. Then it posts currentLatLng to
	 * locationHandler so the marker is redrawn with the new avatar. If OutOfMemoryError stops the
	 * loop, no message is sent.
	 */
	public class SaveBitMapTask implements Runnable {

		@Override
		public void run() {

            try {
                babyBitmaps.clear();
                for (int i = 0; i < MyApp.getInstance().getBabyList().size(); i++) {
                    BaByInfoBean babyInfo = MyApp.getInstance().getBabyList().get(i);
                    Bitmap map = Tools.downloadBitmap(babyInfo.avatarUrl);
                    if (map == null) {

                        if (babyInfo.gender == 2) {
                            babyBitmap = Tools.decodeResourceBitmap(resources, R.drawable.default_girl);
                        } else {
                            babyBitmap = Tools.decodeResourceBitmap(resources, R.drawable.default_boy);
                        }

                        // babyBitmaps is cleared at each refresh, so it holds one bitmap per baby.
                        babyBitmaps.add(babyBitmap);
                        MyApp.getInstance().putAvatar(babyInfo.childId, babyBitmap);
                    } else {
                        babyBitmaps.add(map);
                        MyApp.getInstance().putAvatar(babyInfo.childId, map);
                    }

                }
                Message msg=new Message();
                msg.obj=currentLatLng;
                locationHandler.sendMessage(msg);
            } catch (OutOfMemoryError e) {
                System.gc();
            }
		}

	}

	/**
	 * msg.obj is the currentLatLng captured when SaveBitMapTask finished, so the redraw uses that
	 * position.
	 */
	class MapReadyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			createMarkerViews();
			LatLng result = (LatLng) msg.obj;
			handleLocationReady(result);
		}
	}

	/**
	 * Restarting on every end makes the ripple loop for as long as the view is kept.
	 */
	class RepeatAnimationListener implements AnimationListener {
		final View view;

		RepeatAnimationListener(View view) {
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			view.startAnimation(rippleAnimation);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Reveals the hidden marker after the delay, then bounces it if the map still exists.
	 */
	class MarkerRefreshTask implements Runnable {
		final private LatLng latlng;
		private MarkerRefreshTask(LatLng latlng) {
			this.latlng = latlng;
		}

		@Override
		public void run() {
			marker.setVisible(true);
			if (aMap!=null)
				startMarkerBounce(marker, latlng);
		}
	}

	class MarkerBounceTask implements Runnable {
		private final boolean[] movingUp;
		private final float[] offsets;
		private final int[] cycleCounter;
		private final LatLng latlng;
		private final Marker marker;
		private final Handler handler;

		public MarkerBounceTask(float[] offsets, boolean[] movingUp, int [] cycleCounter, LatLng latlng, Marker marker, Handler handler) {
			this.offsets=offsets;
			this.movingUp=movingUp;
			this.cycleCounter=cycleCounter;
			this.latlng=latlng;
			this.marker=marker;
			this.handler=handler;
		}

		@Override
		public void run() {

			// The offset starts at 0, drops by 1 per run to -100 and climbs back to 0, which makes
			// 200 runs of 15 ms, about 3 s, per trip. Each time it is 0 the counter goes up, so it
			// reaches 5 at the start of the fifth trip, after four full trips. That last run
			// leaves the marker 1 px above its point.
			if (offsets[0] == 0) {
				movingUp[0] = false;
				cycleCounter[0]++;
			} else if (offsets[0] == -100) {
				movingUp[0] = true;
			}
			if (movingUp[0]) {
				offsets[0] += 1;
			} else {
				offsets[0] -= 1;
			}
			// The geographic point is turned into screen pixels, moved vertically by the offset
			// (negative is up), then turned back, so the bounce height stays in pixels at any
			// zoom.
			Projection proj = aMap.getProjection();
			Point markerPoint = proj.toScreenLocation(latlng);
			markerPoint.offset(0, (int) offsets[0]);
			LatLng startLatLng = proj.fromScreenLocation(markerPoint);
			marker.setPosition(startLatLng);

			// Keep bouncing until five cycles have completed.
			if (cycleCounter[0] != 5) {
				handler.postDelayed(this, 15);
			} else {
				bouncing = true;
			}
		}
	}

	/**
	 * Each run removes the last ring and draws one 2 m larger every 250 ms. Radius 2, 4 up to 30
	 * is 15 steps, about 3.75 s per round, and ten rounds are played. If locationReady is false,
	 * the ring is removed and nothing more is posted.
	 */
	class CirclePulseTask implements Runnable {
		private final LatLng latlng;
		private final int[] roundCounter;

		public CirclePulseTask(LatLng latlng, int[] roundCounter) {
			this.latlng=latlng;
			this.roundCounter=roundCounter;
		}

		@Override
		public void run() {

			if (pulseCircle != null)
				pulseCircle.remove();
			if (locationReady)
			{
			pulseRadius+=2;
			pulseOptions.center(latlng).radius(pulseRadius)
					.strokeColor(resources.getColor(R.color.ui_circle_stroke_color))
					.fillColor(resources.getColor(R.color.ui_circle_fill_color))
					.strokeWidth(2.0f);
			pulseCircle=aMap.addCircle(pulseOptions);

				// The next run is posted before the check, so the ring that reaches 30 is removed
				// at once and the next round starts again at 2. pulseRadius is a field and is not
				// reset when startCirclePulse restarts the pulse.
				if (roundCounter[0] != 10) {
					pulseHandler.postDelayed(this, 250);
					if (pulseRadius == 30) {
						pulseCircle.remove();
						pulseRadius = 0;
						roundCounter[0]++;
					}
				}
				else {
					pulseCircle.remove();
				}
			}
		}
	}
}
