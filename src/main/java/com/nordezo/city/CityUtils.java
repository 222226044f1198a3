/*
 * Reads the city.json asset once, parses it into a JSONArray, and answers three kinds of query:
 * all provinces, the cities of one province, or the districts of one city. Each query runs on a
 * new thread and posts its result to the caller's Handler as a Message whose what is the level and
 * whose obj is an ArrayList of CityBean. Any failure still posts a message with the same what but
 * an empty list, so the caller always gets a reply.
 */
package com.nordezo.city;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 省市区数据（assets/city.json：省有 cities，市有 districts），在后台线程读出后交给 handler：
 * what 1 省，2 市，3 区县
 */
public class CityUtils {

	private final Context context;
	private final Handler handler;
	/**
	 * Parsed asset, cached per CityUtils instance after the first query and never reloaded.
	 */
	private JSONArray provinces;

	public CityUtils(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void loadProvinces() {
		load(1, null);
	}

	public void loadCities(String provinceId) {
		load(2, provinceId);
	}

	public void loadDistricts(String cityId) {
		load(3, cityId);
	}

	/**
	 * A new thread per call. Replies to several pending calls reach the handler in whatever order
	 * the threads finish.
	 */
	private void load(final int what, final String parentId) {
		new Thread(new Runnable() {
			public void run() {
				try {
					ArrayList<CityBean> list = list(what, parentId);
					// Message.obtain attaches the handler as target, and the handler runs the
					// message on its own looper thread.
					handler.sendMessage(Message.obtain(handler, what, list));
				} catch (Exception e) {
					handler.sendMessage(Message.obtain(handler, what, new ArrayList<CityBean>()));
				}
			}
		}).start();
	}

	/**
	 * synchronized so that two threads starting together parse the asset only once; the second
	 * waits and reuses provinces.
	 */
	private synchronized ArrayList<CityBean> list(int what, String parentId) throws Exception {
		if (provinces == null) {
			InputStream in = context.getAssets().open("city.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the stream in 4096-byte chunks until read returns -1, then decodes the whole
			// buffer as UTF-8.
			for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
			in.close();
			provinces = new JSONArray(out.toString("UTF-8"));
		}
		ArrayList<CityBean> list = new ArrayList<CityBean>();
		for (int i = 0; i < provinces.length(); i++) {
			JSONObject province = provinces.getJSONObject(i);
			// Every level walks the whole tree. For example, loadCities("p1") gives what 2, and
			// only cities under the province whose id equals "p1" are added. Unknown or null ids
			// match nothing and yield an empty list.
			if (what == 1) list.add(bean(province));
			// getJSONArray throws when a province has no cities array, even for what 1, and that
			// empties the whole result through the catch in load.
			JSONArray cities = province.getJSONArray("cities");
			for (int j = 0; j < cities.length(); j++) {
				JSONObject city = cities.getJSONObject(j);
				if (what == 2 && province.getString("id").equals(parentId)) list.add(bean(city));
				if (what == 3 && city.getString("id").equals(parentId)) {
					JSONArray districts = city.getJSONArray("districts");
					// Districts are added for every city whose id matches, across all provinces.
					for (int k = 0; k < districts.length(); k++) list.add(bean(districts.getJSONObject(k)));
				}
			}
		}
		return list;
	}

	private static CityBean bean(JSONObject json) throws Exception {
		return new CityBean(json.getString("id"), json.getString("name"));
	}
}
