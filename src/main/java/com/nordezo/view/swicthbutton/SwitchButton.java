/*
 * Draws a pill-shaped track whose color shows the state, with a round spot at the left end when
 * off and the right end when on; a click flips the state. Colors come from layout attributes with
 * defaults.
 */
package com.nordezo.view.swicthbutton;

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
 * 开关：点击切换，开为 onColor，关为 offColor
 */
public class SwitchButton extends View implements View.OnClickListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final int onColor;
	private final int offColor;
	private final int spotColor;
	private boolean toggleOn;
	private OnToggleChanged listener;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
		onColor = a.getColor(R.styleable.SwitchButton_onColor, Color.parseColor("#4EBB7F"));
		offColor = a.getColor(R.styleable.SwitchButton_offColor, Color.parseColor("#DADBDA"));
		spotColor = a.getColor(R.styleable.SwitchButton_spotColor, Color.WHITE);
		a.recycle();
		setOnClickListener(this);
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	public boolean isToggleOn() {
		return toggleOn;
	}

	public void setToggleOn() {
		setToggle(true);
	}

	public void setToggleOff() {
		setToggle(false);
	}

	private void setToggle(boolean on) {
		toggleOn = on;
		invalidate();
		// The listener is told on every call, including setToggleOn or setToggleOff from code and
		// calls that leave the state unchanged.
		if (listener != null) listener.onToggle(on);
	}

	@Override
	public void onClick(View v) {
		setToggle(!toggleOn);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth();
		rect.set(0, 0, w, h);
		paint.setColor(toggleOn ? onColor : offColor);
		// A corner radius of half the height gives fully round ends.
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(spotColor);
		// Width 100 and height 40 place the spot centre at 80 when on and 20 when off, with radius
		// 18, leaving a 2-pixel rim.
		canvas.drawCircle(toggleOn ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
	}

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}
}
