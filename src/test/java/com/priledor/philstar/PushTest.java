/*
 * Exercises push messaging end to end against the test server. It covers GCMRegistrar registration
 * and unregistration, a pushed story becoming a notification and a stored breaking-news row, and
 * that notification opening the story. The app hands its work to GCMIntentService as a started
 * service, so each step takes that intent from the shadow application and runs the service by
 * hand. deliver and push build the broadcast a push message arrives as, and openedStory checks the
 * article screen the notification leads to.
 */
package com.priledor.philstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Story;

/** Push registration, a pushed story, and its notification opening the story. */
public class PushTest extends AppTest {
	/**
	 * One application for the whole test; its shadow records the services and activities the app
	 * starts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs the service intent the app handed to the system last, as the system would. */
	private Intent runService() {
		Intent intent = shadowOf(app).getNextStartedService();
		// Fails unless the last started service is the push service, so runService never runs some
		// other intent.
		assertEquals(GCMIntentService.class.getName(), intent.getComponent().getClassName());
		// startCommand is what passes the intent to the service's handling; create alone would not
		// process it.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		return intent;
	}

	@Test
	public void registrationReachesTheServer() {
		startApp();
		runService();
		// Registration on the server happens in the background, so the test waits for the flag
		// instead of checking at once.
		waitUntil(() -> GCMRegistrar.isRegisteredOnServer(app));
		String regId = GCMRegistrar.getRegistrationId(app);
		assertTrue(regId.length() > 0);
		assertTrue(server.registrations().containsValue(regId));

		// A second start, with both the local id and the server flag set, starts no service.
		startApp();
		assertNull(shadowOf(app).getNextStartedService());

		// Only the server flag and the server's list are cleared. The next start keeps the local
		// id, starts no service, and sends that same id to the server again.
		GCMRegistrar.setRegisteredOnServer(app, false);
		server.reset();
		startApp();
		assertNull(shadowOf(app).getNextStartedService());
		waitUntil(() -> server.registrations().containsValue(regId));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));

		// Unregistering goes through the service again and must empty the server's list and clear
		// the flag.
		GCMRegistrar.unregister(app);
		runService();
		waitUntil(() -> server.registrations().isEmpty());
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
	}

	/** The push service delivers this intent to the device. */
	private void deliver(Intent message) {
		// Cleared first so that runService picks the service this broadcast starts, not an earlier
		// one.
		shadowOf(app).clearStartedServices();
		// The category carries the app's package name, which the broadcast needs to reach the
		// app's push receiver.
		message.addCategory("com.priledor.philstar");
		app.sendBroadcast(message);
		waitForTasks();
		runService();
	}

	/** The push service delivers a message about this story to the device. */
	private Notification push(Story story) {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		message.putExtra("webid", String.valueOf(story.id));
		message.putExtra("title", story.title);
		deliver(message);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for both effects: exactly one notification and exactly one breaking-news row for
		// the story.
		waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1 && count(db -> db.getBreakingNewsWithID(story.id)) == 1);
		return shadowOf(nm).getAllNotifications().get(0);
	}

	@Test
	public void deletedMessagesNoticeBeforeAnyMessageIsNotified() {
		PhilstarActivity activity = startApp();
		// No message has arrived in this process yet.
		GCMIntentService.id = null;
		Intent notice = new Intent("com.google.android.c2dm.intent.RECEIVE");
		notice.putExtra("message_type", "deleted_messages");
		notice.putExtra("total_deleted", "3");
		deliver(notice);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		// A deleted-messages notice still produces a notification with the usual title.
		assertEquals("News Update", shadowOf(notification).getContentTitle().toString());

		shadowOf(activity).clearNextStartedActivities();
		// Opening that notification, which has no story behind it, must start no activity.
		main.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
		waitForTasks();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private MainActivity openedStory(PhilstarActivity activity, Story story) {
		Intent started;
		// Skips started activities until it reaches the one for the article screen, which need not
		// be the first.
		while (!(started = shadowOf(activity).getNextStartedActivity()).getComponent().getClassName()
				.equals(MainActivity.class.getName())) {
		}
		// Builds the article activity from the intent the app started, since Robolectric does not
		// start it by itself.
		MainActivity article = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		waitForTasks();
		ViewPager pager = (ViewPager) article.findViewById(R.id.pager);
		// The first page must show the pushed story, and the entry in the second list at the
		// current position must carry the server's id, section and hit count.
		assertEquals(story.title, ((TextView) pager.getChildAt(0).findViewById(R.id.textView1a)).getText().toString());
		Article shown = GlobalVariables.helper.getAr2().get(pager.getCurrentItem());
		assertEquals(story.id, shown.getId());
		assertEquals(story.categoryId, shown.getCateg());
		assertEquals(server.hits(story.id), shown.getHits());
		return article;
	}

	@Test
	public void pushedStoryIsNotifiedStoredAndOpened() {
		PhilstarActivity activity = startApp();
		Story story = server.story(1121);
		story.brkNews = 1;
		Notification notification = push(story);
		assertEquals("News Update", shadowOf(notification).getContentTitle().toString());
		assertEquals(story.title, shadowOf(notification).getContentText().toString());

		main.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
		waitForTasks();
		openedStory(activity, story);
	}

	@Test
	public void storyOfANewIssueIsOpenedAfterItsDownload() {
		PhilstarActivity activity = startApp();
		Story story = server.story(1407);
		story.brkNews = 1;
		Notification notification = push(story);
		// Changing the issue date after the push makes the story belong to a newer issue than the
		// one on the device.
		server.setIssueDate("2026-12-18");

		main.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
		waitForTasks();
		// The app asks before downloading that issue. Accepting downloads it and rebuilds the main
		// screen, and only then does the story open.
		assertEquals("Would you like to download the latest issue to view this article?", lastDialogMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForTasks();
		waitUntil(() -> activity.findViewById(R.id.subcategs) != null);
		waitForTasks();
		openedStory(activity, story);
	}
}
