/*
 * Adapter that lists the relation titles from the relation_arr resource and pairs each position
 * with an icon from iconPairs. The row at selectedIndex shows the second icon of its pair, and
 * every other row shows the first.
 */
package com.nordezo.family.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nordezo.jjbsmartwatch.R;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.ButterKnife;
import butterknife.Bind;

public class KindredAdp extends BaseAdapter {

	private Context context;

	private String[] titles = null;

	/**
	 * Nine pairs of plain and focus icons, indexed by position, so relation_arr must hold at most
	 * nine titles or getView goes out of bounds.
	 */
	private int[][] iconPairs = { { R.drawable.daddy, R.drawable.focus_daddy }, { R.drawable.mommy, R.drawable.focus_mommy }, { R.drawable.grandfather, R.drawable.focus_grandfather }, { R.drawable.grandmother, R.drawable.focus_grandmother },
			{ R.drawable.father_in_law, R.drawable.focus_father_in_law }, { R.drawable.mother_i_in_law, R.drawable.focus_mother_i_in_law }, { R.drawable.ol_brother, R.drawable.focus_ol_brother }, { R.drawable.ol_sister, R.drawable.focus_ol_sister },
			{ R.drawable.sister_in_law, R.drawable.focus_sister_in_law } };

	/**
	 * This field is private and only set here, so the first row always shows its focus icon.
	 */
	private int selectedIndex = 0;

	public KindredAdp(Context context) {
		this.context = context;
		this.titles = this.context.getResources().getStringArray(R.array.relation_arr);
	}

	@Override
	public int getCount() {
		return titles != null ? titles.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return titles != null ? titles[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.addrelation_layout, null);
			// ButterKnife fills the holder's fields from the inflated row, and the holder is
			// stored as the tag so recycled rows skip the lookup.
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (titles != null) {
			if (titles.length > 0) {
				if (selectedIndex != position) {
					holder.icon.setImageResource(iconPairs[position][0]);
				} else {
					holder.icon.setImageResource(iconPairs[position][1]);
				}
				holder.titleView.setText(titles[position]);
			}
		}

		return convertView;
	}

	class ViewHolder {

		@Bind(R.id.kindred_icon)
		ImageView icon;

		@Bind(R.id.kindred_title)
		TextView titleView;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
