/*
 * Checks, through the running app, how ads reach the story list and the database and how their
 * views and clicks are reported. Each test starts the launcher screen, reads the list rows or the
 * stored ads, changes what the server offers, and pulls to refresh or advances the clock.
 * waitForTasks after each step lets background reporting reach the server before its counters are
 * read.
 */
package com.priledor.philstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Ads in the list and the pop-up ad. */
public class AdsTest extends AppTest {

	/**
	 * Collects every stored ad's column-1 value; the add assertion fails if the same ad is stored
	 * twice.
	 */
	private static Set<Integer> storedAds() {
		SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication());
		db.openToRead();
		Cursor c = db.getAllADS();
		Set<Integer> ids = new HashSet<Integer>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			assertTrue(ids.add(c.getInt(1)));
		}
		c.close();
		db.close();
		return ids;
	}

	private static List<Integer> rowIds(PhilstarActivity activity) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Article a : rows(activity)) {
			ids.add(a.getId());
		}
		return ids;
	}

	/** News: sponsor ads (id + 123) at their n-th row, then banners (id + 234) at theirs; none of Sports'. */
	private static void assertAdsInPlace(List<Integer> ids) {
		// Indices count list rows without the header views.
		assertEquals(1123, (int) ids.get(2));
		assertEquals(5234, (int) ids.get(3));
		assertEquals(2123, (int) ids.get(5));
		assertEquals(4234, (int) ids.get(7));
		assertFalse(ids.contains(3123));
	}

	@Test
	public void sectionAdsShowAtTheirPositionsAndCountViewsAndClicks() {
		// Indexed by ad number, so views[n] is ad n's count before start; slots 0 and 3 are never
		// read.
		int[] views = { 0, server.ad(1).views, server.ad(2).views, 0, server.ad(4).views, server.ad(5).views };
		PhilstarActivity activity = startApp();
		assertAdsInPlace(rowIds(activity));
		assertEquals(Set.of(1123, 2123, 4234, 5234), storedAds());
		for (int ad : new int[] { 1, 2, 4, 5 }) {
			// Each shown ad is counted once per list build: +1 after the start here, and +2 for ad
			// 1 after the pull below.
			assertEquals(views[ad] + 1, server.ad(ad).views);
		}

		pull(activity);
		assertAdsInPlace(rowIds(activity));
		assertEquals(Set.of(1123, 2123, 4234, 5234), storedAds());
		assertEquals(views[1] + 2, server.ad(1).views);
		// Once ad 2 is dropped from the server, a refresh must delete it from the database as well
		// as from the list.
		server.removeAd(2);
		pull(activity);
		assertEquals(Set.of(1123, 4234, 5234), storedAds());
		assertFalse(rowIds(activity).contains(2123));

		ListView list = list(activity);
		int clicks = server.ad(1).clicks;
		// The adapter counts header rows and rowIds does not, so the header count is added.
		int sponsorRow = list.getHeaderViewsCount() + rowIds(activity).indexOf(1123);
		list.performItemClick(list.getAdapter().getView(sponsorRow, null, list), sponsorRow, list.getAdapter().getItemId(sponsorRow));
		// The click is reported in the background, so the count is read only after the tasks
		// finish.
		waitForTasks();
		assertEquals(clicks + 1, server.ad(1).clicks);

		clicks = server.ad(5).clicks;
		View banner = list.getAdapter().getView(list.getHeaderViewsCount() + rowIds(activity).indexOf(5234), null, list);
		assertEquals(View.VISIBLE, banner.findViewById(R.id.imageBanner).getVisibility());
		// Discards any earlier started activity, so the next read returns the banner's link.
		shadowOf(activity).getNextStartedActivity();
		assertTrue(banner.findViewById(R.id.imageViewBanner).performClick());
		waitForTasks();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(server.ad(5).href, link.getDataString());
		assertEquals(clicks + 1, server.ad(5).clicks);

		// With the ad host unreachable, a refresh must leave the stored ads as they were.
		server.setHostDown("ads.example", true);
		pull(activity);
		assertEquals(Set.of(1123, 4234, 5234), storedAds());
	}

	/**
	 * The pop-up is expected once five seconds of app time have passed and the pending tasks have
	 * finished.
	 */
	private static void waitForPopUp(PhilstarActivity activity) {
		advance(5000);
		waitForTasks();
		waitUntil(() -> activity.findViewById(R.id.popupad).getVisibility() == View.VISIBLE);
	}

	@Test
	public void popUpAdShowsItsCountdownAndGoes() {
		PhilstarActivity activity = startApp();
		assertEquals(View.GONE, activity.findViewById(R.id.popupad).getVisibility());
		waitForPopUp(activity);
		assertEquals(View.GONE, activity.findViewById(R.id.arjunaio).getVisibility());
		assertNotNull(((ImageView) activity.findViewById(R.id.imageViewPopUp)).getDrawable());
		TextView timer = (TextView) activity.findViewById(R.id.timerto);
		// The countdown starts at 8 and falls by one each second, so 3000 ms later it shows 5.
		assertEquals("8", timer.getText().toString());
		advance(3000);
		assertEquals("5", timer.getText().toString());
		// Another 6000 ms, 9 s in all, runs past zero, so the pop-up is gone and the arjunaio view
		// is back.
		advance(6000);
		assertEquals(View.GONE, activity.findViewById(R.id.popupad).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.arjunaio).getVisibility());

		// A second start checks the pop-up's click reporting and then its skip button.
		PhilstarActivity again = startApp();
		waitForPopUp(again);
		int clicks = server.ad(6).clicks;
		shadowOf(again).getNextStartedActivity();
		assertTrue(again.findViewById(R.id.imageViewPopUp).performClick());
		waitForTasks();
		assertEquals(server.ad(6).href, shadowOf(again).getNextStartedActivity().getDataString());
		assertEquals(clicks + 1, server.ad(6).clicks);
		assertTrue(again.findViewById(R.id.skipad).performClick());
		assertEquals(View.GONE, again.findViewById(R.id.popupad).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.arjunaio).getVisibility());
	}

	@Test
	public void noPopUpAdServedShowsNothing() {
		// With no pop-up ad served, nothing appears even a second after the point where the pop-up
		// otherwise shows.
		server.removeAd(6);
		PhilstarActivity activity = startApp();
		advance(5000);
		waitForTasks();
		advance(1000);
		assertEquals(View.GONE, activity.findViewById(R.id.popupad).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.arjunaio).getVisibility());
	}
}
