/*
 * Keeps one process-wide key/value map, reached through getInstance, so any caller can store an
 * object under a key and read it back later.
 */
package com.nordezo.utils;

import java.util.HashMap;
import java.util.Map;

public class Session {	
	
	private Map attributes = new HashMap();
	
	private static Session instance = null;
	
	private Session() {
		
	}
	
	public static Session getInstance() {
		if(instance==null) {
			instance = new Session();
		}
		
		return instance;
	}

	/**
	 * 设置属性
	 * @param key
	 * @param value
	 */
	public void put(Object key, Object value) {
		if(attributes==null) {
			attributes = new HashMap();
		}
		// A repeated key replaces the old value; get returns null for a key never put.
		attributes.put(key, value);
	}
	
	/**
	 * 获取属性
	 * @param key
	 * @return
	 */
	public Object get(Object key) {
		if(attributes==null) {
			attributes = new HashMap();
		}
		return attributes.get(key);
	}
	
}
