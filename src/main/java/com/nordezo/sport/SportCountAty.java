/*
 * Shows a line chart of a child's daily steps for the current month, up to today. onCreate styles
 * the chart and builds one x label per day, from 1 to today's day of the month, then posts the
 * child id and the year-month to the server. SportCountQueryCallback hands the reply's "list"
 * array to showMonth, which turns it into one point per label.
 */
package com.nordezo.sport;

import android.graphics.Color;
import android.os.Bundle;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.sport.bean.SpotBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.text.SimpleDateFormat;

import org.json.JSONArray;

/**
 * Monthly activity chart: the child's steps for each day of this month up to today, as the server
 * gives them.
 */
public class SportCountAty extends BaseActivity {

	CombinedChart chart;
	private LYHttpManager httpManager;
	/**
	 * Passed as the request type with the month query.
	 */
	private final int queryType = 1; // 查询宝贝运动统计
	LYHttpManager.OnQueueComplete queryCallback = new SportCountQueryCallback(
			this);
	private Calendar calendar = Calendar.getInstance();
	private Date currentDate = null;
	private String[] dayLabels = null;
	/**
	 * Today's day of the month; on day 12 there are 12 labels, "1" to "12", and 12 chart entries.
	 */
	private int dayCount; // 日数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_sportcount);
		setTitleText("运动统计");
		currentDate = new Date();
		calendar.setTime(currentDate);
		chart = (CombinedChart) findViewById(R.id.sportcount_chart);
		chart.setDescription("");
		chart.setBackgroundColor(Color.WHITE);
		chart.setDrawGridBackground(false);
		chart.setDrawBarShadow(false);
		chart.animateX(1000);
		chart.setBorderWidth(80.0f);
		// Only line data is ever set, so only the line layer is drawn.
		chart.setDrawOrder(new CombinedChart.DrawOrder[] { CombinedChart.DrawOrder.LINE });
		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawAxisLine(false);
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		leftAxis.setDrawAxisLine(false);
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.TOP);
		xAxis.setDrawGridLines(false);
		currentDate = new Date();
		calendar.setTime(currentDate);
		// Calendar.DATE is the 1-based day of the month, so the label array has no empty slot.
		dayCount = calendar.get(Calendar.DATE);
		dayLabels = new String[dayCount];
		for (int i = 0; i < dayLabels.length; i++) {
			dayLabels[i] = (i + 1) + "";
		}
		loadSportData();

	}

	/**
	 * 本月每天的步数画成折线
	 */
	final void showMonth(JSONArray days) {
		// The day labels serve as x values, so entry index i sits under label i + 1.
		CombinedData combinedData = new CombinedData(dayLabels);
		combinedData.setData(buildLineData(days));
		chart.setData(combinedData);
		chart.invalidate();
	}

	/**
	 * Builds a line with one entry per day index, 0 to dayCount - 1, from the day's steps.
	 */
	private LineData buildLineData(JSONArray days) {
		LineData d = new LineData();
		ArrayList<Entry> entries = new ArrayList<Entry>();
		for (int index = 0; index < dayCount; index++) {
			// optInt gives 0 for a missing or non-numeric item, so a shorter array shows 0 steps
			// for later days, and items past dayCount are ignored.
			entries.add(new Entry(days.optInt(index), index));
		}
		LineDataSet set = new LineDataSet(entries, "Line DataSet");
		int color = Color.rgb(64, 181, 250);
		set.setColor(color);
		set.setLineWidth(2.5f);
		set.setCircleColor(color);
		set.setCircleSize(5f);
		set.setFillColor(color);
		set.setDrawCubic(true);
		set.setDrawValues(true);
		set.setValueTextSize(10f);
		set.setValueTextColor(color);
		d.addDataSet(set);
		return d;
	}

	private void loadSportData() {
		httpManager = new LYHttpManager(this, loadingDialog);
		httpManager.setListener(queryCallback);
		SpotBean sportBean = new SpotBean();
		sportBean.babyId = MyApp.getInstance().getCurrentBaby().childId;
		// Locale.US keeps the year and month in ASCII digits whatever the device language.
		sportBean.date = new SimpleDateFormat("yyyy-MM", Locale.US).format(currentDate);
		httpManager.postRequest(HttpUrlUnit.childMonthSportUrl,
				JSONUtil.toJson(sportBean), queryType);
	}
}
