package com.nordezo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 团购城市：a 城市id，b 城市名
 */
public class BaiduApiCityBean {

	@SerializedName("city_id")
	public String a;	//城市id
	@SerializedName("city_name")
	public String b;	//城市名
}
