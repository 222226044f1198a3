/*
 * Holds a title and id pair as public strings that start out null.
 */
package com.nordezo.parent.bean;

public class RecommendBean {

	public String title;
	public String id;
	public RecommendBean() {

	}
}
