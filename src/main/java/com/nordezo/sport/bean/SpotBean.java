/*
 * Holds one spot record with its distance, status, step count, owning child id and yyyy-MM-dd
 * date.
 */
package com.nordezo.sport.bean;

import com.nordezo.bean.BaseBean;

public class SpotBean extends BaseBean{
	public int spotId;
	public String name;
	public float distance;
	public int status;
	public String createTime;
	public int steps;			//步数
	public String babyId;		//宝贝id
	public String date;			//日期 yyyy-MM-dd
}
