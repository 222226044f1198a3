/*
 * Parent of the request beans, so each request carries the logged-in session.
 */
package com.nordezo.bean;

import com.nordezo.config.MyApp;

/**
 * 请求的公共部分：当前登录的会话
 */
public class BaseBean {

	public String identity;		//用户标识
	public String userId;		//用户id

	public BaseBean() {
		// MyApp.getInstance is null until Application.onCreate has run, and then both fields stay
		// null. The values are copied once, so a bean built before saveIdentity keeps the old
		// values.
		if (MyApp.getInstance() != null) {
			identity = MyApp.getInstance().getIdentity();
			userId = MyApp.getInstance().getLoginUserId();
		}
	}
}
