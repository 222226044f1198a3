package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Stand-in for MPAndroidChart's combined chart (not served): draws the line data sets with their
 * points, values and x labels, scaled to the view. Only lines are drawn.
 */
public class CombinedChart extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private CombinedData data;
	private String description = "";
	private boolean drawGridBackground = true;
	private float borderWidth;

	public CombinedChart(Context context) {
		super(context);
	}

	public CombinedChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDrawGridBackground(boolean draw) {
		drawGridBackground = draw;
	}

	public void setDrawBarShadow(boolean draw) {
	}

	/** Draws at once: the stand-in does not animate. */
	public void animateX(int durationMillis) {
		invalidate();
	}

	public void setBorderWidth(float width) {
		borderWidth = width;
	}

	/**
	 * Ignored, since only line data is drawn, whereas MPAndroidChart draws its data kinds in this
	 * order.
	 */
	public void setDrawOrder(DrawOrder[] order) {
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public void setData(CombinedData data) {
		this.data = data;
		invalidate();
	}

	public CombinedData getData() {
		return data;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The description text is never drawn, nor are y-axis labels or the axes' grid and axis
		// lines, which MPAndroidChart draws when enabled, as they are by default here.
		if (drawGridBackground) canvas.drawColor(Color.rgb(240, 240, 240));
		if (data == null || data.getLineData() == null) return;
		float pad = 40;
		float left = pad, right = getWidth() - pad, top = pad, bottom = getHeight() - pad;
		int count = Math.max(1, data.getXVals().length - 1);
		float max = 0;
		for (LineDataSet set : data.getLineData().getDataSets()) {
			for (Entry e : set.getYVals()) max = Math.max(max, e.getVal());
		}
		if (max == 0) max = 1;
		paint.setTextSize(24);
		paint.setColor(Color.DKGRAY);
		float labelY = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? top - 10 : bottom + 30;
		for (int i = 0; i < data.getXVals().length; i++) {
			canvas.drawText(data.getXVals()[i], left + (right - left) * i / count, labelY, paint);
		}
		// Each line is straight segments with no fill, even when setDrawCubic or setFillColor ask
		// otherwise, as MPAndroidChart would honour.
		for (LineDataSet set : data.getLineData().getDataSets()) {
			Path path = new Path();
			for (int i = 0; i < set.getYVals().size(); i++) {
				Entry e = set.getYVals().get(i);
				float x = left + (right - left) * e.getXIndex() / count;
				float y = bottom - (bottom - top) * e.getVal() / max;
				if (i == 0) path.moveTo(x, y);
				else path.lineTo(x, y);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getCircleColor());
				canvas.drawCircle(x, y, set.getCircleSize(), paint);
				if (set.isDrawValuesEnabled()) {
					paint.setColor(set.getValueTextColor());
					paint.setTextSize(set.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
					canvas.drawText(String.valueOf((int) e.getVal()), x, y - 10, paint);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(set.getColor());
			paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
			canvas.drawPath(path, paint);
		}
	}

	public enum DrawOrder {
		BAR, BUBBLE, LINE, CANDLE, SCATTER
	}
}
