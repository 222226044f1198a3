/*
 * Serializes any object, lists included, to a JSON string through a fresh Gson instance on each
 * call.
 */
package com.nordezo.utils;

import com.google.gson.Gson;

import java.util.List;

/**
 * [JSON转换工具类]
 *
 */
public class JSONUtil {

	public static String toJson(Object bean){
		String result = null;
		if(bean instanceof List){
			Gson gson = new Gson();
			result = gson.toJson(bean);
		}else{
			Gson gson = new Gson();
			result = gson.toJson(bean);
		}
		
		return result;
	}
}
