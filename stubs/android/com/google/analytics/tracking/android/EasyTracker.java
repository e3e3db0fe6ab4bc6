// Stand-in for the Google Analytics SDK v3 EasyTracker: merges the set fields into each hit, keeps the hits
// in memory and logs them; nothing is sent anywhere.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker {

	private static final String TAG = "EasyTracker";
	private static EasyTracker instance;

	private final Map<String, String> fields = new HashMap<String, String>();
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	private EasyTracker() {
	}

	/**
	 * The context is ignored here, and nothing is read from a configuration file, unlike the SDK's
	 * EasyTracker.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public synchronized void set(String key, String value) {
		fields.put(key, value);
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(fields);
		if (params != null) {
			hit.putAll(params);
		}
		hits.add(hit);
		Log.i(TAG, "hit " + hit.get("&t") + " screen " + hit.get("&cd") + " " + hit);
	}

	public void activityStart(Activity activity) {
		send(activityHit(activity, "start"));
	}

	public void activityStop(Activity activity) {
		send(activityHit(activity, "end"));
	}

	private static Map<String, String> activityHit(Activity activity, String session) {
		Map<String, String> hit = MapBuilder.createAppView().build();
		hit.put("&cd", activity.getClass().getName());
		hit.put("&sc", session);
		return hit;
	}
}
