/*
 * Serializable record of one family member; FamilyListAdp uses iconIndex as an index into its nine
 * icons and reads isDefault and visibility as flags.
 */
package com.nordezo.family.bean;

import com.nordezo.bean.BaseBean;

import java.io.Serializable;

/**
 * 家庭成员数据对象
 */
public class FamilyBean extends BaseBean implements Serializable {

	public String nickname;

	public int iconIndex;

	public String address = "";

	public int isDefault;

	public String name;

	public String relation = "";

	public String mobile;

	public String birthday = "";

	public String childId;		//所属宝贝

	public int visibility;

}
