// Stand-in for the Facebook Android SDK 3 Session: there is no login screen, so opening a session makes it
// OPENED at once; the open request's callback hears of each change on the main thread.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

	private static volatile Session activeSession;

	private SessionState state = SessionState.CREATED;
	private OpenRequest lastRequest;
	private List<String> permissions = new ArrayList<String>();

	/**
	 * The context is ignored in this stub, as is the activity in OpenRequest.
	 */
	public Session(Context context) {
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public synchronized void openForRead(OpenRequest request) {
		lastRequest = request;
		permissions = new ArrayList<String>(request.permissions);
		state = SessionState.OPENED;
		notify(request.callback, SessionState.OPENED);
	}

	public synchronized boolean isOpened() {
		return state.isOpened();
	}

	public synchronized boolean isClosed() {
		return state.isClosed();
	}

	public synchronized void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		permissions.clear();
		if (lastRequest != null) {
			notify(lastRequest.callback, SessionState.CLOSED);
		}
	}

	/**
	 * Always returns false in this stub. In the SDK, this method passes a login activity's result
	 * to the pending open request and reports whether it handled it.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void notify(final StatusCallback callback, final SessionState newState) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.call(Session.this, newState, null);
			}
		});
	}

	public static class OpenRequest {
		private List<String> permissions = new ArrayList<String>();
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions == null ? new ArrayList<String>() : permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
}
