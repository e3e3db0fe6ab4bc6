/*
 * Starts the app against the test server and checks the first start: progress that rises to 100,
 * the News stories in the expected order, and the date and weather headers. Further tests check
 * what later starts do when the issue is the same, when the issue date is new, when the device is
 * offline, and when the server's weather option is on. The expected story order is computed from
 * the server's data by expectedNewsIds rather than written out.
 */
package com.priledor.philstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.Story;

/** Start, download the day's issue, and show the first section. */
public class StartTest extends AppTest {

	/** The server's News stories of the first page, in the order the app lists them. */
	private List<Integer> expectedNewsIds() {
		// Copies the first ten stories of page 1 so that sorting does not reorder the server's own
		// list. Sorting puts higher brkNews first by negating it, then lower orderNum first.
		// Example: (brkNews, orderNum) pairs (0,1), (1,5), (1,2) come out as (1,2), (1,5), (0,1).
		List<Story> firstPage = new ArrayList<Story>(server.stories(1).subList(0, 10));
		firstPage.sort(Comparator.comparingInt((Story s) -> -s.brkNews).thenComparingInt(s -> s.orderNum));
		List<Integer> ids = new ArrayList<Integer>();
		for (Story s : firstPage) {
			ids.add(s.id);
		}
		return ids;
	}

	@Test
	public void newIssueShowsProgressThenTheNewsSection() {
		// Only creates the activity here, so the progress listener is attached before start begins
		// the download and the early updates are not missed.
		ActivityController<PhilstarActivity> controller = Robolectric.buildActivity(PhilstarActivity.class).create();
		PhilstarActivity activity = controller.get();
		List<Integer> progress = new ArrayList<Integer>();
		((TextView) activity.findViewById(R.id.progressText)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Each shown text such as 40% is recorded as the number 40.
				progress.add(Integer.parseInt(s.toString().replace("%", "")));
			}
		});
		controller.start().postCreate(null).resume().visible();
		waitUntil(() -> activity.findViewById(R.id.subcategs) != null && list(activity).getAdapter() != null);
		// There must be at least two updates, each strictly higher than the one before, ending at
		// exactly 100.
		assertTrue(progress.size() > 1);
		for (int i = 1; i < progress.size(); i++) {
			assertTrue(progress.get(i) > progress.get(i - 1));
		}
		assertEquals(100, (int) progress.get(progress.size() - 1));

		assertEquals(expectedNewsIds(), storyIds(activity));
		assertEquals("News", GlobalVariables.helper.getPurposeName());
		Date now = new Date();
		assertEquals(new SimpleDateFormat("EEEE").format(now) + ", " + new SimpleDateFormat("MMMM dd, yyyy").format(now),
				((TextView) activity.findViewById(R.id.dateHeaderText)).getText().toString());
		assertEquals("28\u00b0 C", ((TextView) activity.findViewById(R.id.tempText)).getText().toString());
		assertEquals(R.drawable.partly_cloudy,
				shadowOf(((ImageView) activity.findViewById(R.id.tempImg)).getDrawable()).getCreatedFromResId());

		// Lays the list out at 480 by 4000 pixels so enough rows exist as child views. Each
		// preview found must be at most 153 characters.
		list(activity).measure(0, 0);
		list(activity).layout(0, 0, 480, 4000);
		for (int i = 0; i < list(activity).getChildCount(); i++) {
			TextView preview = (TextView) list(activity).getChildAt(i).findViewById(R.id.articleContentPreview);
			if (preview != null) {
				assertTrue(preview.getText().length() <= 153);
			}
		}
		// A row marked as breaking must come from a server story whose brkNews is 1.
		for (Article a : rows(activity)) {
			if (a.getBrk() == 1) {
				assertEquals(1, server.story(a.getId()).brkNews);
			}
		}
	}

	@Test
	public void sameIssueKeepsTheStoredStoriesAndANewIssueReplacesThem() throws Exception {
		// The first start downloads the issue, and the second reuses it, so only one stories
		// request is recorded.
		startApp();
		List<Integer> first = storyIds(startApp());
		int downloads = countRequests("/mobile/stories?handset=1");
		assertEquals(1, downloads);
		assertEquals(first, expectedNewsIds());

		// This file in the phone temp folder must be removed when the server reports a new issue
		// date. The changed first title must also reach the database.
		File marker = new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/old.jpg");
		assertTrue(marker.createNewFile());
		server.setIssueDate("2026-12-18");
		server.stories(1).get(0).title = "Tomorrow's first story";
		PhilstarActivity activity = startApp();
		assertEquals(2, countRequests("/mobile/stories?handset=1"));
		assertFalse(marker.exists());
		assertEquals("Tomorrow's first story", storedTitle(server.stories(1).get(0).id));
		assertEquals(expectedNewsIds(), storyIds(activity));
	}

	@Test
	public void offlineSaysSoAndListsTheStoredStories() {
		// The first start, made online, stores the issue. The offline start then shows the message
		// but still lists the same stories.
		startApp();
		setOnline(false);
		PhilstarActivity activity = startApp();
		assertEquals("No Internet Connection.", lastDialogMessage().toString());
		assertEquals(expectedNewsIds(), storyIds(activity));
	}

	@Test
	public void weatherInALaterObjectOfTheIssueAnswerShows() {
		// Even with the server's weather option turned on, the temperature must still read 28° C.
		server.setWeatherApart(true);
		PhilstarActivity activity = startApp();
		assertEquals("28\u00b0 C", ((TextView) activity.findViewById(R.id.tempText)).getText().toString());
	}

	/**
	 * Compares the third space-separated field of each recorded request exactly, so a request with
	 * extra or reordered query parameters is not counted.
	 */
	private int countRequests(String pathAndQuery) {
		int n = 0;
		for (String r : server.requests()) {
			if (r.split(" ")[2].equals(pathAndQuery)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Requires exactly one stored row for the id and returns column 2 of that row.
	 */
	private String storedTitle(int id) {
		SQLiteAdapter db = new SQLiteAdapter(org.robolectric.RuntimeEnvironment.getApplication());
		db.openToRead();
		Cursor c = db.getNewsTitle(id);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		String title = c.getString(2);
		c.close();
		db.close();
		return title;
	}
}
