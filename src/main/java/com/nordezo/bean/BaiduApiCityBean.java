package com.nordezo.bean;

/**
 * 团购城市：a 城市id，b 城市名
 */
public class BaiduApiCityBean {

	public String a;	//城市id
	public String b;	//城市名
}
