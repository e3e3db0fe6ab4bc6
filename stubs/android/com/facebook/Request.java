// Stand-in for the Facebook Android SDK 3 Request: the /me request fetches the user from the Graph API host
// on a background thread and reports the result on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Request {

	private static final String ME_URL = "http://graph.facebook.com/me";
	private static final int TIMEOUT_MS = 5000;

	private final GraphUserCallback callback;

	private Request(GraphUserCallback callback) {
		this.callback = callback;
	}

	/**
	 * This stub ignores the session, so the request carries no access token. The SDK's /me request
	 * is made with the session's token.
	 */
	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(callback);
	}

	public void executeAsync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GraphUser user = null;
				Response response;
				try {
					String body = fetch();
					user = new JsonGraphUser(new JSONObject(body));
					response = new Response(body, null);
				} catch (Exception e) {
					response = new Response(null, e.toString());
				}
				deliver(user, response);
			}
		}, "FacebookRequest").start();
	}

	private void deliver(final GraphUser user, final Response response) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(user, response);
			}
		});
	}

	private static String fetch() throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(ME_URL).openConnection();
		try {
			con.setConnectTimeout(TIMEOUT_MS);
			con.setReadTimeout(TIMEOUT_MS);
			int code = con.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + code + " from " + ME_URL);
			}
			InputStream in = con.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			con.disconnect();
		}
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
