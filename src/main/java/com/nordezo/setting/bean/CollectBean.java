/*
 * Holds a collected item's code, title and image path for list rows.
 */
package com.nordezo.setting.bean;

public class CollectBean {
	public String code;
	public String title;
	public String imageUrl;
}
