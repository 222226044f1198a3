/*
 * Shows a list sheet as wide as the screen, anchored to the bottom, whose rows are the strings
 * given to setItems. The constructor inflates the content and stretches it to the display width.
 * onCreate then binds the list, pins the window to the bottom-left corner and attaches an adapter
 * that reads the items array stored by setItems. onCreate hands the stored click listener to the
 * list only once, so setItems must be called before the dialog is first shown.
 */
package com.nordezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;
import com.nordezo.jjbsmartwatch.R;

public class ActionSheetDialog extends Dialog implements DialogInterface.OnCancelListener {

	Context context;
	/** 数据来源 */
	String[] items = null;
	private Display display;
	private AdapterView.OnItemClickListener itemClickListener;

	private boolean cancelable = false;
	@Bind(R.id.list_albums)
	ListView listView;

	public ActionSheetDialog(Context context) {
		super(context, 2131230722);
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		View view = LayoutInflater.from(context).inflate(
				2130968766, null);

		/** 设置对话框的最小宽度的=手机屏幕的宽度 */
		view.setMinimumWidth(display.getWidth());

		setContentView(view);
	}

	/**
	 * Stores the rows and the row click handler. The adapter reads items on each call, but the
	 * listener reaches the list only in onCreate, so a later call swaps the array without
	 * replacing the handler.
	 */
	public void setItems(String[] items, AdapterView.OnItemClickListener itemClickListener) {
		this.items = items;
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    ButterKnife.bind(this);
	    setCancelable(true);
	    setCanceledOnTouchOutside(true);
	    
	    /** 设置显示在屏幕的位置 */
	    Window dialogWindow = getWindow();
	    
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        // With x and y at zero and left-bottom gravity, the sheet sits flush in the bottom-left
        // corner. Together with the minimum width set in the constructor, it spans the bottom
        // edge.
        wl.x = 0;
        /** 设置显示位置 */
        wl.y = 0;

        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        /** 将属性设置给窗体 */
        dialogWindow.setAttributes(wl);
	    
        
        listView.setAdapter(new ItemAdapter());
        listView.setOnItemClickListener(itemClickListener);
	}
	
	class ItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null items array gives an empty list instead of a crash.
			return items !=null ? items.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null ? items[position] : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so click handlers must rely on the position, not the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycles row views: a fresh row is inflated and its holder stored as the tag, while
			// a reused row gets its holder back from the tag without binding again.
			if (convertView == null) {
				convertView = View.inflate(context, 2130968656, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (items != null && items.length > 0) {
				holder.textView.setText(items[position]);
			}
			
			return convertView;
		}
		class ViewHolder {
			@Bind(R.id.action_sheet_item)
			TextView textView;
			
			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
		
	}

}
