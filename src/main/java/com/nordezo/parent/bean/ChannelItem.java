/*
 * A serializable channel record with an id, name, order position, selection flag and extra string;
 * ChannelManage builds its default lists from these, and ChannelDao stores every field except
 * extra as a table row.
 */
package com.nordezo.parent.bean;

import java.io.Serializable;

// 频道管理频道选项

public class ChannelItem implements Serializable {
	/**
	 * 栏位ID 1，2，3....
	 */
	public Integer id;
	/**
	 * 栏位名称
	 */
	public String name;
	/**
	 * 选中状态：0 未选择  1选择
	 */
	public Integer selected;
	/** 栏位排列序号 */
	public Integer orderId;

	/**
	 * 附加属性
	 */
	public String extra;

	public ChannelItem() {
	}

	/**
	 * The select argument becomes the selected flag, 1 for chosen and 0 for not, while extra stays
	 * null.
	 */
	public ChannelItem( int id, String name,
			int orderId, int select) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		selected = select;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getOrderId() {
		return orderId;
	}


	public Integer getSelected() {
		return selected;
	}

	@Override
	public String toString() {
		return "ChannelItem [id=" + id + ", name=" + name + ", selected="
				+ selected + "]";
	}

}
