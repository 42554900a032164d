/*
 * Stand-in for the AdMob SDK's full-screen ad: loaded through Loading; show() logs that it is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

	private final Loading loading = new Loading();

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		loading.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		loading.listener = adListener;
	}

	public void loadAd(AdRequest request) {
		loading.load(request);
	}

	public boolean isLoaded() {
		return loading.loaded;
	}

	public void show() {
		if (loading.loaded) {
			Log.d(Loading.LOGTAG, "interstitial shown: " + loading.adUnitId);
		}
	}
}
