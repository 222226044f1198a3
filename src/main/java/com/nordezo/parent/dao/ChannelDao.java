/*
 * Reads and writes the channel table through a SQLHelper: it inserts one ChannelItem per row,
 * reads rows back as maps from column name to string, and empties the table. Each method opens the
 * database from the helper, and insertChannel and queryChannels close it in a finally block.
 */
package com.nordezo.parent.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordezo.parent.bean.ChannelItem;
import com.nordezo.parent.db.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelDao {
	private SQLHelper helper = null;

	public ChannelDao(Context context) {
		helper = new SQLHelper(context);
	}

	/**
	 * 重置ID为1
	 */
	private void resetSequence() {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "update sqlite_sequence set seq=0 where name='channel'";
		db.execSQL(sql);
	}

	/**
	 * 清空数据
	 */
	public void deleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "DELETE FROM channel;";
		db.execSQL(sql);
		// Runs after the delete, so a reseeded table numbers _id from 1 again.
		resetSequence();
	}
	/**
	 * 添加一条数据
	 */
	public boolean insertChannel(ChannelItem item) {

		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", item.getName());
			values.put("id", item.getId());
			values.put("orderId", item.getOrderId());
			values.put("selected", item.getSelected());
			// Because extra is not written, it never reaches the table. insert returns -1 when the
			// row cannot be written, which leaves result false, and an exception also leaves it
			// false.
			long id = db.insert("channel", null, values);
			if (id != -1)
				result = true;
		} catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
		return result;
	}
	
	/**
	 * 查询所有频道记录
	 * 
	 * @param where
	 *            String 用来指定查询的条件，相当于WHERE字句
	 * @param selectionArgs
	 *            String[] 对应于where中的?条件
	 * @return List
	 */
	public List queryChannels(String where, String[] selectionArgs) {
		SQLiteDatabase db = null;
		List data = new ArrayList<Map>();
		try {
			db = helper.getReadableDatabase(); // 以可读方式打开数据库
			Cursor cur = db.query(false, "channel", null, where, selectionArgs,
					null, null, null, null);// 执行查询
			int columns = cur.getColumnCount();// 获取列的数目
			while (cur.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < columns; i++) {
					String key = cur.getColumnName(i);
					// Each column, numeric ones included, is read as a string, and SQL NULL
					// becomes an empty string, so callers parse numbers with Integer.valueOf.
					String value = cur.getString(cur.getColumnIndex(key));
					value = value == null ? "" : value;
					map.put(key, value);
				}
				data.add(map);
			}
			cur.close();
		} catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
		return data;
	}

}
