/*
 * Mutable holder for one side-menu row, read and written only through its accessors. Nothing here
 * links state to either icon, so the caller picks normalIcon or selectedIcon from state.
 */
package com.nordezo.bean;

/**
 * 侧滑菜单的一项
 */
public class MainActBean {

	private int normalIcon;
	private int selectedIcon;
	private String title;
	private int state;			//1 选中

	public int getNormalIcon() {
		return normalIcon;
	}

	public void setNormalIcon(int normalIcon) {
		this.normalIcon = normalIcon;
	}

	public int getSelectedIcon() {
		return selectedIcon;
	}

	public void setSelectedIcon(int selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
