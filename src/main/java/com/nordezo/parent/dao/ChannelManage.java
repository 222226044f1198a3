/*
 * Keeps the user's channel choice in the channel table and seeds it from two built-in default
 * lists when no selected row exists. When getSelectedChannels finds no selected rows, it clears
 * the table, writes both defaults and returns the static selected list. When rows do exist, it
 * marks the instance as loaded. getUnselectedChannels uses that flag to choose between the
 * defaults and an empty list. One shared instance holds the ChannelDao.
 */
package com.nordezo.parent.dao;

import android.util.Log;

import com.nordezo.parent.bean.ChannelItem;
import com.nordezo.parent.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道管理，
 */
public class ChannelManage {
	public static ChannelManage instance;
	/**
	 * Defaults: ids 1 to 7 start selected and 8 to 18 unselected. Saving them rewrites their
	 * orderId and selected fields in place.
	 */
	public static List selectedItems = new ArrayList();
	public static List unselectedItems = new ArrayList();
	private boolean loaded = false;
	private ChannelDao dao;
	static
	{
		selectedItems.add(new ChannelItem(1,"推荐",1,1));
		selectedItems.add(new ChannelItem(2,"热点",2,1));
		selectedItems.add(new ChannelItem(3,"娱乐",3,1));
		selectedItems.add(new ChannelItem(4,"时尚",4,1));
		selectedItems.add(new ChannelItem(5,"科技",5,1));
		selectedItems.add(new ChannelItem(6,"体育",6,1));
		selectedItems.add(new ChannelItem(7,"军事",7,1));
		
		unselectedItems.add(new ChannelItem(8,"财经",1,0));
		unselectedItems.add(new ChannelItem(9,"汽车",2,0));
		unselectedItems.add(new ChannelItem(10,"房产",3,0));
		unselectedItems.add(new ChannelItem(11,"社会",4,0));
		unselectedItems.add(new ChannelItem(12,"情感",5,0));
		unselectedItems.add(new ChannelItem(13,"女人",6,0));
		unselectedItems.add(new ChannelItem(14,"旅游",7,0));
		unselectedItems.add(new ChannelItem(15,"健康",8,0));
		unselectedItems.add(new ChannelItem(16,"美女",9,0));
		unselectedItems.add(new ChannelItem(17,"游戏",10,0));
		unselectedItems.add(new ChannelItem(18,"数码",11,0));
	}

	/**
	 * 获取首页频道管理实例
	 */
	public static ChannelManage getInstance(SQLHelper dbHelper) {
		// Only the first call's helper is used, and later calls return the same instance whatever
		// helper they pass.
		if (instance == null)
			instance = new ChannelManage(dbHelper);
		return instance;
	}

	private ChannelManage(SQLHelper dbHelper) {
		if (dao == null)
			dao = new ChannelDao(dbHelper.getContext());
	}// end method

	private void resetChannels() {
		Log.d("deleteAll", "deleteAll");
		clearChannels();
		saveSelected(selectedItems);
		saveUnselected(unselectedItems);
	}

	/**
	 * 清除所有频道(删除表中所有数据)
	 */
	public void clearChannels() {
		dao.deleteAll();
	}
	

	/**
	 * 存储已选的频道
	 * 
	 * @param list
	 */
	public void saveSelected(List list) {

		// orderId becomes the list index counted from 0, so the default 娱乐 with orderId 3 is
		// stored with orderId 2. Each item is inserted as a new row, and no existing rows are
		// removed here.
		for (int i = 0; i < list.size(); i++) {
			ChannelItem ci = (ChannelItem) list.get(i);
			ci.setOrderId(i);
			ci.setSelected(1);
			dao.insertChannel(ci);
		}
	}

	/**
	 * 获取频道表中已选择的频道
	 * 
	 * @return List
	 */
	public List getSelectedChannels() {
		List cacheList = dao.queryChannels("selected= ?", new String[] { "1" });
		List userList;
		// loaded is set only when at least one selected row exists. The row maps are then turned
		// back into ChannelItem objects, with id, orderId and selected parsed from their strings.
		if ((cacheList != null) && (!(cacheList.isEmpty()))) {
			this.loaded = true;
			userList = cacheList;
			int length = userList.size();
			cacheList = new ArrayList();

			for (int i = 0; i < length; ++i) {
				ChannelItem ch = new ChannelItem();
				ch.setId(Integer.valueOf((String) ((Map) userList.get(i))
						.get("id")).intValue());
				ch.setName((String) ((Map) userList.get(i)).get("name"));
				ch.setOrderId(Integer.valueOf(
						(String) ((Map) userList.get(i)).get("orderId"))
						.intValue());
				ch.setSelected(Integer.valueOf(((String) ((Map) userList.get(i))
						.get("selected"))));
				cacheList.add(ch);
			}
		} else {
			// With no selected rows, the table is cleared and reseeded, and the static list object
			// itself is returned, so a caller's changes to it also change the defaults.
			resetChannels();
			cacheList = selectedItems;
		}

		return cacheList;
	}

	/**
	 * 存储未选的频道
	 * 
	 * @param list
	 */
	public void saveUnselected(List list) {
		for (int i = 0; i < list.size(); i++) {
			ChannelItem ci = (ChannelItem) list.get(i);
			ci.setOrderId(i);
			ci.setSelected(0);
			dao.insertChannel(ci);
		}
	}

	/**
	 * 获取频道表中未选择的频道
	 * 
	 * @return List
	 */
	public List getUnselectedChannels()  {
		//获取未选频道集合
		List cacheList = dao
				.queryChannels("selected= ?", new String[] { "0" });

		List unselectedChannels = new ArrayList();

		if((cacheList != null) && (!(cacheList.isEmpty()))){
			int length = cacheList.size();
			for (int i = 0; i < length; i++) {
				ChannelItem ch = new ChannelItem();
				ch.setId(Integer.valueOf((String) ((Map) cacheList.get(i))
						.get("id")).intValue());
				ch.setName((String) ((Map) cacheList.get(i)).get("name"));
				ch.setOrderId(Integer.valueOf(
						(String) ((Map) cacheList.get(i)).get("orderId"))
						.intValue());
				ch.setSelected(Integer.valueOf(((String) ((Map) cacheList.get(i))
						.get("selected"))));
				unselectedChannels.add(ch);
			}
		}else if (!this.loaded){
			unselectedChannels = unselectedItems;
		}
		return unselectedChannels;
	}

}
