/*
 * Stand-in for the AdMob SDK's banner view: a view of its ad size in dp, loaded through Loading.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private final Loading loading = new Loading();
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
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

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density));
	}
}
