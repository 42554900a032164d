package com.alterix.gunzombiereloaded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import com.simp.Activity.MainActivity;

/**
 * GCMIntentService as GCM and Android drive it in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest
{
	/**
	 * JUnit builds a new test instance per method, so each test gets its own created service.
	 */
	private final GCMIntentService service = Robolectric.setupService(GCMIntentService.class);

	private ShadowNotificationManager deliver(Intent message)
	{
		// The action is needed: the base class ignores intents whose action is neither
		// REGISTRATION nor RECEIVE.
		service.onHandleIntent(message.setAction("com.google.android.c2dm.intent.RECEIVE"));
		shadowOf(Looper.getMainLooper()).idle();
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static void assertShows(Notification notification, String title, String text)
	{
		// String.valueOf turns a missing extra into "null", so the test fails with a mismatch, not
		// a NullPointerException.
		assertEquals(title, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals(text, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
	}

	@Test
	public void registrationIdReachesUnity()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Robolectric records the service GCMRegistrar started instead of running it; the test
		// hands it on.
		Intent registration = shadowOf(activity).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());

		service.onHandleIntent(registration);

		// The ID is a random UUID, so the expected log line is built from it.
		String id = registration.getStringExtra("registration_id");
		assertNotNull(id);
		assertEquals("UnitySendMessage(GCMManager, GCMRegisteration, " + id + ")",
				ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
	}

	@Test
	public void messageBecomesNotificationOpeningMainActivity()
	{
		Notification notification = deliver(new Intent().putExtra("message", "The horde is back").putExtra("contentTitle", "Alert"))
				.getNotification(0);

		assertShows(notification, "Alert", "The horde is back");
		assertEquals("The horde is back", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
		// Besides the text, the icon, auto-cancel and a tap opening MainActivity are checked.
		assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
		assertNotNull(notification.getLargeIcon());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void capitalisedKeysAreShownAndReplaceTheLastNotification()
	{
		deliver(new Intent().putExtra("Message", "Come back").putExtra("Title", "Reminder"));
		// Both "message" and "Message" are sent; "New levels" is expected, so the capitalised key
		// wins.
		ShadowNotificationManager notifications = deliver(new Intent().putExtra("message", "ignored")
				.putExtra("Message", "New levels").putExtra("Title", "Update"));

		// One notification after two deliveries: the second replaced the first.
		assertEquals(1, notifications.size());
		assertShows(notifications.getNotification(0), "Update", "New levels");
	}
}
