/*
 * Adds a circular border over CircleImageView's clipped image, with width and color from layout
 * attributes that default to 4 and white.
 */
package com.nordezo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.nordezo.jjbsmartwatch.R;

/**
 * 带边框的圆形头像
 */
public class WhiteBordView extends CircleImageView {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float border;

	public WhiteBordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WhiteBordView);
		border = a.getDimension(R.styleable.WhiteBordView_border, 4);
		borderPaint.setColor(a.getColor(R.styleable.WhiteBordView_border_color, Color.WHITE));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(border);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn after super, whose clip is already restored. A radius less half the border keeps
		// the stroke inside: in a 100-pixel view with border 4, it covers 46 to 50 from the
		// centre.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - border / 2, borderPaint);
	}
}
