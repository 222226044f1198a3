/*
 * Lets items from position 2 onward be reordered. A long press marks the dragged item and hides it
 * through the adapter. Touches are then consumed until the finger lifts, and a drop on another
 * movable item moves it there.
 */
package com.nordezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.nordezo.parent.adapter.DragAdapter;

/**
 * 长按一个频道后拖到另一个位置松手即换位（前两个频道固定）
 */
public class DragGrid extends MyGridView {

	private int dragPosition = INVALID_POSITION;

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false leaves the long press unhandled for the two fixed items.
				if (position < 2) return false;
				dragPosition = position;
				DragAdapter adapter = (DragAdapter) getAdapter();
				adapter.setDragging(true);
				adapter.hiddenPosition = position;
				adapter.notifyDataSetChanged();
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragPosition != INVALID_POSITION) {
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				DragAdapter adapter = (DragAdapter) getAdapter();
				// pointToPosition gives INVALID_POSITION when no item is under the point, which
				// fails drop >= 2, so the drag is cancelled.
				int drop = pointToPosition((int) event.getX(), (int) event.getY());
				adapter.setDragging(false);
				adapter.hiddenPosition = -1;
				if (action == MotionEvent.ACTION_UP && drop >= 2 && drop != dragPosition) {
					adapter.moveItem(dragPosition, drop);
				} else {
					// With no move the adapter is still refreshed so the hidden item reappears;
					// ACTION_CANCEL never moves anything.
					adapter.notifyDataSetChanged();
				}
				dragPosition = INVALID_POSITION;
			}
			// Every event of a drag is consumed, so the grid does not scroll during it.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
