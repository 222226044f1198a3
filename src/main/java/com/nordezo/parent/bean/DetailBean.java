package com.nordezo.parent.bean;

public class DetailBean {
	public String author;// 作者
	public String contentId;// 内容Id
	public String date;// 发表日期
	public String title;// 标题

}
