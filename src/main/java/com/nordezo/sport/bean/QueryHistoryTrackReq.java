/*
 * Carries the time range, device id and child id for a history track query.
 */
package com.nordezo.sport.bean;

import com.nordezo.bean.BaseBean;

/**
 * 历史轨迹查询请求
 */
public class QueryHistoryTrackReq extends BaseBean {
	
	public String startTime;
	public String endTime;
	public String deviceId;
	public String babyId;		//宝贝id
}
