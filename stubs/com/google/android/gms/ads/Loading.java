/*
 * Stand-in for the ad server, shared by AdView and InterstitialAd: a request for an empty or missing
 * ad unit ID fails as invalid, any other loads. The result reaches the listener set by then, posted
 * to the main thread, never inside loadAd.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class Loading {

	static final String LOGTAG = "Ads";

	String adUnitId;
	AdListener listener;
	boolean loaded;

	void load(AdRequest request) {
		Log.d(LOGTAG, "loadAd " + adUnitId + ", test devices " + request.testDevices);
		final boolean valid = adUnitId != null && !adUnitId.isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = valid;
				if (listener == null) {
					return;
				}
				if (valid) {
					listener.onAdLoaded();
				} else {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				}
			}
		});
	}
}
