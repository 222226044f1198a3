package com.nordezo.sport;

import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.sport.bean.HistoryTrack;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 
 * 宝贝轨迹
 * 
 */
 class BabyLocationAty$1 implements LYHttpManager.OnQueueComplete {

	BabyLocationAty$1(BabyLocationAty babyLocationAty) {
		this.outer=babyLocationAty;
	}
	final BabyLocationAty outer;
		@Override
		public void onRequestStart(int whichRequest) {

		}

		@Override
		public void onError(VolleyError ex, int whichRequest) {
		}

		@Override
		public void onMessage(String message, int whichRequest) {
			MyApp.getInstance().showToast(message);
			// Shows the server message and also calls aMap.c() on the map.
			outer.aMap.c();
		}

		@Override
		public void onSuccess(JSONObject json, int whichRequest) {
			if (json != null) {
				switch (whichRequest) {
				// Must match historyRequestType. It replaces historyTracks and rebuilds the
				// points, which starts another draw task.
				case 3:// 历史轨迹请求

					outer.historyTracks = LYParasJson.parseList(
							json.optString("list"), HistoryTrack.class);
					outer.initTrackPoints();
					break;

				}
			}

		}
	}
