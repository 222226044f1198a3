package com.nordezo.utils;

import android.os.Environment;

import com.nordezo.config.MyApp;

/**
 * 定义常量
 * 
 */
public class Constant {
	
	/**录音文件目录**/
	public static final String recordDir = Environment.getExternalStorageDirectory() + "/JJBSmartWatch/Record/";
    
	/**手表摘掉广播**/
    public static final String takeOffAction = MyApp.getInstance().getPackageName() + ".action.watch.take.off";

}
