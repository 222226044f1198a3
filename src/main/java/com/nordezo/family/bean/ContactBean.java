/*
 * Plain contact record of pinyin, name and phone. Each getter returns "" in place of any stored
 * value that Tools.isEmpty accepts, and SortAdapter reads the first pinyin character from it.
 */
package com.nordezo.family.bean;

import com.nordezo.utils.Tools;

public class ContactBean {
	private String pinyin;
	private String name;
	private String phone;

	public String getPinyin() {
		return Tools.isEmpty(pinyin) ? "" : pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getName() {
		return Tools.isEmpty(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return Tools.isEmpty(phone) ? "" : phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
