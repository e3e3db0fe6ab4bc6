/*
 * Drives the settings screen reached from the main activity by calling its handler methods
 * directly, then checks what each action leaves behind: the tab order in the database and on the
 * main buttons, the font in a loaded article page, the cache folder, and the Facebook and Twitter
 * login state in StoreData and the preferences. Each test opens settings through openSettings,
 * which pauses and stops main, so backToMain must run before the main screen is read again. The
 * helpers drag, yes and authorise simulate the touches, the dialog confirmations and the Twitter
 * authorisation page.
 */
package com.priledor.philstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galsaren.DragNDrop.DragNDropListActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Story;

/** Settings, Facebook and Twitter sign-in, and the first-run screen. */
public class SettingsTest extends AppTest {

	/**
	 * Calls the main screen's settings handler as a tap would and takes the activity it started.
	 * It then pauses and stops main, the lifecycle a covering activity causes; backToMain reverses
	 * this and must come before main is used again.
	 */
	private DragNDropListActivity openSettings(PhilstarActivity activity) {
		activity.popupsetting(null);
		DragNDropListActivity settings = next(activity, DragNDropListActivity.class);
		main.pause().stop();
		return settings;
	}

	/**
	 * Runs main back through restart, start and resume, then waits for the work that resuming
	 * starts, so views and lists are read only after they refresh.
	 */
	private void backToMain() {
		main.restart().start().resume();
		waitForTasks();
	}

	/** Drags the tab row at from by its grip and lets it go over the row at to. */
	private static void drag(DragNDropListActivity settings, int from, int to) {
		// Shows the tab panel first so its rows exist, then waits until the target row has been
		// laid out before any row position is read.
		settings.clickTab(null);
		ListView list = settings.getListView();
		waitUntil(() -> list.getChildCount() > to);
		View row = list.getChildAt(from);
		View grip = row.findViewById(R.id.ImageView01);
		// Points are in the list's coordinates: row offset plus grip offset plus half the grip's
		// size gives the grip's centre. The release point keeps the same x at the target row's
		// vertical centre, so the drag runs straight down or up.
		float x = row.getLeft() + grip.getLeft() + grip.getWidth() / 2f;
		float y = row.getTop() + grip.getTop() + grip.getHeight() / 2f;
		float y2 = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
		// Down, move and up share one down time and are 100 ms apart, the order a real drag
		// arrives in; the single move already covers the whole distance.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y2, 0));
	}

	/**
	 * Reads the saved order straight from the database, column 1 of each row in cursor order, so
	 * it shows only what saveDb wrote and not what the screen displays.
	 */
	private static List<String> storedTabs() {
		SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication());
		db.openToRead();
		Cursor c = db.getTab();
		List<String> tabs = new ArrayList<String>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			tabs.add(c.getString(1));
		}
		c.close();
		db.close();
		return tabs;
	}

	/**
	 * Presses the positive button of the most recent alert dialog, then waits for the work it
	 * starts; the tests use it to confirm the logout questions.
	 */
	private static void yes() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForTasks();
	}

	@Test
	public void draggedTabsAreSavedAndOpenTheirSections() {
		PhilstarActivity activity = startApp();
		DragNDropListActivity settings = openSettings(activity);
		// Moving row 1 to row 3 shifts rows 2 and 3 up by one. The expected list below puts News
		// at index 3, with Opinion and Sports at 1 and 2.
		drag(settings, 1, 3);
		settings.saveDb(null);
		waitForTasks();
		assertTrue(settings.isFinishing());
		List<String> order = List.of("Frontpage", "Opinion", "Sports", "News", "Business", "Entertainment", "Lifestyle",
				"Career Guide");
		assertEquals(order, storedTabs());

		backToMain();
		// The buttons keep their ids but take their labels from the new order, so news_button now
		// reads Opinion and sports_button reads News.
		assertEquals("Opinion", ((Button) activity.findViewById(R.id.news_button)).getText().toString());
		assertEquals("News", ((Button) activity.findViewById(R.id.sports_button)).getText().toString());
		// Keeps the old adapter so the wait below can tell when the tap has replaced the list, not
		// merely that some list exists.
		Object before = list(activity).getAdapter();
		click(activity, R.id.news_button);
		waitUntil(() -> list(activity).getAdapter() != null && list(activity).getAdapter() != before);
		assertEquals("Opinion", ((TextView) activity.findViewById(R.id.categoryName)).getText().toString());
		// Every row must be of category 3 unless its tweet URL is adsto. This shows that the
		// button relabelled Opinion opens that section and not its old one.
		for (Article a : rows(activity)) {
			assertTrue(a.getTweetURL().equals("adsto") || a.getCateg() == 3);
		}

		settings = openSettings(activity);
		drag(settings, 0, 2);
		// cancelDb must close the screen without writing anything: after a second drag, the stored
		// order still equals the one saved above.
		settings.cancelDb(null);
		assertTrue(settings.isFinishing());
		assertEquals(order, storedTabs());
	}

	@Test
	public void fontIsSavedAndUsedAndTheCacheCleared() {
		PhilstarActivity activity = startApp();
		DragNDropListActivity settings = openSettings(activity);
		// The tab panel is opened first, so the check on tab visibility proves that clickFont
		// hides it.
		settings.clickTab(null);
		settings.clickFont(null);
		assertEquals(View.GONE, settings.findViewById(R.id.tab).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.fontdaw).getVisibility());
		// performClick returns true only if the view has a click listener. Ticking checkBox2 must
		// also untick checkBox1, so the boxes behave as a single choice.
		assertTrue(settings.findViewById(R.id.checkBox2).performClick());
		assertFalse(((CheckBox) settings.findViewById(R.id.checkBox1)).isChecked());
		settings.saveFont(null);
		assertTrue(settings.isFinishing());
		assertEquals("Garamond.ttf", GlobalVariables.helper.getFont());
		backToMain();

		// Opens story 1101 the way a tap would. Its list position is its index among the rows plus
		// the header count, because list positions count the headers first.
		Story story = server.story(1101);
		ListView list = list(activity);
		int row = list.getHeaderViewsCount() + rows(activity).indexOf(rows(activity).stream()
				.filter(a -> a.getId() == story.id).findFirst().get());
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		MainActivity article = next(activity, MainActivity.class);
		waitForTasks();
		WebView page = (WebView) article.findViewById(R.id.webView1A);
		// The article is loaded as data with a base URL, and that HTML must refer to the chosen
		// font file.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("fonts/Garamond.ttf"));

		settings = openSettings(activity);
		// Unticking the only ticked box and saving must be refused with a dialog, and the screen
		// must stay open.
		assertTrue(((CheckBox) settings.findViewById(R.id.checkBox2)).isChecked());
		settings.findViewById(R.id.checkBox2).performClick();
		settings.saveFont(null);
		assertEquals("Check a font to proceed.", lastDialogMessage().toString());
		assertFalse(settings.isFinishing());

		// Creating a pages folder under the cache path gives clearButton something to delete;
		// mkdirs returning true shows the folder was not there before. Afterwards the whole .cache
		// folder must be gone, not only its contents.
		File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.priledor.philstar/.cache");
		assertTrue(new File(cache, "pages").mkdirs());
		settings.clearButton(null);
		assertFalse(cache.exists());
		assertEquals("Success.", lastDialogMessage().toString());
	}

	@Test
	public void facebookSignsInAndOut() {
		DragNDropListActivity settings = openSettings(startApp());
		StoreData store = new StoreData(settings);
		// While offline, logoutFB only shows the no-connection message.
		setOnline(false);
		settings.logoutFB(null);
		assertEquals("No Internet Connection.", lastDialogMessage().toString());

		setOnline(true);
		// Online and with no one signed in, the same handler signs in. The wait polls the stored
		// state because the name arrives from the asynchronous /me request.
		settings.logoutFB(null);
		waitUntil(() -> store.getFbLogin().equals("fblogin"));
		assertEquals("Paolo Herrera", store.getFbName());

		settings.logoutFB(null);
		assertEquals("You are currently logged-in as Paolo Herrera. Do you want to logout?", lastDialogMessage().toString());
		// Counts the /me requests made so far. Confirming must lead to exactly one more, and the
		// state must end as fblogin again, so logging out is followed by a fresh sign-in.
		int me = (int) server.requests().stream().filter(r -> r.contains(" /me")).count();
		yes();
		waitUntil(() -> server.requests().stream().filter(r -> r.contains(" /me")).count() == me + 1);
		waitUntil(() -> store.getFbLogin().equals("fblogin"));
	}

	/** Stands in for the person on the authorisation page: follows its allow link to the callback. */
	private static void authorise(DragNDropListActivity settings) throws Exception {
		// Skips started activities until the Twitter web view one, since settings may have started
		// other activities before it.
		ShadowActivity.IntentForResult request;
		do {
			request = shadowOf(settings).getNextStartedActivityForResult();
		} while (!request.intent.getComponent().getClassName().equals(TwitterWebviewActivity.class.getName()));
		// Builds the web activity from the intent it was started with, so it receives the same
		// extras.
		TwitterWebviewActivity web = (TwitterWebviewActivity) org.robolectric.Robolectric
				.buildActivity(TwitterWebviewActivity.class, request.intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		String page;
		// Fetches the page the web view loaded and reads its allow link. The \\A delimiter makes
		// Scanner return the whole stream as one token.
		try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
			page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
		Matcher allow = Pattern.compile("id=\"allow\" href=\"([^\"]+)\"").matcher(page);
		assertTrue(allow.find());
		// The href is HTML-encoded, so &amp; is undone first. The client must claim the callback
		// URL by returning true, then finish the activity with RESULT_OK.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, allow.group(1).replace("&amp;", "&")));
		assertTrue(web.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
		// Returns the web activity's result to settings under the original request intent, as
		// onActivityResult would receive it.
		shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(web).getResultIntent());
		waitForTasks();
	}

	@Test
	public void twitterSignsInAndOut() throws Exception {
		DragNDropListActivity settings = openSettings(startApp());
		StoreData store = new StoreData(settings);
		settings.connectTwitter(null);
		waitForTasks();
		authorise(settings);
		assertEquals("twitterlogin", store.getTwitterLogin());
		assertEquals("juanadizon", store.getTwitterName());
		// Signing in must leave an access token in the default shared preferences.
		assertNotNull(PreferenceManager.getDefaultSharedPreferences(settings).getString("twitter_access_token", null));

		settings.connectTwitter(null);
		assertEquals("You are currently logged-in as juanadizon. Do you want to logout?", lastDialogMessage().toString());
		yes();
		// Confirming the logout clears the token and stores twitterlogout. Because authorise then
		// finds a new web view request, confirming also starts a fresh sign-in.
		assertNull(PreferenceManager.getDefaultSharedPreferences(settings).getString("twitter_access_token", null));
		assertEquals("twitterlogout", store.getTwitterLogin());
		authorise(settings);
		assertEquals("twitterlogin", store.getTwitterLogin());
	}

	@Test
	public void firstRunScreenOpensOnce() {
		PhilstarActivity activity = startApp();
		// On the first start the app opens SkipTwitterFb, and pressing skip must close it.
		SkipTwitterFb first = next(activity, SkipTwitterFb.class);
		assertTrue(first.findViewById(R.id.btn_skip).performClick());
		assertTrue(first.isFinishing());

		// On a later start, every started activity is drained and none may be SkipTwitterFb;
		// intents with no component are allowed.
		PhilstarActivity again = startApp();
		Intent started;
		while ((started = shadowOf(again).getNextStartedActivity()) != null) {
			assertFalse(started.getComponent() != null
					&& started.getComponent().getClassName().equals(SkipTwitterFb.class.getName()));
		}
	}
}
