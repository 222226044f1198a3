/*
 * Carries the old and new password on top of BaseBean's fields.
 */
package com.nordezo.setting.bean;

import com.nordezo.bean.BaseBean;

public class ModifyPwBean extends BaseBean{
	public String oldPassword,newPassword;
}
