/*
 * Drives the story list and the article pager through the app's own views. Each test checks what
 * the screen shows and what the local database and the test server record. Helpers find a list row
 * or a pager page by id or title, and they fail the test when nothing matches. open taps a row and
 * returns the article activity that the tap started. The tests cover the hit count sent online and
 * queued offline, the article page with its pictures and comments page, bookmarking with its
 * stored picture copies, and the date a bookmark keeps after a newer issue appears.
 */
package com.priledor.philstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Opening a story and counting the view, reading it, bookmarking it. */
public class ArticleTest extends AppTest {
	/**
	 * Path under external storage where the app keeps its pictures; the temp and bookmark folders
	 * checked below sit under it.
	 */
	private static final String PHONE = "Android/data/com.priledor.philstar/ThePhilippineStar/phone/";

	/** Taps the list row that shows the story with this id. */
	private static Article tap(PhilstarActivity activity, int id) {
		ListView list = list(activity);
		// Starts past the header rows, so i is an adapter position for which getItem returns a
		// story and which performItemClick accepts.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			Article a = (Article) list.getAdapter().getItem(i);
			if (a.getId() == id) {
				// A fresh row view is built from the adapter because performItemClick needs a view
				// and the row need not be on screen.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				return a;
			}
		}
		throw new AssertionError("no row for " + id);
	}

	/** The pager's page that shows this title. */
	private static View page(ViewPager pager, String title) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Only pages the pager has already built are its children, so the current page and its
			// neighbours can be found but not distant ones.
			if (title.equals(((TextView) page.findViewById(R.id.textView1a)).getText().toString())) {
				return page;
			}
		}
		throw new AssertionError("no page shows " + title);
	}

	private static int storedHits(int id) {
		// Opens its own adapter, so the value comes from the database rather than from any list on
		// screen; column 7 is read as the story's hit count.
		SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication());
		db.openToRead();
		Cursor c = db.getNewsTitle(id);
		c.moveToFirst();
		int hits = c.getInt(7);
		c.close();
		db.close();
		return hits;
	}

	private static File file(String path) {
		return new File(Environment.getExternalStorageDirectory(), PHONE + path);
	}

	private MainActivity open(PhilstarActivity activity, int id) {
		tap(activity, id);
		// The first wait lets the tap's work finish before the started activity is taken; the
		// second lets the new activity load its pages.
		waitForTasks();
		MainActivity article = next(activity, MainActivity.class);
		waitForTasks();
		return article;
	}

	@Test
	public void tappingARowOpensTheStoryAndCountsTheView() {
		PhilstarActivity activity = startApp();
		int id = 1104;
		// Reads the count before opening, so each check below expects exactly one more.
		int hits = server.hits(id);
		MainActivity article = open(activity, id);
		assertEquals(hits + 1, server.hits(id));
		assertEquals(hits + 1, storedHits(id));

		ViewPager pager = (ViewPager) article.findViewById(R.id.pager);
		int position = pager.getCurrentItem();
		// The pager position indexes the same list the helper holds, so the page shown must be the
		// tapped story.
		assertEquals(id, GlobalVariables.helper.getAr().get(position).getId());
		page(pager, server.story(id).title);
		// Moving on one page must build the next story's page, whose title comes from that same
		// list.
		pager.setCurrentItem(position + 1);
		waitForTasks();
		page(pager, GlobalVariables.helper.getAr().get(position + 1).getTitle());

		setOnline(false);
		int offlineId = 1106;
		int offlineHits = server.hits(offlineId);
		// Offline, the view is counted only locally, and one row waits in passToServer for a later
		// upload.
		tap(activity, offlineId);
		waitForTasks();
		assertEquals(offlineHits, server.hits(offlineId));
		assertEquals(offlineHits + 1, storedHits(offlineId));
		assertEquals(1, count(SQLiteAdapter::passToServer));

		setOnline(true);
		String hitServer = activity.hostAddress;
		// With the server address pointed where it cannot be reached, a pull must keep the queued
		// hit rather than drop it.
		activity.hostAddress = "localhost:9/";
		pull(activity);
		assertEquals(1, count(SQLiteAdapter::passToServer));
		activity.hostAddress = hitServer;
		// With the real address back, the pull sends the queued hit in a request whose path holds
		// the story id, and the queue empties.
		pull(activity);
		assertEquals(offlineHits + 1, server.hits(offlineId));
		assertTrue(server.requests().stream().anyMatch(r -> r.contains("/hit/" + offlineId + "/1/")));
		assertEquals(0, count(SQLiteAdapter::passToServer));
	}

	@Test
	public void articlePageShowsTheStoryItsPictureAndComments() {
		PhilstarActivity activity = startApp();
		int id = 1103;
		String story = server.story(id).title;
		File thumb = file("temp/s1103_145_135.jpg");
		// Deleting the small picture first makes the wait below prove that it was fetched when the
		// story opened.
		thumb.delete();
		MainActivity article = open(activity, id);
		View page = page((ViewPager) article.findViewById(R.id.pager), story);
		assertEquals("Thursday, December 17, 2026", ((TextView) page.findViewById(R.id.txtDate)).getText().toString());
		assertEquals(server.story(id).author, ((TextView) page.findViewById(R.id.authorthis)).getText().toString());
		// The story body goes into the web view as HTML that references the bundled font from the
		// app's assets.
		String html = shadowOf((WebView) page.findViewById(R.id.webView1A)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("file:///android_asset/fonts/Sabon.otf"));
		assertTrue(html.contains(server.story(id).content));
		waitUntil(thumb::exists);

		// Tapping the picture opens a popup with the title and caption and fetches a larger copy
		// of the picture.
		assertTrue(page.findViewById(R.id.thumbnail).performClick());
		PopUpImage popUp = next(article, PopUpImage.class);
		assertEquals(story, ((TextView) popUp.findViewById(R.id.popupTitle)).getText().toString());
		assertEquals(server.story(id).thumbCaption, ((TextView) popUp.findViewById(R.id.popupCaption)).getText().toString());
		waitUntil(file("temp/s1103_400_368.jpg")::exists);

		// The comments page loads a URL ending in the story's encoded address.
		article.openComments(null);
		WebViewActivity comments = next(article, WebViewActivity.class);
		assertTrue(shadowOf((WebView) comments.findViewById(R.id.commentpage)).getLastLoadedUrl()
				.endsWith(Uri.encode(server.story(id).url)));
	}

	@Test
	public void bookmarkStoresTheStoryAndUnbookmarkRemovesIt() {
		PhilstarActivity activity = startApp();
		int id = 1105;
		MainActivity article = open(activity, id);
		// Waiting for the small picture ensures there is a file for the bookmark to copy.
		waitUntil(file("temp/s1105_145_135.jpg")::exists);
		View page = page((ViewPager) article.findViewById(R.id.pager), server.story(id).title);
		assertTrue(page.findViewById(R.id.btn_bookmark).performClick());
		waitForTasks();
		// Bookmarking stores one row, copies both picture sizes into the bookmark folder, and
		// swaps the bookmark button for the unbookmark one.
		assertEquals(1, count(db -> db.getBookmarkID(id)));
		assertTrue(file("bookmark/s1105_145_135.jpg").exists());
		assertTrue(file("bookmark/s1105_400_368.jpg").exists());
		assertEquals(View.GONE, page.findViewById(R.id.btn_bookmark).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_unbookmark).getVisibility());

		assertTrue(page.findViewById(R.id.btn_unbookmark).performClick());
		// Unbookmarking asks for confirmation first; only the positive button removes the row and
		// both copies and brings the bookmark button back.
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Remove bookmark?", shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForTasks();
		assertEquals(0, count(db -> db.getBookmarkID(id)));
		assertFalse(file("bookmark/s1105_145_135.jpg").exists());
		assertFalse(file("bookmark/s1105_400_368.jpg").exists());
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_bookmark).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.btn_unbookmark).getVisibility());
	}

	@Test
	public void bookmarkKeepsTheDateOfItsOwnStory() {
		PhilstarActivity activity = startApp();
		List<Integer> ids = storyIds(activity);
		// The last story of the first page, loaded before the server's issue date changes.
		int id = ids.get(ids.size() - 1);
		server.setIssueDate("2026-12-18");
		ListView list = list(activity);
		Object before = list.getAdapter();
		// Selecting the last row triggers loading the next page; a replaced adapter shows that the
		// page arrived.
		list.setSelection(list.getAdapter().getCount() - 1);
		waitUntil(() -> list.getAdapter() != before);
		waitForTasks();
		MainActivity article = open(activity, id);
		View page = page((ViewPager) article.findViewById(R.id.pager), server.story(id).title);
		assertTrue(page.findViewById(R.id.btn_bookmark).performClick());
		waitForTasks();
		SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication());
		db.openToRead();
		Cursor c = db.getBookmarkID(id);
		c.moveToFirst();
		// Column 9 must keep the date shown for the story's own issue, not the later issue date
		// just set on the server.
		assertEquals("Thursday, December 17, 2026", c.getString(9));
		c.close();
		db.close();
	}
}
