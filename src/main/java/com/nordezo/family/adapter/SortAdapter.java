/*
 * Adapter that shows contacts by name and implements SectionIndexer over the first letter of each
 * contact's pinyin. setItems keeps the given list itself and ignores null, so the last non-null
 * list stays shown. getPositionForSection scans from the top and returns the first matching row.
 */
package com.nordezo.family.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nordezo.family.bean.ContactBean;
import com.nordezo.jjbsmartwatch.R;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List items = null;

	public SortAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null && items.size() > 0 ? (ContactBean) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Upper-cases the first pinyin letter and compares its char code with sectionIndex. For
		// example, pinyin "zhang" gives 'Z' (90), so a call with 90 returns that row. An empty
		// pinyin counts as '#', and no match gives -1.
		for (int i = 0; i < getCount(); i++) {
			ContactBean sortModel = (ContactBean) items.get(i);
			String sortStr = sortModel.getPinyin();
			char firstChar = sortStr.isEmpty() ? '#' : sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				Log.i("Log", "i --- " + i);
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the first pinyin character's code as stored. It is not upper-cased here. A contact
		// without pinyin is under '#', as Tools.getAllContacts files names that start with no letter.
		String pinyin = ((ContactBean) items.get(position)).getPinyin();
		return pinyin.isEmpty() ? '#' : pinyin.charAt(0);
	}

	@Override
	public Object[] getSections() {
		// Gives no section labels; only the two position lookups are provided.
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Each row inflates list_headitem, and only its header_title text is set, to the
			// contact's name.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_headitem, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.header_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (items != null) {
			holder.titleView.setText(((ContactBean) items.get(position)).getName());
		}

		return convertView;
	}

	final class ViewHolder {
		TextView titleView;
	}
}
