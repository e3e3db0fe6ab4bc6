/*
 * Checks the AR button path: the channel fetched at start, the splash screen that hands it to an
 * external viewer, and the dialogs shown for no channel, no network or an unsupported device.
 */
package com.priledor.philstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The LiveIt! AR button. */
public class LiveItTest extends AppTest {

	private PhilstarActivity startWithChannel(int expected) {
		PhilstarActivity activity = startApp();
		// Waits so the channel fetch is done, then clears started activities so later checks see
		// only what the test triggers.
		waitForTasks();
		assertEquals(expected, GlobalVariables.helper.getChannel());
		shadowOf(activity).clearNextStartedActivities();
		return activity;
	}

	@Test
	public void arButtonHandsTheChannelToTheViewer() {
		PhilstarActivity activity = startWithChannel(3);
		assertTrue(activity.findViewById(R.id.arjunaio).performClick());
		SplashActivity splash = next(activity, SplashActivity.class);
		// After a second the splash starts a VIEW intent whose URL carries the channel, then
		// finishes itself.
		advance(1000);
		Intent viewer = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertTrue(viewer.getDataString().endsWith("filter_channel_id=3"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void secondHostAnswersWhenTheFirstIsDown() {
		// With that host down, a channel count of 5 can only come from the other host.
		server.setHostDown("vendor.example", true);
		server.setChannelCount(5);
		startWithChannel(5);
	}

	@Test
	public void noChannelOrNoNetworkSaysSo() {
		server.setChannelCount(0);
		PhilstarActivity activity = startWithChannel(0);
		// Channel 0 gives the failed-connection dialog; offline gives the needs-connection dialog
		// instead.
		activity.testAR(null);
		assertEquals("Can't connect to LiveIt! Please try again.", lastDialogMessage().toString());

		setOnline(false);
		activity.testAR(null);
		assertEquals("Internet connection is needed to access LiveIt!.", lastDialogMessage().toString());
	}

	@Test
	public void unsupportedDeviceCanSeeTheSupportedDevices() {
		PhilstarActivity activity = startWithChannel(3);
		activity.testAR2(null);
		assertEquals("Your device does not support 'LiveIt!'. See supported devices?", lastDialogMessage().toString());
		// The positive answer opens the supported devices page through a VIEW intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForTasks();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://edition.example/liveit.php#supporteddevices", page.getDataString());
	}
}
