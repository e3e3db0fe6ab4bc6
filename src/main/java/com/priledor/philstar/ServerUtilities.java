package com.priledor.philstar;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Sends the device's push registration to the news server. Both calls block, so they run off the
 * UI thread (the GCM service and PhilstarActivity's register task call them).
 */
public final class ServerUtilities {
	/**
	 * Registers the device on the server; on success it is marked as registered there.
	 */
	static boolean register(final Context context, String deviceId, String name, final String regId) {
		Log.i(CommonUtilities.TAG, "registering device (regId = " + regId + ")");
		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);
		params.put("name", name);
		params.put("deviceId", deviceId);
		try {
			post(CommonUtilities.SERVER_URL, params);
			GCMRegistrar.setRegisteredOnServer(context, true);
			CommonUtilities.displayMessage(context, "Your device is registered on the server.");
			return true;
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "Failed to register: " + e);
			CommonUtilities.displayMessage(context, "Could not register the device on the server.");
			return false;
		}
	}

	/**
	 * Removes the registration from the server and clears the mark.
	 */
	static void unregister(final Context context, final String regId) {
		Log.i(CommonUtilities.TAG, "unregistering device (regId = " + regId + ")");
		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);
		try {
			post(CommonUtilities.SERVER_URL + "/unregister", params);
			GCMRegistrar.setRegisteredOnServer(context, false);
			CommonUtilities.displayMessage(context, context.getString(R.string.gcm_unregistered));
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "Failed to unregister: " + e);
		}
	}

	/**
	 * Posts the params form-encoded; any answer other than 200 is an error.
	 */
	private static void post(String endpoint, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, String> param = iterator.next();
			body.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			if (iterator.hasNext()) {
				body.append('&');
			}
		}
		byte[] bytes = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int status = conn.getResponseCode();
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			conn.disconnect();
		}
	}
}
