/*
 * Checks that the story list follows the test server. A pull brings in new and changed stories
 * without duplicating stored rows, and reaching the list's end appends the server's next pages in
 * order. Both tests also check that row previews stay short.
 */
package com.priledor.philstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Story;

/** Pull to refresh, and load more at the list's end. */
public class RefreshTest extends AppTest {

	/**
	 * Counts stored rows by a key. For example, "1130/1" matches rows with 1130 in column 1 and 1
	 * in column 6, the story id and section used below. Any other string is matched against column
	 * 2, the title.
	 */
	private static int storedRows(String where) {
		SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication());
		db.openToRead();
		Cursor c = db.queueAll();
		int n = 0;
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			if (where.equals(c.getInt(1) + "/" + c.getInt(6)) || where.equals(c.getString(2))) {
				n++;
			}
		}
		c.close();
		db.close();
		return n;
	}

	/** A row's preview is at most 150 characters and "...". */
	private static void assertPreviewsCut(PhilstarActivity activity) {
		for (Article a : rows(activity)) {
			// 153 is the 150-character cut plus the three dots.
			assertTrue(a.getMiniContent().length() <= 153);
		}
	}

	@Test
	public void pullingRefreshesTheSection() {
		PhilstarActivity activity = startApp();
		// The fourth story of section 1 gets a new title and story 1130 is added, so a pull must
		// both update and insert.
		Story changed = server.stories(1).get(3);
		changed.title = "Drainage plan gets its funding";
		server.addStory(new Story(1130, "Late news: ferry trips resume", "<p>Ferry trips resume at noon.</p>",
				"s1130.jpg", "Ferries", 1, 5, "http://edition.example/s/1130", "http://edition.example/news/1130",
				0, 0, "Desk", 0));

		pull(activity);
		List<Integer> ids = storyIds(activity);
		assertEquals(1130, (int) ids.get(0));
		assertTrue(ids.contains(changed.id));
		for (Article a : rows(activity)) {
			if (a.getId() == changed.id) {
				assertEquals("Drainage plan gets its funding", a.getTitle());
			}
		}
		// Each story is stored once after the pull, and the new title appears once, so the update
		// added no second row.
		assertEquals(1, storedRows("1130/1"));
		assertEquals(1, storedRows(changed.id + "/1"));
		assertEquals(1, storedRows("Drainage plan gets its funding"));
		assertPreviewsCut(activity);

		setOnline(false);
		pull(activity);
		assertEquals("No Internet Connection.", lastDialogMessage().toString());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPages() {
		PhilstarActivity activity = startApp();
		List<Integer> shown = storyIds(activity);
		assertEquals(10, shown.size());
		// Each pass scrolls to the last row and waits for a new adapter. Page 1 expects the 10
		// shown plus stories 10 to 19; page 2 expects those plus stories 20 to 24, since section 1
		// holds 25.
		for (int page = 1; page <= 2; page++) {
			ListView list = list(activity);
			Object before = list.getAdapter();
			list.setSelection(list.getAdapter().getCount() - 1);
			waitUntil(() -> list.getAdapter() != before);
			waitForTasks();
			List<Integer> now = storyIds(activity);
			List<Integer> expected = new ArrayList<Integer>(shown);
			for (Story s : server.stories(1).subList(page * 10, Math.min(page * 10 + 10, server.stories(1).size()))) {
				expected.add(s.id);
			}
			assertEquals(expected, now);
			shown = now;
		}
		assertEquals(25, new HashSet<Integer>(shown).size());
		assertPreviewsCut(activity);
		assertEquals(1, storedRows(server.stories(1).get(24).id + "/1"));
	}
}
