package com.nordezo.sport;

import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager.OnQueueComplete;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Only onMessage acts, showing a toast. A successful reply leaves the chart unchanged.
 */
class SportCountQueryCallback implements OnQueueComplete {

	final SportCountAty activity; 

	SportCountQueryCallback(SportCountAty sportcountatv) {
		activity = sportcountatv;
	}

	@Override
	public void onRequestStart(int i) {
	}

	@Override
	public void onError(VolleyError verror, int i) {
	}

	@Override
	public void onMessage(String msg, int i) {
		MyApp.getInstance().showToast(msg);
	}

	@Override
	public void onSuccess(JSONObject data, int i) {
	}
}
