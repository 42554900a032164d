package com.alnovex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.google.android.gms.ads.AdView;
import com.simp.Activity.MainActivity;

/**
 * AdsPlugin as Unity's scripts call it, on a launched MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsPluginTest {

	/**
	 * The activity's content frame: child 0 is Unity's player, and each banner layout is added
	 * after it.
	 */
	private ViewGroup content;
	private AdsPlugin plugin;

	@Before
	public void launch() throws Exception {
		// A fresh plugin per test, as a fresh start of the game has.
		Field instance = AdsPlugin.class.getDeclaredField("_instance");
		// Clearing the static field makes GetInstance build a new plugin, so no banner or listener
		// state carries over from an earlier test.
		instance.setAccessible(true);
		instance.set(null, null);
		// setup() runs the lifecycle through resume, so the content frame already holds Unity's
		// player.
		content = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(android.R.id.content);
		plugin = AdsPlugin.GetInstance();
		plugin.Initialize("Ads", "OnBanner", "OnInterstitial");
	}

	private static void idle() {
		// Runs the results Loading posted, which is when listeners and UnitySendMessage fire.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** The banner layout that the n-th createBanner call added over Unity's player. */
	private ViewGroup layout(int n) {
		return (ViewGroup) content.getChildAt(n);
	}

	private View banner() {
		return layout(content.getChildCount() - 1).getChildAt(0);
	}

	@Test
	public void bannerIsAddedWhereAskedAndReportsItsLoad() {
		// (5, -3) is expected to give right and top, and (0, 0) center; the second banner's empty
		// unit ID makes its load fail.
		plugin.createBanner("banner-unit", "BANNER", 5, -3);
		plugin.requestBannerAd();
		plugin.createBanner("", "BANNER", 0, 0);
		plugin.requestBannerAd();
		idle();

		assertEquals(Gravity.RIGHT | Gravity.TOP, ((FrameLayout.LayoutParams) layout(1).getLayoutParams()).gravity);
		assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) layout(2).getLayoutParams()).gravity);
		assertTrue(layout(1).getChildAt(0) instanceof AdView);
		// A load alone leaves the banner GONE while showBanner has not been called.
		assertEquals(View.GONE, layout(1).getChildAt(0).getVisibility());
		// True comes before false because the two results were posted in request order.
		assertEquals(Arrays.asList("UnitySendMessage(Ads, OnBanner, true)", "UnitySendMessage(Ads, OnBanner, false)"),
				logged("UnityPlayer"));
	}

	@Test
	public void bannerWithoutMethodNameSendsNothing() {
		// With a null banner method, neither a load nor a failure may send anything.
		plugin.Initialize("Ads", null, "OnInterstitial");
		plugin.createBannerEx("banner-unit", "BANNER", 0, 1);
		plugin.requestBannerAd();
		plugin.createBanner("", "BANNER", 0, 1);
		plugin.requestBannerAd();
		idle();

		assertEquals(Arrays.asList(), logged("UnityPlayer"));
	}

	@Test
	public void showAndHideBannerHoldAcrossLoads() {
		// showBanner before any banner exists still counts: the banner stays GONE until its load
		// completes, then turns VISIBLE.
		plugin.showBanner();
		plugin.createBanner("banner-unit", "BANNER", 0, 1);
		plugin.requestBannerAd();
		assertEquals(View.GONE, banner().getVisibility());
		idle();
		assertEquals(View.VISIBLE, banner().getVisibility());

		// Hiding is immediate, and a later load must not undo it.
		plugin.hideBanner();
		assertEquals(View.GONE, banner().getVisibility());
		plugin.requestBannerAd();
		idle();
		assertEquals(View.GONE, banner().getVisibility());
		plugin.showBanner();
		assertEquals(View.VISIBLE, banner().getVisibility());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void createBannerExScalesTheSizeByDensity() {
		plugin.createBannerEx("banner-unit", "BANNER", 0, 1);
		// AdView's onMeasure ignores the specs and multiplies the ad size by density, so
		// unspecified specs are enough.
		banner().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		// 160x25 dp at 320 dpi: BANNER's 320x50 in physical pixels.
		assertEquals(320, banner().getMeasuredWidth());
		assertEquals(50, banner().getMeasuredHeight());
	}

	@Test
	public void unknownAdSizeAddsNoBanner() {
		plugin.createBanner("banner-unit", "LEADERBOARD", 0, 1);
		// Size names are matched case by case, so lower-case "banner" is rejected too.
		plugin.createBannerEx("banner-unit", "banner", 0, 1);

		// Only Unity's player: neither call added a layout.
		assertEquals(1, content.getChildCount());
		assertTrue(logged("AdsPlugin").containsAll(Arrays.asList("Unexpected ad size string: LEADERBOARD",
				"Unexpected ad size string: banner", "AdSize is null. Did you use an AdSize constant?")));
	}

	@Test
	public void testDeviceIsAddedToLaterRequestsOnly() {
		// loadAd logs at once, so no idle is needed; the device list is the one built at request
		// time.
		plugin.createInterstitial("interstitial-unit");
		plugin.setTestDevice("my-phone");
		plugin.createInterstitial("interstitial-unit");

		assertEquals(Arrays.asList("loadAd interstitial-unit, test devices []",
				"loadAd interstitial-unit, test devices [emulator, my-phone]"), logged("Ads"));
	}

	@Test
	public void interstitialReportsItsLoadAndShowsOnlyOnceLoaded() {
		// Trace: show before idle does nothing; after idle it shows once; the empty-ID
		// interstitial then fails, so the last show logs nothing.
		plugin.createInterstitial("interstitial-unit");
		plugin.showInstitial();
		idle();
		plugin.showInstitial();
		plugin.createInterstitial("");
		idle();
		plugin.showInstitial();

		assertEquals(Arrays.asList("UnitySendMessage(Ads, OnInterstitial, true)", "UnitySendMessage(Ads, OnInterstitial, false)"),
				logged("UnityPlayer"));
		assertEquals(Arrays.asList("loadAd interstitial-unit, test devices []", "interstitial shown: interstitial-unit",
				"loadAd , test devices []"), logged("Ads"));
	}
}
