/*
 * Public fields for a location request and its reply. The BaseBean parent fills in identity and
 * userId. Gson reads the reply's watchStatus key into status.
 */
package com.nordezo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 宝贝位置：请求带 childId，回复是手表最后上报的位置
 */
public class BabyLocationBean extends BaseBean {

	public String childId;		//宝贝id
	public double latitude;		//纬度
	public double longitude;	//经度
	public int type;			//定位类型 1-5
	public String time;			//定位时间 yyyyMMddHHmmss
	public int level;			//电量
	@SerializedName("watchStatus")
	public int status;			//手表状态：1 戴着
}
