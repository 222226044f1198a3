/*
 * Channel management screen. The user's selected channels come from ChannelManage into a draggable
 * grid, and the unselected ones go into a plain grid. The title bar's right button switches delete
 * buttons on and off in the drag grid. Pressing back writes both adapters' lists to the store,
 * replacing what it held. onCreate has to add the layout and bind the views before initViews uses
 * them.
 */
package com.nordezo.parent.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.nordezo.config.MyApp;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.parent.adapter.ChannelAdp;
import com.nordezo.parent.adapter.DragAdapter;
import com.nordezo.parent.dao.ChannelManage;
import com.nordezo.view.DragGrid;
import com.nordezo.view.MyGridView;

import java.util.ArrayList;

/**
 * 频道管理
 *
 */
public class AddChannelAty extends BaseActivity {
	@Bind(R.id.myGridView)
	DragGrid dragGridView;
	@Bind(R.id.channelGridView)
	MyGridView channelGridView;



	private DragAdapter dragAdapter;
	private ChannelAdp channelAdapter;
	/**
	 * Replaced in initViews by the lists read from ChannelManage, then handed to the adapters as
	 * they are.
	 */
	ArrayList otherChannels = new ArrayList();
	ArrayList myChannels = new ArrayList();
	boolean isReorderMode = false;
	private boolean isEditing = false;

	/**
	 * 填充控件信息
	 */
	private void initViews() {
		dragAdapter = new DragAdapter(this);
		channelAdapter = new ChannelAdp(this);
		
		// The adapters keep these same list objects, so reordering in DragAdapter changes
		// myChannels directly.
		myChannels = (ArrayList) ChannelManage.getInstance(MyApp.getInstance().getSQLHelper()).getSelectedChannels();
		otherChannels = (ArrayList) ChannelManage.getInstance(MyApp.getInstance().getSQLHelper()).getUnselectedChannels();
		// 为条目赋值
		dragAdapter.setItems(myChannels);
		channelAdapter.setChannels(otherChannels);
		// 绑定adapter
		dragGridView.setAdapter(dragAdapter);
		channelGridView.setAdapter(channelAdapter);
		//编辑
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(getResources().getString(R.string.edit));
		//频道管理
		titleView.setText(getResources().getString(R.string.channel_setting));
		// onClick does not check the view id, so any view given this activity as its listener
		// toggles edit mode.
		rightTextView.setOnClickListener(this);

	}

	/**
	 * Clears the stored channels, then writes the drag grid's items as selected and the other
	 * grid's items as unselected. The stored state then matches whatever the two adapters hold at
	 * that moment.
	 */
	private void saveChannels() {
		ChannelManage.getInstance(MyApp.getInstance().getSQLHelper()).clearChannels();
		ChannelManage.getInstance(MyApp.getInstance().getSQLHelper()).saveSelected(dragAdapter.getItems());
		ChannelManage.getInstance(MyApp.getInstance().getSQLHelper()).saveUnselected(channelAdapter.getChannels());
	}
	@Override
	public void onBackPressed() {
		// Saving runs before super.onBackPressed so the adapters are read while the screen is
		// still alive.
		saveChannels();
		super.onBackPressed();
	}

	/**
	 * 点击[编辑]
	 */
	@Override
	public void onClick(View v) {
		// Each click flips between edit mode and normal mode. The button label shows the action
		// the next click will take.
		isEditing = !isEditing;
		dragAdapter.setShowDelete(isEditing);
		if(isEditing){
			rightTextView.setText(getResources().getString(R.string.finish));
		}else {
			rightTextView.setText(getResources().getString(R.string.edit));
			dragAdapter.setShowDelete(isEditing);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be in place before ButterKnife.bind, because binding looks up the
		// @Bind views by id.
		addLayout(R.layout.aty_channel);
		//注入
		ButterKnife.bind(this);
		//初始化View
		initViews();
	}

}
