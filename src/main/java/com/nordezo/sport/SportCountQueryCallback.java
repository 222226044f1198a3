package com.nordezo.sport;

import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager.OnQueueComplete;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * A reply draws the month's daily steps on the chart; a message is shown as a toast.
 */
class SportCountQueryCallback implements OnQueueComplete {

	final SportCountAty activity; 

	SportCountQueryCallback(SportCountAty countActivity) {
		activity = countActivity;
	}

	@Override
	public void onRequestStart(int i) {
	}

	@Override
	public void onError(VolleyError queryError, int i) {
	}

	@Override
	public void onMessage(String msg, int i) {
		MyApp.getInstance().showToast(msg);
	}

	@Override
	public void onSuccess(JSONObject data, int i) {
		activity.showMonth(data.optJSONArray("list"));
	}
}
