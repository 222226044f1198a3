/*
 * A picker built on TosAdapterView. onSelectionChanged rebuilds five equal-height rows from the
 * adapter around the selected position, and vertical drags turn whole row heights into new
 * selections. In cyclic mode positions wrap around the adapter; otherwise they clamp and missing
 * rows stay blank. A data observer keeps the selection valid when the adapter's data changes.
 */
package com.nordezo.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * 滚轮：显示选中项和上下各两项，上下拖动一行的高度换一项；循环时首尾相接
 */
public class WheelViewCalendar extends TosAdapterView<Adapter> {

	private static final int VISIBLE = 5;
	private final LinearLayout rows;
	private final Paint linePaint = new Paint();
	private boolean scrollCycle;
	private float lastY;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// A shrunk list moves the selection to its new last item. A still-valid selection is
			// selected again, so the rows and the listener follow the new data. An empty adapter
			// only clears the rows.
			if (adapter.getCount() > 0 && selectedPosition >= adapter.getCount()) setSelection(adapter.getCount() - 1);
			else if (adapter.getCount() > 0 && getSelectedItem() != null) setSelection(selectedPosition);
			else onSelectionChanged();
		}
	};

	public WheelViewCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linePaint.setColor(Color.LTGRAY);
		setWillNotDraw(false);
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		// Resets to the first item and rebuilds without telling the listener; the adapter must not
		// be null.
		selectedPosition = 0;
		onSelectionChanged();
	}

	public void setScrollCycle(boolean cycle) {
		scrollCycle = cycle;
	}

	@Override
	protected void onSelectionChanged() {
		rows.removeAllViews();
		if (adapter == null) return;
		int count = adapter.getCount();
		for (int i = -VISIBLE / 2; i <= VISIBLE / 2; i++) {
			int position = selectedPosition + i;
			// With 24 items and selection 0, the five rows show 22, 23, 0, 1, 2.
			if (scrollCycle && count > 0) position = (position % count + count) % count;
			View row;
			if (position >= 0 && position < count) {
				row = adapter.getView(position, null, rows);
				row.setAlpha(i == 0 ? 1f : 0.4f);
			} else {
				// Non-cyclic rows before the start or after the end get an empty view, so the
				// selected row stays in the middle.
				row = new View(getContext());
			}
			// Height 0 with weight 1 splits the height equally among the five rows.
			rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			if (row.getLayoutParams() instanceof LinearLayout.LayoutParams) {
				((LinearLayout.LayoutParams) row.getLayoutParams()).gravity = Gravity.CENTER;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float rowHeight = getHeight() / (float) VISIBLE;
		// Lines at two and three fifths of the height frame the middle, selected row.
		canvas.drawLine(0, rowHeight * 2, getWidth(), rowHeight * 2, linePaint);
		canvas.drawLine(0, rowHeight * 3, getWidth(), rowHeight * 3, linePaint);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Takes every touch, so the rows never receive them and a drag works anywhere on the
		// wheel.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getCount() == 0) return true;
		// At least 1, so a view not yet laid out does not divide by zero.
		float rowHeight = Math.max(1, getHeight() / (float) VISIBLE);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Dragging up raises the position. With rows 40 high, moving up 100 gives 2 steps;
			// lastY then drops by 80, and the remaining 20 counts toward the next step.
			int steps = (int) ((lastY - event.getY()) / rowHeight);
			if (steps != 0) {
				lastY -= steps * rowHeight;
				int count = adapter.getCount();
				int target = selectedPosition + steps;
				// Non-cyclic mode clamps to 0..count-1; cyclic mode wraps, so two steps from 23 of
				// 24 items give 1.
				target = scrollCycle ? (target % count + count) % count : Math.max(0, Math.min(count - 1, target));
				setSelection(target);
			}
			break;
		}
		return true;
	}
}
