/*
 * Adapter for the family member list that shows each FamilyBean as a fixed-height row with an
 * avatar, a name, a relation line, a badge and a check mark. The constructor sizes rows and
 * avatars from the screen height once, and getView applies those sizes only to newly inflated
 * rows. The check mark follows each member's isDefault flag until setSelectedPosition picks a row;
 * after that only that row is checked.
 */
package com.nordezo.family.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.nordezo.config.Configure;
import com.nordezo.config.MyApp;
import com.nordezo.family.bean.FamilyBean;
import com.nordezo.jjbsmartwatch.R;

import java.util.ArrayList;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.nordezo.view.CircleImageView;
import butterknife.Bind;

public class FamilyListAdp extends BaseAdapter {

	private Context context;
	private ArrayList items;

	private int iconSize = 0;

	private int itemHeight = 0;

	/**
	 * Resource ids passed to setImageResource and indexed by FamilyBean.iconIndex, so that index
	 * must be 0 to 8.
	 */
	private int[] icons = { 2130837601, 2130837612, 2130837608, 2130837605, 2130837624, 2130837595,
			2130837598, 2130837621, 2130837616 };

	private String[] relations = null;

	/**
	 * -1 means no row has been picked yet, so check marks come from isDefault.
	 */
	private int selectedPosition = -1;

	public FamilyListAdp(Context context) {
		this.context = context;

		// Casts the context, so the adapter must be built with an Activity; Configure.init runs
		// before Configure.screenHeight is read below.
		Configure.init((Activity) this.context);

		itemHeight = Configure.screenHeight / 7;
		// The cast applies only to getDimension, and the padding is then doubled: with a 1920 px
		// screen and 24.6 px padding, 1920 / 7 = 274 and 274 - 24 * 2 = 226.
		iconSize = itemHeight - (int) context.getResources().getDimension(R.dimen.common_12_padding) * 2;

		relations = this.context.getResources().getStringArray(R.array.relation_arr);
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	public void setItems(ArrayList items) {
		if (items != null) {
			// Stores a shallow clone, so later changes to the caller's list show only after
			// another setItems call; a null argument keeps the old list but still refreshes.
			this.items = (ArrayList) items.clone();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? (FamilyBean) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.family_list_item_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, itemHeight));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			holder.avatar.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (items != null) {
			int size = items.size();
			if (size > 0) {
				FamilyBean bean = (FamilyBean) items.get(position);
				if (bean != null) {
					holder.avatar.setImageResource(icons[bean.iconIndex]);
					holder.nameView.setText(bean.name);
					// Shown as the current child's name, then "的", then the relation.
					holder.description.setText(MyApp.getInstance().getCurrentBaby().name + "的" + bean.relation);

					// Visibility 0 shows the badge and 1 hides it; any other value leaves the
					// badge as the recycled row had it.
					if (bean.visibility == 0) {
						holder.badge.setVisibility(View.VISIBLE);
					} else if (bean.visibility == 1) {
						holder.badge.setVisibility(View.GONE);
					}

					if (selectedPosition == -1) {
						if (bean.isDefault == 1) {
							holder.checkMark.setVisibility(View.VISIBLE);
						} else {
							holder.checkMark.setVisibility(View.GONE);
						}
					} else {
						if (selectedPosition == position) {
							holder.checkMark.setVisibility(View.VISIBLE);
						} else {
							holder.checkMark.setVisibility(View.GONE);
						}
					}
				}
			}
		}

		return convertView;
	}

	class ViewHolder {

		@Bind(R.id.family_avatar)
		CircleImageView avatar;

		@Bind(R.id.family_description)
		TextView description;

		@Bind(R.id.family_name)
		TextView nameView;

		@Bind(R.id.family_check)
		TextView checkMark;

		@Bind(R.id.family_badge)
		ImageView badge;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}
}
