/*
 * Request body whose only own field is babyId; identity and userId come from BaseBean.
 */
package com.nordezo.bean;

/**
 * 给宝贝点赞
 */
public class PraisBean extends BaseBean {

	public String babyId;		//宝贝id
}
