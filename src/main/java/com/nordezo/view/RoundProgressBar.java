/*
 * Draws a ring in roundColor with a clockwise arc from the top for progress out of max, optionally
 * with a percentage in the middle. Colors, ring width, max and text display come from layout
 * attributes with defaults. Progress can be set from any thread.
 */
package com.nordezo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nordezo.jjbsmartwatch.R;

/**
 * 圆环进度（手表电量）
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final int roundColor;
	private final int progressColor;
	private final float roundWidth;
	private final boolean textIsDisplayable;
	private int max;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		progressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 6);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		a.recycle();
	}

	public synchronized void setProgress(int progress) {
		// Clamped to 0..max. postInvalidate schedules the redraw on the UI thread, so this also
		// works when called from another thread.
		this.progress = Math.max(0, Math.min(max, progress));
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Half the stroke is subtracted so the ring lies inside the view: 100 pixels wide with
		// width 6 gives radius 47.
		float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(progressColor);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// With max 100, progress 45 sweeps 162 degrees.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		if (textIsDisplayable) {
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(radius * 0.6f);
			paint.setTextAlign(Paint.Align.CENTER);
			// Integer division truncates: progress 45 of max 200 shows 22%. The text is filled in
			// the progress color still set on the paint.
			canvas.drawText(progress * 100 / max + "%", cx, cy + radius * 0.2f, paint);
		}
	}
}
