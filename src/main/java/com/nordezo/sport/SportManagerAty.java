/*
 * Shows one day's sport figures for the current baby: a circular ring of steps against a goal,
 * labels for steps, distance and calories, and a list of that day's tracks. onCreate binds the
 * views, builds the ring and the calendar popup, then creates the HTTP manager, whose first
 * loadData posts a statistics request and a track request for currentDate. The single
 * queueListener routes each response by task id to the labels, the ring or the list adapter. The
 * arrow buttons and the calendar change currentDate and dayOffset and call loadData again. The
 * praise icon posts a praise, and the share button builds a share dialog from the last loaded
 * figures.
 */
package com.nordezo.sport;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nordezo.bean.BaByInfoBean;
import com.nordezo.bean.PraisBean;
import com.nordezo.config.Configure;
import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.popupwindow.CalenderTwoPop;
import com.nordezo.sport.adpter.SportAdp;
import com.nordezo.sport.bean.HistoryTrack;
import com.nordezo.sport.bean.QueryHistoryTrackReq;
import com.nordezo.sport.bean.SpotBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.nordezo.utils.Tools;
import com.nordezo.view.CircularProgressDrawable;
import com.nordezo.view.KCalendar;
import com.android.volley.VolleyError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class SportManagerAty extends BaseActivity {
	/**
	 * Day shown, as a dash-separated date string from Tools; it is static, so every instance of
	 * this screen shares it, and it keeps its value after the screen closes until initView resets
	 * it to today.
	 */
	static String currentDate = "";
	@Bind(R.id.ll_four)
	RelativeLayout		progressContainer;
	private String		selectedMonth = "";
	/**
	 * Task ids passed with each postRequest; queueListener switches on them to tell the
	 * statistics, praise and track responses apart.
	 */
	private final int	spotRequest	= 1;	// 运动默认
	private final int	praiseRequest	= 2; // 点赞

	private final int	historyRequest	= 3; // 历史轨迹

	@Bind(R.id.iv_four)
	ImageView praiseImage;

	@Bind(R.id.prograssIV)
	ImageView				progressView;

	@Bind(R.id.tv_duan)
	TextView				stepsValue;
	@Bind(R.id.tv_eight)
	TextView				goalText;
	@Bind(R.id.tv_six)
	TextView				stepsText;
	@Bind(R.id.tv_seven)
	TextView				calorieText;
	@Bind(R.id.tv_zero)
	TextView				distanceText;
	CalenderTwoPop					calendarPop;
	@Bind(R.id.tv_thr)
	TextView		praiseCountText;
	@Bind(R.id.lv_sport)
	ListView		historyList;

	/**
	 * Tracks of the shown day as HistoryTrack items; the same list is handed to the adapter and
	 * sent to the replay screen on item click, so clearing it in place empties both.
	 */
	public ArrayList	tracks;
	SportAdp			adapter;
	/**
	 * 执行时间处理
	 */
	private Calendar	calendar	= Calendar.getInstance();

	private Date		date		= null;
	/**
	 * Days between today and currentDate, 0 for today; the arrow buttons step it by one and the
	 * calendar sets it from the picked day.
	 */
	int		dayOffset;
	private Context		context;
	private Intent		intent;
	private CircularProgressDrawable	progressDrawable;
	/**
	 * Fraction of the ring to fill, from 0 to 1, and the step goal it is measured against; each
	 * statistics response replaces both.
	 */
	float			progress	= 0f;
	float			goal		= 400f;

	/**
	 * Picks the title from currentDate, not from its argument: today, yesterday and the day before
	 * get a word, and any other day shows the argument text.
	 */
	final void showDayLabel(String todayTime)
	{
		if (currentDate.equals(Tools.getCurrentDate())) {
			setTitleText("今天");
		}
		else if (currentDate.equals(Tools.getDateAfterDays(-1))) {
			setTitleText("昨天");
		}
		else if (currentDate.equals(Tools.getDateAfterDays(-2))) {
			setTitleText("前天");
		}
		else {
			setTitleText(todayTime);
		}
	}

	@TargetApi(11)
	private void initView()
	{
		homeIconView.setVisibility(View.VISIBLE);
		searchImageView.setVisibility(View.GONE);
		setTitleText("今天");

		// Starts on today; selectedMonth starts as the full date and is cut to year and month on
		// the first title click.
		date = new Date();
		calendar.setTime(date);
		currentDate = Tools.getCurrentDate();
		selectedMonth = currentDate;
		// Must run after currentDate is set, since the popup is given the date to mark.
		createCalendarPop();

		goalText.setText("目标" + goal);
		Drawable drawable = getResources().getDrawable(R.drawable.calendar);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
		titleView.setCompoundDrawables(null, null, drawable, null);

		progressDrawable = new CircularProgressDrawable.Builder()
							.setStrokeWidth(
											getResources()
															.getDimensionPixelSize(R.dimen.circular_progress_stroke_width))
							.build();

		// Configure.init fills screenWidth, which the next line reads to make the ring container a
		// square 3/5 of the screen wide, e.g. 600 px on a 1000 px screen.
		Configure.init(this);
		progressContainer.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
							Configure.screenWidth * 3 / 5, Configure.screenWidth * 3 / 5));
		progressView.setImageDrawable(progressDrawable);
		// progress is still 0 here, so this first run draws an empty ring until the statistics
		// arrive.
		startProgressAnimation();

		adapter = new SportAdp(this);
		historyList.setAdapter(adapter);
		// 点一条轨迹看当天的轨迹回放
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent.setClass(SportManagerAty.this, BabyLocationAty2.class);
				intent.putParcelableArrayListExtra("history_track", tracks);
				intent.putExtra("time", currentDate);
				startActivity(intent);
			}
		});
		// Each listed view sends its click to onClick, which dispatches on the view id.
		for (View view : new View[] { titleView, homeIconView, praiseImage, findViewById(R.id.leftTV),
				findViewById(R.id.rightTV), findViewById(R.id.tv_nine), findViewById(R.id.iv_praise) })
			view.setOnClickListener(this);
		// The praise icon is clickable only while the current baby is not yet praised; otherwise
		// it shows the praised icon and the stored count.
		if (MyApp.getInstance().getCurrentBaby().praised == 0) {
			praiseImage.setBackgroundResource(R.drawable.praisetwo);
			praiseCountText.setText(resources.getString(R.string.praise_text));
			praiseImage.setClickable(true);
		}
		else {
			praiseImage.setBackgroundResource(R.drawable.praiseone);
			praiseCountText.setText("" + MyApp.getInstance().getCurrentBaby().praiseCount);
			praiseImage.setClickable(false);
		}

	}

	private void createCalendarPop()
	{
		calendarPop = new CalenderTwoPop(context, backLayout, new popCalendarClick(), currentDate);
	}
	// 点赞
	private void praise()

	{
		PraisBean praiseBean = new PraisBean();
		praiseBean.babyId = MyApp.getInstance().getCurrentBaby().childId;	//当前宝宝id
		praiseBean.userId = MyApp.getInstance().getLoginUserId();	//当前用户id
		// The answer comes back to queueListener under praiseRequest, which marks the baby as
		// praised.
		httpManager.postRequest(HttpUrlUnit.childPraiseUrl, JSONUtil.toJson(praiseBean), praiseRequest);

	}

	private void toggleCalendar()
	{
		// Toggles the popup below the back layout, so a second title click closes it.
		if (calendarPop.isShowing())
			calendarPop.dismiss();
		else
			calendarPop.showAsDropDown(backLayout, 0, 0);
	}

	@TargetApi(11)
	final Animator startProgressAnimation()
	{
		AnimatorSet set = new AnimatorSet();
		// ObjectAnimator drives the drawable's progress property through its setter from 0 up to
		// the current progress over 1.5 s, so each refresh replays the ring from empty.
		ObjectAnimator animator = ObjectAnimator.ofFloat(progressDrawable,
						"progress", 0f, progress);
		animator.setDuration(1500);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		set.playTogether(animator);
		set.start();
		return set;
	}

	private LYHttpManager					httpManager;
	private void initHttp()
	{
		// Must exist before loadData, which posts through it; each response comes back through
		// queueListener.
		httpManager = new LYHttpManager(this, loadingDialog);
		httpManager.setListener(queueListener);
		loadData();
	}

	LYHttpManager.OnQueueComplete	queueListener	= new LYHttpManager.OnQueueComplete() {
																			@Override
																			public void onRequestStart(int taskId)
																			{
																			}

																			@Override
																			public void onError(VolleyError error,
																								int taskId)
																			{
																				switch (taskId) {
																					case spotRequest:
																						// A failed request for another day shows none of the last day's figures.
																						if (spot != null) {
																							// Resets the ring to a tenth filled and the labels
																							// to zero, measured against a goal of 1000.
																							progress = 0.1f;
																							stepsValue.setText("");
																							stepsText.setText("0步");
																							distanceText.setText("0M");
																							calorieText.setText("0KCal");
																							goalText.setText("目标" + 1000);
																							startProgressAnimation();
																							spot = null;
																						}
																						break;
																					case historyRequest:
																						// Empties the shared list in place, so the adapter
																						// shows no rows for the day.
																						if (tracks != null) {
																							tracks.clear();
																							adapter.setTracks(tracks);
																						}
																						break;
																				default:
																					break;
																				}
																			}

																			@Override
																			public void onMessage(String msg,
																									int taskId)
																			{
																				// A server message instead of data is shown as a
																				// toast, and the request's day is then treated as
																				// empty, as on an error.
																				MyApp.getInstance().showToast(msg);
																				switch (taskId) {
																					case spotRequest:
																						if (spot != null) {
																							progress = 0.1f;
																							stepsValue.setText("");
																							stepsText.setText("0步");
																							distanceText.setText("0M");
																							calorieText.setText("0KCal");
																							goalText.setText("目标" + 1000);
																							startProgressAnimation();
																							// The day has no figures, so there is nothing to share.
																							spot = null;
																						}
																						break;
																					case historyRequest:
																						if (tracks != null) {
																							tracks.clear();
																							adapter.setTracks(tracks);
																						}
																						break;

																				default:
																					break;
																				}
																			}

																			@Override
																			public void onSuccess(JSONObject jObj,
																									int taskId)
																			{
																				if (jObj != null) {
																					switch (taskId) {
																						case spotRequest:
																							// Parses the day's statistics; spot stays set until
																							// a later failed or empty statistics request clears
																							// it, and it gates sharing.
																							spot = (SpotBean) LYParasJson
																												.parseObject(
																																jObj.toString(),
																																SpotBean.class);
																							if (spot != null) {
																								// The goal sits 1000 steps above the day's count,
																								// e.g. 3000 steps gives a goal of 4000 and a ring
																								// three quarters full; the clamp caps the fraction
																								// at 1.
																								goal = spot.steps + 1000;
																								progress = spot.steps / goal;
																								if (progress > 1f)
																									progress = 1f;
																								BigDecimal distanceDecimal = new BigDecimal(
																																spot.distance);
																								stepsValue.setText(""
																													+ spot.steps);
																								stepsText.setText(spot.steps
																													+ "步");

																								// Rounds the distance half up to whole metres, e.g.
																								// 1234.5 becomes 1235; the rounded value feeds the
																								// calorie sum.
																								int distance = distanceDecimal.setScale(0,
																													BigDecimal.ROUND_HALF_UP)
																													.intValue();

																								distanceText.setText(distance
																													+ "M");

																								// 卡路里 = 公里数 * 体重 * 1.036
																								double exactCalories = (double) distance
																													/ 1000
																													* MyApp
																																	.getInstance()
																																	.getCurrentBaby().weight
																													* 1.036;

																								// With 2000 m and a weight of 20 the sum is 2 * 20 *
																								// 1.036 = 41.44; a result of exactly zero is raised
																								// to 1 before rounding.
																								if (exactCalories == 0) {
																									exactCalories = 1;
																								}

																								BigDecimal caloriesDecimal = new BigDecimal(
																																exactCalories);

																								// The calories, rounded half up (41.44 gives 41),
																								// are kept in spotId, which the share text later
																								// prints as the calorie figure.
																								spot.spotId = caloriesDecimal
																													.setScale(0,
																																	BigDecimal.ROUND_HALF_UP)
																													.intValue();
																								calorieText.setText(spot.spotId
																													+ "KCal");

																								goalText.setText("目标"
																													+ goal);
																								startProgressAnimation();
																							}
																							break;
																						case historyRequest:
																							// The track array is read from the response's list
																							// field and replaces tracks, and the new list is
																							// handed to the adapter.
																							tracks = LYParasJson
																												.parseList(
																																jObj.optString("list"),
																																HistoryTrack.class);
																							adapter.setTracks(tracks);
																							break;
																						case praiseRequest:
																							praiseImage.setBackgroundResource(R.drawable.praiseone);
																							praiseImage.setClickable(false);
																							// Shows praiseCount on the current baby, raised by
																							// this praise.
																							MyApp.getInstance().getCurrentBaby().praiseCount++;
																							// The count shown is the one just raised, and the
																							// baby's entry at the current index of the baby list
																							// is then flagged as praised too.
																							praiseCountText.setText(""
																												+ MyApp.getInstance()
																																.getCurrentBaby().praiseCount);
																							((BaByInfoBean) MyApp.getInstance()
																											.getBabyList()
																											.get(MyApp.getInstance()
																															.getCurrentBabyIndex())).praised = 1;  //设置已点赞
																							break;

																						default:
																							break;
																					}
																				}
																			}
																		};

	/**
	 * Posts two requests for currentDate, the day's statistics and its tracks, each handled
	 * separately by its task id.
	 */
	final void loadData()
	{
		SpotBean bean = new SpotBean();
		bean.babyId = MyApp.getInstance().getCurrentBaby().childId;
		bean.date = currentDate;

		httpManager.postRequest(HttpUrlUnit.childSportStatisUrl, JSONUtil.toJson(bean), spotRequest);

		QueryHistoryTrackReq req = new QueryHistoryTrackReq();
		// 获取当天的历史轨迹
		req.babyId = MyApp.getInstance().getCurrentBaby().childId;
		// Dropping the dashes lets the range run from the day's digits plus 000000 to the same
		// digits plus 235959, the whole day as time stamps.
		String date = currentDate.replace("-", "");
		req.startTime = date + "000000"; // 开始时间
		req.endTime = date + "235959"; // 结束时间
		httpManager.postRequest(HttpUrlUnit.childHistoryTrackAltUrl,
						JSONUtil.toJson(req), historyRequest);

	}

	/*** 分享界面布局 */
	public void initViews()
	{
		// Builds a one-key share dialog whose text reads spot, so it may only run while spot is
		// set; onClick checks this before calling it.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setDialogMode();
		oks.setTitle("小星运动分享");
		// With no avatar URL, a fixed image under the content URL is used instead.
		if (Tools.isEmpty(MyApp.getInstance().getCurrentBaby().avatarUrl)) {
			oks.setImageUrl(HttpUrlUnit.contentUrl + "downlads/ad/d001.jpg");
		}
		else {
			oks.setImageUrl(MyApp.getInstance().getCurrentBaby().avatarUrl);
		}
		oks.setTitleUrl(HttpUrlUnit.contentUrl + "downlads/");

		// text是分享文本
		oks.setText("快来看看我家" + MyApp.getInstance().getCurrentBaby().name + "运动的情况吧！\n" +
						"共走：" + spot.steps + "步\n" + "共计：" + spot.distance + "M\n共消耗："
						+ spot.spotId + "Cal");
		oks.setUrl(HttpUrlUnit.contentUrl + "downlads/");
		oks.setSite(getResources().getString(R.string.app_name));
		oks.setSiteUrl(HttpUrlUnit.contentUrl + "downlads/");
		oks.show(this);

	}

	public void onDateTitleClick()
	{
		// A value longer than 7 characters is a full date, so it is replaced by currentDate
		// without its last three characters, the dash and day, leaving year and month.
		if (selectedMonth.length() > 7) {
			selectedMonth = currentDate.substring(0, currentDate.length() - 3);
		}
		toggleCalendar();

	}

	SpotBean	spot;
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.leftTV:
				// Going back a day lowers the offset from today, retitles and reloads; rightTV
				// below does the same forward.
				dayOffset--;
				currentDate = Tools.getDateAfterDays(dayOffset);
				showDayLabel(currentDate);
				loadData();
				break;
			case R.id.rightTV:
				dayOffset++;
				currentDate = Tools.getDateAfterDays(dayOffset);
				showDayLabel(currentDate);
				loadData();
				break;
			case R.id.head_title:
				onDateTitleClick();
				break;
			case R.id.tv_nine:
				intent.setClass(this, SportCountAty.class);
				startActivity(intent);
				break;
			case R.id.iv_four: // 点赞
			case R.id.iv_praise:
				praise();
				break;
			case R.id.btn_home:
				// Sharing needs the loaded figures, so it is offered only while spot is set.
				if (spot != null) {
					initViews();
				}
				else {
					MyApp.getInstance().showToast("暂无运动情况可供分享！");
				}
				break;
			default:
				break;
		}
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_sport);
		// Views must be bound before initView uses them, and context and intent set before the
		// popup and click handlers need them; initHttp comes last because loadData reads the
		// currentDate set by initView.
		ButterKnife.bind(this);
		context = this;
		intent = new Intent();
		initView();
		initHttp();
	}

	/**
	 * Handles a day picked in the calendar popup: a day of a neighbouring month only turns the
	 * page, and a day of the shown month becomes the new currentDate.
	 */
	private class popCalendarClick implements CalenderTwoPop.popCalanderCallBack
	{
		@Override
		public void onDateSelected(int pickedRow, int pickedColumn,
						String selectDate, KCalendar calendarView)
		{
			// Takes the month from between the two dashes of the picked date.
			int pickedMonth = Integer.parseInt(selectDate.substring(
							selectDate.indexOf("-") + 1,
							selectDate.lastIndexOf("-")));
			// A difference of 1, or -11 across the year end, means the picked day lies in the
			// month before the shown one, e.g. December picked while January is shown gives 1 - 12
			// = -11.
			if (calendarView.getCalendarMonth() - pickedMonth == 1
							|| calendarView.getCalendarMonth() - pickedMonth == -11) {
				calendarView.showPreviousMonth();
			}
			else if (pickedMonth - calendarView.getCalendarMonth() == 1 ||
							pickedMonth - calendarView.getCalendarMonth() == -11) {
				calendarView.showNextMonth();
			}
			else {
				calendarView.removeAllMarks();
				calendarView.addMark(selectDate, R.drawable.calendar_point);
				// dayOffset is recomputed from today so the arrow buttons go on stepping from the
				// picked day.
				dayOffset = (int) Tools.daysBetween(Tools.getCurrentDate(), selectDate);
				currentDate = selectDate;
				showDayLabel(currentDate);
				calendarPop.dismiss();
				loadData();
			}
		}
	}

}
