/*
 * Public fields describing one child and the child's watch. It extends BaseBean, so every new
 * instance also carries the session identity and userId read from MyApp when it is built. MyApp
 * keeps a list of these and hands out a fresh empty one when no child is selected.
 */
package com.nordezo.bean;

/**
 * 宝贝（孩子和他的手表）
 */
public class BaByInfoBean extends BaseBean {

	public String childId;		//宝贝id
	public String name;			//姓名
	public String nickname;		//昵称
	public String phone;		//手表号码
	public String token;		//手表的消息token
	public String avatarUrl;	//头像地址
	public String school;		//学校
	public int gender;			//性别
	public int type;			//头像类型
	public int level;			//手表电量
	public int weight;			//体重
	public int praised;			//今天是否已点赞
	public int praiseCount;		//点赞数
	public String locationTime;	//最后定位时间
	public int locationState;	//1 已定位
	public int statusFlag;		//1 在上课时间内
	public int cmdType;			//发给手表的指令
}
