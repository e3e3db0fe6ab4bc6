/*
 * Switches sections with the strip's buttons and checks each list against the order the test
 * server's stories should take. It also checks the header name, the background and which button
 * looks selected. Further tests cover bookmarks read from the database while offline, the front
 * page picture with its progress display, reuse of a complete copy and re-download of a cut one,
 * and the arrows scrolling the section strip. press waits for the list's new adapter, which is how
 * each section switch is known to be done.
 */
package com.priledor.philstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Story;

/** Sections, the front page picture and the tab strip arrows. */
public class SectionsTest extends AppTest {

	private List<Integer> firstPage(int section, Comparator<Story> order) {
		// Only the first ten stories of a section form the first page; they are sorted in the
		// order the app is expected to use.
		List<Story> stories = new ArrayList<Story>(server.stories(section).subList(0, 10));
		stories.sort(order);
		List<Integer> ids = new ArrayList<Integer>();
		for (Story s : stories) {
			ids.add(s.id);
		}
		return ids;
	}

	/**
	 * Breaking news comes first, because its negated flag of -1 sorts before 0, then stories
	 * follow by ascending orderNum. For example, stories with flags 1 and 0 and orders 5 and 2
	 * come out with the flagged one first.
	 */
	private static final Comparator<Story> APP_ORDER = Comparator.comparingInt((Story s) -> -s.brkNews)
			.thenComparingInt(s -> s.orderNum);

	/** Presses a section button and waits until the list is built anew. */
	private static void press(PhilstarActivity activity, int button) {
		Object before = list(activity).getAdapter();
		click(activity, button);
		// Comparing with the old adapter tells a rebuilt list from the current one; null is
		// skipped while the list is being replaced.
		waitUntil(() -> list(activity).getAdapter() != null && list(activity).getAdapter() != before);
		waitForTasks();
	}

	private static String text(PhilstarActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int background(PhilstarActivity activity, int id) {
		// Compares the drawable resource the background was made from, which tells a selected
		// button from an unselected one.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void eachSectionListsItsOwnStoredStories() {
		PhilstarActivity activity = startApp();

		Object before = list(activity).getAdapter();
		click(activity, R.id.sports_button);
		// The pressed button stays disabled until its section has loaded, then is enabled again.
		assertFalse(activity.findViewById(R.id.sports_button).isEnabled());
		waitUntil(() -> list(activity).getAdapter() != null && list(activity).getAdapter() != before);
		assertEquals("Sports", text(activity, R.id.categoryName));
		assertEquals(firstPage(4, APP_ORDER), storyIds(activity));
		assertEquals(R.drawable.bgsports, background(activity, R.id.subcategs));
		assertEquals(R.drawable.selected_custom_button, background(activity, R.id.sports_button));
		assertEquals(R.drawable.custom_button, background(activity, R.id.news_button));
		assertTrue(activity.findViewById(R.id.sports_button).isEnabled());

		press(activity, R.id.btn_topStories);
		// Top stories lists the same ten stories by descending hits.
		assertEquals(firstPage(4, Comparator.comparingInt((Story s) -> -s.hits)), storyIds(activity));

		press(activity, R.id.agri_button);
		assertEquals("Agriculture", text(activity, R.id.categoryName));
		assertEquals(firstPage(6, APP_ORDER), storyIds(activity));

		press(activity, R.id.btn_brkNews);
		assertEquals("Breaking News", text(activity, R.id.categoryName));
		Set<Integer> flagged = new HashSet<Integer>();
		// Gathers every story among the first ten of these sections that is flagged as breaking
		// news or headline. The list must start with a breaking-news story and end with one that
		// is not.
		for (int section : new int[] { 1, 3, 4, 5, 6, 7, 8, 9, 11, 12, 15, 16, 17 }) {
			for (Story s : server.stories(section).subList(0, 10)) {
				if (s.brkNews == 1 || s.headline == 1) {
					flagged.add(s.id);
				}
			}
		}
		List<Integer> shown = storyIds(activity);
		assertEquals(flagged, new HashSet<Integer>(shown));
		assertEquals(1, server.story(shown.get(0)).brkNews);
		assertEquals(0, server.story(shown.get(shown.size() - 1)).brkNews);

		// Visiting the front page first checks that top stories still follow the section chosen
		// after it.
		click(activity, R.id.frontpage_button);
		waitForTasks();
		press(activity, R.id.careerguide_button);
		press(activity, R.id.btn_topStories);
		assertEquals(firstPage(17, Comparator.comparingInt((Story s) -> -s.hits)), storyIds(activity));
	}

	@Test
	public void bookmarksListOfflineToo() {
		PhilstarActivity activity = startApp();
		Story story = server.story(1305);
		SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication());
		db.openToWrite();
		// Writes the bookmark straight into the database, so the offline list has something to
		// show without opening the story.
		db.insertBookmark(story.id, story.title, story.content, story.thumbnail, story.hits, story.thumbCaption,
				story.url, story.shorturl, "Thursday, December 17, 2026", story.author);
		db.close();

		setOnline(false);
		press(activity, R.id.btn_bookmarks);
		assertEquals("Bookmarks", text(activity, R.id.categoryName));
		assertEquals(List.of(1305), storyIds(activity));
		assertEquals(R.drawable.bgbookmark, background(activity, R.id.subcategs));
		View row = list(activity).getAdapter().getView(list(activity).getHeaderViewsCount(), null, list(activity));
		// A bookmarked row shows the ribbon.
		assertEquals(View.VISIBLE, row.findViewById(R.id.bookmarkRibbon).getVisibility());
	}

	@Test
	public void frontPageDownloadsWithProgressAndKeepsABigCopy() throws Exception {
		PhilstarActivity activity = startApp();
		List<String> progress = new ArrayList<String>();
		((TextView) activity.findViewById(R.id.percentagefrontpage)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				progress.add(s.toString());
			}
		});
		click(activity, R.id.frontpage_button);
		WebView page = (WebView) activity.findViewById(R.id.frontPageWebView);
		waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(View.GONE, list(activity).getVisibility());
		assertEquals("Front Page", text(activity, R.id.categoryName));
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("frontPageto.png"));
		// More than two updates, ending at 100%, show that progress was reported along the way.
		assertTrue(progress.size() > 2);
		assertEquals("100%", progress.get(progress.size() - 1));

		File picture = new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/frontPageto.png");
		// Over a million bytes marks a full download; a refresh with that file present makes no
		// new request.
		assertTrue(picture.length() > 1000000);
		int downloads = frontPageDownloads();
		activity.refreshFront(null);
		waitForTasks();
		assertEquals(downloads, frontPageDownloads());

		// Cutting the file to 1000 bytes makes the copy look incomplete, so the next refresh
		// downloads it again.
		RandomAccessFile cut = new RandomAccessFile(picture, "rw");
		cut.setLength(1000);
		cut.close();
		activity.refreshFront(null);
		waitForTasks();
		assertEquals(downloads + 1, frontPageDownloads());
		assertTrue(picture.length() > 1000000);

		SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication());
		db.openToWrite();
		// A tab list is stored before a fresh activity starts. That activity shows the front page,
		// and its HTML must point at the kept file.
		for (String tab : List.of("News", "Frontpage", "Opinion", "Sports", "Business", "Entertainment", "Lifestyle", "Career Guide")) {
			db.insertTab(tab);
		}
		db.close();
		PhilstarActivity firstTab = Robolectric.buildActivity(PhilstarActivity.class).setup().get();
		waitUntil(() -> firstTab.findViewById(R.id.frontPageWebView) != null
				&& shadowOf((WebView) firstTab.findViewById(R.id.frontPageWebView)).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf((WebView) firstTab.findViewById(R.id.frontPageWebView)).getLastLoadDataWithBaseURL().data;
		// The regular expression keeps only the src attribute's value, whose path must equal the
		// downloaded file's path.
		assertEquals(picture.getPath(), Uri.parse(html.replaceAll("(?s).*src='([^']*)'.*", "$1")).getPath());

		setOnline(false);
		activity.refreshFront(null);
		assertEquals("No Internet Connection.", lastDialogMessage().toString());
	}

	private int frontPageDownloads() {
		int n = 0;
		for (String r : server.requests()) {
			// Counts requests for the front page picture, so a test can tell a new download from
			// reuse.
			if (r.endsWith("/mobile/frontpage")) {
				n++;
			}
		}
		return n;
	}

	/** Lets a smooth scroll run to its end: the screen is drawn a frame after the animation time. */
	private static void animate(PhilstarActivity activity) {
		advance(1000);
		View root = activity.getWindow().getDecorView();
		// Drawing the window calls computeScroll, which moves the strip to where the finished
		// animation puts it.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void arrowsScrollTheSectionStrip() {
		PhilstarActivity activity = startApp();
		HorizontalScrollView strip = (HorizontalScrollView) activity.findViewById(R.id.horizontalScrollView1);
		assertEquals(0, strip.getScrollX());
		activity.goRight(null);
		animate(activity);
		// Each right arrow moves the strip 50 pixels, and the left arrow moves it back by the same
		// amount.
		assertEquals(50, strip.getScrollX());
		activity.goRight(null);
		animate(activity);
		assertEquals(100, strip.getScrollX());
		activity.goLeft(null);
		animate(activity);
		assertEquals(50, strip.getScrollX());
	}
}
