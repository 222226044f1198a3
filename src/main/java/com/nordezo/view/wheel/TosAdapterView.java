/*
 * Holds an adapter and a selected position for subclasses. setSelection stores the position, lets
 * the subclass rebuild its display through onSelectionChanged, then tells the listener.
 */
package com.nordezo.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 带选中项的适配器视图，滚轮的基础
 */
public abstract class TosAdapterView<T extends Adapter> extends FrameLayout {

	protected T adapter;
	protected int selectedPosition;
	private OnItemSelectedListener listener;

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public T getAdapter() {
		return adapter;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	public Object getSelectedItem() {
		// Null when there is no adapter or the position is past its last item.
		return adapter == null || selectedPosition >= adapter.getCount() ? null : adapter.getItem(selectedPosition);
	}

	/** 选中一项并通知监听器 */
	public void setSelection(int position) {
		selectedPosition = position;
		onSelectionChanged();
		if (listener == null || adapter == null) return;
		// The listener runs only when both it and the adapter are set. A position past the end
		// reports nothing selected, and no item view is ever passed.
		if (position < adapter.getCount()) listener.onItemSelected(this, null, position, adapter.getItemId(position));
		else listener.onNothingSelected(this);
	}

	protected abstract void onSelectionChanged();

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}
}
