/*
 * Immutable id and name pair. CityUtils builds these from JSON, CityAdapter shows getName, and the
 * id is what CityUtils takes as parentId for the next level.
 */
package com.nordezo.city;

/**
 * 省、市或区县
 */
public class CityBean {

	private final String id;
	private final String name;

	public CityBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
