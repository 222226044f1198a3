/*
 * Opens database.db at version 1 and creates the channel table on first open. ChannelDao builds
 * one per instance, and ChannelManage reads its stored Context to make that dao.
 */
package com.nordezo.parent.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用于定义数据库OpenHelper 继承了SQLiteOpenHelper
 */
public class SQLHelper extends SQLiteOpenHelper {
	private Context context;
	
	// 该构造函数接受一个Context对象
	public SQLHelper(Context context) {
		// 调用父类SQLiteOpenHelper的构造函数。
		// 参数依次是上下文对象Context、数据库名称、查询时返回一个自定义Cursor，一般传入null、数据库版本号
		super(context, "database.db", null, 1);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 创建数据库和表
	 * 
	 * 重写的是onCreate(）回调函数，这个方法只会在第一次创建数据库时被调用
	 * 只有在第一次创建SQLiteDatabase之前调用getWritableDatabase()/getReadableDatabase()才会回调onCreate方法
	 * 否则不会回调
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("create table if not exists "
				+ "channel"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER , name TEXT , orderId INTEGER , selected SELECTED)");
	}

	/**
	 * 更新数据库
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The create statement uses if not exists, so an upgrade leaves an existing channel table
		// and its rows unchanged.
		onCreate(db);// 重新执行创建表的语句
	}

}
