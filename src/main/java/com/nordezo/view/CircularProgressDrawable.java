/*
 * Draws a full background ring and, over it, a progress arc that starts at the top and runs
 * clockwise, sized to the drawable's bounds. setProgress stores the value and asks for a redraw,
 * so an animator can drive it. The Builder only lets the stroke width be chosen; both colors are
 * fixed.
 */
package com.nordezo.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 圆环进度；progress 0 到 1，属性动画按名字 "progress" 调用 setProgress
 */
public class CircularProgressDrawable extends Drawable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float strokeWidth;
	private final int ringColor;
	private final int progressColor;
	private float progress;

	CircularProgressDrawable(float strokeWidth, int ringColor, int progressColor) {
		this.strokeWidth = strokeWidth;
		this.ringColor = ringColor;
		this.progressColor = progressColor;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		// invalidateSelf asks the host to redraw, so each animated value shows at once.
		this.progress = progress;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// Subtracting the stroke width keeps the whole stroke inside the bounds: bounds of 100×80
		// with stroke 10 give a 70-pixel square oval centred in them.
		float size = Math.min(bounds.width(), bounds.height()) - strokeWidth;
		oval.set(bounds.centerX() - size / 2, bounds.centerY() - size / 2, bounds.centerX() + size / 2, bounds.centerY() + size / 2);
		paint.setColor(ringColor);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(progressColor);
		// -90 degrees is the top of the circle. Progress above 1 is capped to a full circle, and
		// 0.25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360 * Math.min(1f, progress), false, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Reported as translucent because only strokes are drawn, which leaves the rest of the
		// bounds uncovered.
		return PixelFormat.TRANSLUCENT;
	}

	public static class Builder {
		/**
		 * The width stays 10 pixels unless setStrokeWidth is called before build.
		 */
		private float strokeWidth = 10;
		private final int ringColor = Color.parseColor("#33FFFFFF");
		private final int progressColor = Color.WHITE;

		public Builder setStrokeWidth(float strokeWidth) {
			this.strokeWidth = strokeWidth;
			return this;
		}

		public CircularProgressDrawable build() {
			return new CircularProgressDrawable(strokeWidth, ringColor, progressColor);
		}
	}
}
