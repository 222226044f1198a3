/*
 * Shows each HistoryTrack of a list as a row of title and content text. The activity hands it a
 * list through setTracks, which refreshes the rows, and a null list gives no rows.
 */
package com.nordezo.sport.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordezo.jjbsmartwatch.R;
import com.nordezo.sport.bean.HistoryTrack;

import java.util.ArrayList;

public class SportAdp extends BaseAdapter
{
	private ArrayList tracks;
	private Context context;
	int[] iconIds = new int[] {
									R.drawable.car,
									R.drawable.bicycle,
									R.drawable.run };

	public SportAdp(Context context)
	{
		this.context = context;
	}

	public void setTracks(ArrayList tracks)
	{
		this.tracks = tracks;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the list shows no rows before the first track response.
		return tracks != null ? tracks.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return tracks != null ? (HistoryTrack) tracks.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// Rows are recycled: a new view is inflated and bound once, and a reused view gets its
		// ViewHolder back from its tag.
		if (convertView == null) {
			convertView = View.inflate(context,
							R.layout.adp_sport_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (tracks != null) {
			// Binding is skipped when position is past the list end or the item is null, so the
			// row keeps the texts it already had.
			if (tracks.size() > position) {
				HistoryTrack map = (HistoryTrack) tracks.get(position);
				if (map != null) {
					viewHolder.titleText.setText(map.title);
					viewHolder.detailText.setText(map.content);
				}
			}

		}
		return convertView;
	}

	static class ViewHolder
	{
		@Bind(R.id.tv_title)
		TextView		titleText;
		@Bind(R.id.tv_content)
		TextView		detailText;

		ViewHolder(View view)
		{
			ButterKnife.bind(this, view);
		}

	}
}
