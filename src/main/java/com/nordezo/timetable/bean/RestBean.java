/*
 * Public fields for one child's school record and daily schedule. BaseBean adds identity and
 * userId when one is built, and MyApp caches these per childId.
 */
package com.nordezo.timetable.bean;

import com.nordezo.bean.BaseBean;

/**
 * 宝贝的学校资料和作息时间
 */
public class RestBean extends BaseBean {

	public String restId;
	public String childId;
	public String name;			//宝贝姓名
	public String school;		//学校
	public String grade;		//年级
	public String gradeName;
	public String className;	//班级
	public String number;		//班主任
	public String studentNo;	//学号
	public String teacher;
	public String phone;
	public String contactPhone;	//联系电话
	public String remark;		//备注
	public String startTime;	//上课开始 HH:mm
	public String endTime;		//上课结束
	public String breakStart;	//午休开始
	public String breakEnd;		//午休结束
	/**
	 * Kept as a string, so any numeric comparison has to parse it first.
	 */
	public String restMode;		//小于0 时没有午休
	public int switchOneState;
	public int switchTwoState;
}
