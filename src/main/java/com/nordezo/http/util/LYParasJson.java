/*
 * Turns JSON text into beans with Gson. parseObject converts one value, parseList applies it to
 * each element of an array, and findCityCode scans an array for the app's current city.
 */
package com.nordezo.http.util;

import com.google.gson.Gson;
import com.nordezo.bean.BaiduApiCityBean;
import com.nordezo.config.MyApp;
import com.nordezo.utils.Tools;

import java.util.ArrayList;

import org.json.JSONArray;

public class LYParasJson {

	/**
	 * Returns null when Gson throws, so callers check the result for null.
	 */
	public static Object parseObject(String str,Class cls){
		Object obj = new Object();
		try {
			obj=new Gson().fromJson(str, cls);
		} catch (Exception e) {
			MyApp.getLogger().warn("====================== Paras obj ======================");
			MyApp.getLogger().warn(e.toString());
			obj = null;
		}
		return obj;
	}

	/**
	 * Returns the first cityId whose cityName contains the current city as a substring; returns
	 * empty when the city is empty, nothing matches, or the text is not an array.
	 */
	public static String findCityCode(String str){
		try{
			JSONArray array=new JSONArray(str);
			for(int i=0;i<array.length();i++){
				BaiduApiCityBean bean=(BaiduApiCityBean) parseObject(array.getString(i),BaiduApiCityBean.class);
				if(bean!=null&&!Tools.isEmpty(MyApp.getInstance().getCity())&&bean.cityName.indexOf(MyApp.getInstance().getCity())!=-1){
					return bean.cityId;
				}
			}
			return "";
		}catch(Exception e){
			MyApp.getLogger().warn("====================== Paras List ======================");
			MyApp.getLogger().warn(e.toString());
			return "";
		}
	}
	
	/**
	 * Elements that fail to parse are skipped, but if str is not an array the result is null
	 * rather than an empty list.
	 */
	public static ArrayList parseList(String str,Class cls){
		ArrayList list = new ArrayList();
		try {
			JSONArray array=new JSONArray(str);
			for(int i=0;i<array.length();i++){
				Object obj=parseObject(array.getString(i),cls);
				if(obj!=null)list.add(obj);
			}
		} catch (Exception e) {
			MyApp.getLogger().warn("====================== Paras List ======================");
			MyApp.getLogger().warn(e.toString());
			list = null;
		}
		
		return list;
	}
}
