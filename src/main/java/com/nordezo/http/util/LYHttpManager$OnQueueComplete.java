package com.nordezo.http.util;

import com.nordezo.volley.VolleyError;

import org.json.JSONObject;

/**
 * Each callback receives the tag given to request or postRequest, so one listener can tell
 * requests apart.
 */
public interface LYHttpManager$OnQueueComplete {

	public void onRequestStart(int requestTag);
	
	public void onSuccess(JSONObject obj,int requestTag);
	
	public void onMessage(String msg,int requestTag);
	
	public void onError(VolleyError error,int requestTag);
}
