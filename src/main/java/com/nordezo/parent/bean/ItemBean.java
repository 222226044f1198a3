/*
 * One entry of a channel's content list; its id is passed to the detail screen.
 */
package com.nordezo.parent.bean;

public class ItemBean {
	public String id;// 内容id
	public String title;// 标题
	public String summary;// 摘要

	public ItemBean() {

	}
}
