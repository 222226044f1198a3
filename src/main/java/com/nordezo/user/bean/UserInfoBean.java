/*
 * Carries name, address, age, avatar URL and mobile number in public fields.
 */
package com.nordezo.user.bean;

import com.nordezo.bean.BaseBean;

public class UserInfoBean extends BaseBean {
	
	public String name;				//姓名
	public String address;			//地址
	public int age;					//年龄
	public String headUrl;			//头像地址
	public String mobile;			//手机号码
	
}
