/*
 * Gson maps the snake_case keys city_id and city_name onto the two camel-case fields.
 */
package com.nordezo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 团购城市
 */
public class BaiduApiCityBean {

	@SerializedName("city_id")
	public String cityId;	//城市id
	@SerializedName("city_name")
	public String cityName;	//城市名
}
