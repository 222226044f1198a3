package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.model.Emoji;

import java.util.List;

/**
 * Stand-in for the RongCloud IM kit (not served): the emoji cells, then a delete cell (tag -1).
 */
public class EmojiPagerAdapter extends BaseAdapter {
	private final Context context;
	private final List<Emoji> emojis;
	private AdapterView.OnItemClickListener listener;

	public EmojiPagerAdapter(Context context, ViewGroup parent, List<Emoji> emojis, FragmentManager fragmentManager) {
		this.context = context;
		this.emojis = emojis;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return listener;
	}

	public int getCount() {
		return emojis.size() + 1;
	}

	public Object getItem(int position) {
		return position < emojis.size() ? emojis.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setTextSize(24);
		if (position < emojis.size()) {
			cell.setText(new String(Character.toChars(emojis.get(position).getCode())));
			cell.setTag(emojis.get(position));
		} else {
			cell.setText("⌫");
			cell.setTag(-1);
		}
		return cell;
	}
}
