/*
 * Holds a user's account, password, nickname, gender code, phone and email as public fields.
 */
package com.nordezo.user.bean;

import com.nordezo.bean.BaseBean;

public class UserBean extends BaseBean {
	
	public String account;			//用户名
	public String password;			//密码
	public String nickName;			//呢称
	public int gender;				//性别
	public String phone;			//手机号码
	public String email;			//邮箱

}
