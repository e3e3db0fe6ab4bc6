package com.priledor.philstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server: a fresh process state for each test,
 * the app started as its launcher starts it, and waits that let its background tasks finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StandInServer server;
	/** The launcher activity of the last start. */
	protected ActivityController<PhilstarActivity> main;

	@Before
	public void freshProcess() {
		server = StandInServer.get();
		server.reset();
		GlobalVariables.helper = new GlobalVariablesHelper();
		setOnline(true);
	}

	@After
	public void drainTasks() {
		waitForTasks();
	}

	/** Starts the launcher activity and waits until its main screen shows. */
	protected PhilstarActivity startApp() {
		main = Robolectric.buildActivity(PhilstarActivity.class).setup();
		PhilstarActivity activity = main.get();
		waitUntil(() -> activity.findViewById(R.id.subcategs) != null && list(activity).getAdapter() != null);
		return activity;
	}

	/** Starts the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static ListView list(Activity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/** The articles the list shows, ads included, in their order. */
	protected static List<Article> rows(Activity activity) {
		ListAdapter adapter = list(activity).getAdapter();
		List<Article> rows = new ArrayList<Article>();
		for (int i = list(activity).getHeaderViewsCount(); i < adapter.getCount() - list(activity).getFooterViewsCount(); i++) {
			rows.add((Article) adapter.getItem(i));
		}
		return rows;
	}

	/** Pulls the list down from its top, as a finger would, and waits until it is built anew. */
	protected static void pull(PhilstarActivity activity) {
		ListView list = list(activity);
		Object before = list.getAdapter();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 180, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 220, 0));
		waitForTasks();
		waitUntil(() -> list.getAdapter() != before || lastDialogMessage() != null);
		waitForTasks();
	}

	/** The stories the list shows, without its ads, in their order. */
	protected static List<Integer> storyIds(Activity activity) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Article a : rows(activity)) {
			if (!a.getTweetURL().equals("adsto")) {
				ids.add(a.getId());
			}
		}
		return ids;
	}

	/** How many rows a query of the app's database gives. */
	protected static int count(Function<SQLiteAdapter, Cursor> query) {
		SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication());
		db.openToRead();
		Cursor c = query.apply(db);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	/** Runs the main looper and lets background threads work until the condition holds. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the main thread run, then waits until every AsyncTask queued so far has run and its results reached the main thread. */
	protected static void waitForTasks() {
		shadowOf(Looper.getMainLooper()).idle();
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitUntil(done::get);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the clock run on, as time passes for the user. */
	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The device's networks, named as the framework names them: mobile data on or off, no wifi. */
	protected static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, "MOBILE", online);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
		shadowOf(cm).setActiveNetworkInfo(online ? mobile : null);
	}

	private static NetworkInfo network(int type, String name, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	protected static CharSequence lastDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage();
	}

	protected static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		assertTrue(v.performClick());
	}
}
