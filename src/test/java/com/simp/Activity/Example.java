package com.simp.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.alnovex.ads.AdsPlugin;
import com.alterix.gunzombiereloaded.GCMIntentService;

/**
 * The README's start. Robolectric is the device; this class does the hosts' part: Android's, the
 * Unity scripts' and GCM's. The log, UnitySendMessage lines among it, goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
	@Test
	public void run()
	{
		ShadowLog.stream = System.out;

		// Android launches the game; MainActivity asks GCM to register, and Android hands the answer on.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
		service.onHandleIntent(shadowOf(activity).getNextStartedService());

		// The game's Unity scripts.
		AdsPlugin ads = AdsPlugin.GetInstance();
		ads.Initialize("AdsManager", "OnBannerLoaded", "OnInterstitialLoaded");
		ads.createBanner("banner-ad-unit", "BANNER", 0, 1);
		ads.requestBannerAd();
		ads.showBanner();
		ads.createInterstitial("interstitial-ad-unit");
		shadowOf(Looper.getMainLooper()).idle();
		ads.showInstitial();

		// GCM delivers a push message.
		service.onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("contentTitle", "Daily reward")
				.putExtra("message", "Your bonus ammo is waiting."));
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(0);
		System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
				+ " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
