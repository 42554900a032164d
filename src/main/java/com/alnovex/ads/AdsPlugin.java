/*
 * Connects a Unity game to the Google Mobile Ads SDK on Android through one lazily created shared
 * instance. Unity calls Initialize first to capture the current activity and the callback object
 * and method names, then creates a banner or an interstitial, and view work is posted to the
 * activity's UI thread. Banner and interstitial load results go back to Unity as "true" or "false"
 * through UnitySendMessage. The banner stays hidden until it has loaded while the shared
 * visibility flag is set by showBanner. Both ad loads build their request with GetReq, which adds
 * test devices once one has been set.
 */
package com.alnovex.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

public class AdsPlugin {
	
	private static final String LOGTAG = "AdsPlugin";
	/**
	 * Created on the first GetInstance call and reused afterward; it is never reset, so state
	 * stored by Initialize persists for later calls.
	 */
	private static AdsPlugin _instance = null;
	
	/**
	 * Set only by Initialize; createBanner and createBannerEx dereference it without a check, so
	 * Initialize must run before them.
	 */
	private Activity main_activity;
	/**
	 * Holds the most recently created banner; each createBanner or createBannerEx call replaces
	 * it, and show, hide and request act only on that latest one.
	 */
	private AdView adView;
	private InterstitialAd interstitial ;

	/**
	 * Null until setTestDevice stores an ID; while null, GetReq adds no test devices.
	 */
	private String testDeviceID = null;

	/**
	 * Interstitial callbacks are skipped when this is null or empty; banner callbacks are skipped
	 * when it is null or the banner method name is null or empty.
	 */
	private String callbackObj ;
	private String callbackFunc_Banner ;
	private String callbackFunc_Institial ;

	
	public static AdsPlugin GetInstance()
	{
		if(_instance == null)
		{
			_instance = new AdsPlugin();
		}
		return _instance;	
	}

	
	/**
	 * Records whether showBanner or hideBanner was called last, so a banner that finishes loading
	 * later is shown only after showBanner.
	 */
	private boolean is_visible = false ;

	/**
	 * Initialize AdsPlugin - must call this first!
	 */
	public void Initialize(String _obj, String _bannerFunc, String _interstitialFunc) {

		// UnityPlayer.currentActivity is the activity hosting the Unity player; later UI changes
		// are posted to its UI thread.
		this.main_activity = UnityPlayer.currentActivity;
		this.callbackObj = _obj ;
		this.callbackFunc_Banner = _bannerFunc ;
		this.callbackFunc_Institial = _interstitialFunc ;
		Log.d(LOGTAG, "Initialize :" + _obj + ":" +_bannerFunc + ":" + _interstitialFunc);
			
	}

	public void createInterstitial(final String publisherID) {

		Log.d(LOGTAG, "createInterstitial");
		
		if (this.main_activity == null) {
			Log.e(LOGTAG, "Activity is null. Call createBanner before requestBannerAd.");
			return;
		}
		
		this.main_activity.runOnUiThread(new Runnable() {
			public void run() {

				// Each call builds a fresh InterstitialAd and starts loading it at once, replacing
				// any earlier one; this class has no other way to load another interstitial after
				// one is shown.
				interstitial = new InterstitialAd(main_activity);
				interstitial.setAdUnitId(publisherID);
				interstitial.loadAd(GetReq());
				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						Log.d(LOGTAG, "onAdLoaded");
						if ( callbackObj != null && !callbackObj.isEmpty())
							UnityPlayer.UnitySendMessage ( callbackObj, callbackFunc_Institial, "true" );
						
					}
					
					 @Override
					 public void onAdFailedToLoad(int errorCode) {
						 // Codes that getErrorReason does not recognize give an empty reason,
						 // logged as "onAdFailedToLoad ()".
						 String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
						 Log.d(LOGTAG, message);
						 
						 if ( callbackObj != null && !callbackObj.isEmpty() )
							 UnityPlayer.UnitySendMessage ( callbackObj, callbackFunc_Institial, "false" );
					 }
				});

			}
		});
	}
	
	/**
	 * Maps the sign of each offset to a side: positive x is right, negative left, zero centered;
	 * positive y is bottom, negative top, zero centered. For example (0, 1) gives
	 * CENTER_HORIZONTAL | BOTTOM, a banner centered along the bottom edge.
	 */
	private int GetGravityFlag(int _x, int _y) {
		int flag = 0;
		if (_x > 0) {
			flag |= Gravity.RIGHT;
		} else if (_x < 0) {
			flag |= Gravity.LEFT;
		}
		else
		{
			flag |= Gravity.CENTER_HORIZONTAL;
		}
		if (_y > 0) {
			flag |= Gravity.BOTTOM;
		} else if (_y < 0) {
			flag |= Gravity.TOP;
		}
		else
		{
			flag |= Gravity.CENTER_VERTICAL;
		}

		return flag;
	}

	/**
	 * Set up the view in which ads will be shown, scaling the ad size by the screen density.
	 * Sets up the adListener.
	 */
	public void createBannerEx(final String publisherID, final String _adSize, final int x, final int y) {
		Log.d(LOGTAG, "createBannerEx");
		// Display metrics are read on the calling thread before the UI-thread post, so
		// main_activity must already be set.
		Display dis = ((WindowManager)main_activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		DisplayMetrics metircs = new DisplayMetrics() ;
		dis.getMetrics(metircs);
		// Ratio of the default 160 dpi to the screen density: on a 320 dpi screen this is 0.5, so
		// the 320x50 BANNER becomes a 160x25 AdSize.
		final float dpPerPixel = (float)DisplayMetrics.DENSITY_DEFAULT / metircs.densityDpi;
		this.main_activity.runOnUiThread( new Runnable() {
			public void run() {
				
				AdSize adSize = adSizeFromSize(_adSize);
				
				if (adSize == null) {
					Log.e(LOGTAG, "AdSize is null. Did you use an AdSize constant?");
					return;
				}
				int dpx = (int) (adSize.getWidth() * dpPerPixel) ;
				int dpy = (int) (adSize.getHeight()* dpPerPixel) ;
				

				// The wrapper layout is added over the activity content at wrap-content size with
				// gravity from GetGravityFlag, so x and y choose only an edge or the center, not a
				// pixel position.
				LinearLayout layout = new LinearLayout (main_activity);
				FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	            adParams.gravity = GetGravityFlag(x, y) ;
	            
	            main_activity.addContentView (layout, adParams) ;
				
				adView = new AdView (main_activity);
				adView.setAdSize( new AdSize(dpx, dpy) );
				adView.setAdUnitId(publisherID);
				
				adView.setAdListener (new AdListener () {
					
					@Override
					public void onAdLoaded() {
						Log.d(LOGTAG, "OnReceiveAd");
						if( is_visible )
							adView.setVisibility(View.VISIBLE);
						
						// Banner results go to the same callback object, with the banner method
						// name.
						if ( callbackObj != null && callbackFunc_Banner != null && !callbackFunc_Banner.isEmpty())
							UnityPlayer.UnitySendMessage ( callbackObj, callbackFunc_Banner, "true" );
					}
					
					@Override
					public void onAdFailedToLoad(int error) {
						Log.d(LOGTAG, "failed to receive ad (" + error + ")");
						if ( callbackObj != null && callbackFunc_Banner != null && !callbackFunc_Banner.isEmpty() )
							UnityPlayer.UnitySendMessage ( callbackObj, callbackFunc_Banner, "false" );
					}

				});
				layout.addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				// The banner starts GONE and becomes visible only when a load succeeds while
				// is_visible is true, or when showBanner runs.
				adView.setVisibility(View.GONE);
				
			}
		});
	}

	/**
	 * Set up the view in which ads will be shown.
	 * Sets up the adListener.
	 */
	public void createBanner(final String publisherID, final String _adSize, final int x, final int y) {
		// Unlike createBannerEx, the AdSize constant is used unscaled and no display metrics are
		// read.
		Log.d(LOGTAG, "createBanner");

		this.main_activity.runOnUiThread( new Runnable() {
			public void run() {
				
				AdSize adSize = adSizeFromSize(_adSize);
				
				if (adSize == null) {
					Log.e(LOGTAG, "AdSize is null. Did you use an AdSize constant?");
					return;
				}

				LinearLayout layout = new LinearLayout (main_activity);
				FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	            adParams.gravity = GetGravityFlag(x, y) ;
	            
	            main_activity.addContentView (layout, adParams) ;
				
				adView = new AdView (main_activity);
				adView.setAdSize(adSize);
				adView.setAdUnitId(publisherID);
				
				adView.setAdListener (new AdListener () {
					
					@Override
					public void onAdLoaded() {
						Log.d(LOGTAG, "OnReceiveAd");
						// is_visible is read when the load completes, so a showBanner call made
						// before loading finished still takes effect.
						if( is_visible )
							adView.setVisibility(View.VISIBLE);
						
						if ( callbackObj != null && callbackFunc_Banner != null && !callbackFunc_Banner.isEmpty())
							UnityPlayer.UnitySendMessage ( callbackObj, callbackFunc_Banner, "true" );
					}
					
					@Override
					public void onAdFailedToLoad(int error) {
						Log.d(LOGTAG, "failed to receive ad (" + error + ")");
						if ( callbackObj != null && callbackFunc_Banner != null && !callbackFunc_Banner.isEmpty() )
							UnityPlayer.UnitySendMessage ( callbackObj, callbackFunc_Banner, "false" );
					}

				});
				layout.addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				adView.setVisibility(View.GONE);
				
			}
		});
	}


    /**
     * Add a test device.
     */
    public void setTestDevice(String deviceID) {
        // Only stores the ID; it affects requests built afterward by GetReq, so call it after
        // Initialize and before createInterstitial or requestBannerAd.
        if (main_activity == null) {
            Log.e(LOGTAG, "Activity is null. Call createBanner before showBanner.");
            return;
        }

        // Store the test device ID
        testDeviceID = deviceID;
    }

	
	/**
	 * Converts an AdSize string into a { @link com.google.android.gms.ads.AdSize }.
	 *
	 * @param adSizeString
	 * @return the corresponding { @link com.google.android.gms.ads.AdSize } or { @code null } if { @code adSizeString } does not correspond to an { @link com.google.android.gms.ads.AdSize }.
	 */
	private static AdSize adSizeFromSize(String adSizeString) {
		AdSize adSize = null;
		
		// Only the exact strings "BANNER" and "SMART_BANNER" match; any other value, including
		// null or a different case, logs a warning and yields null, which makes both banner
		// creators return without creating a view.
		if ("BANNER".equals(adSizeString)) {
			adSize = AdSize.BANNER;
		}
		else if ("SMART_BANNER".equals(adSizeString)) {  
			adSize = AdSize.SMART_BANNER;
		} else {
			Log.w(LOGTAG, String.format("Unexpected ad size string: %s", adSizeString));
		}
		
		return adSize;
	}
	
	/**
	 * Show the interstitial if it has loaded.
	 * 
	 */
	public void showInstitial() {
		if (interstitial != null) {
			this.main_activity.runOnUiThread(new Runnable() {
				public void run() {
					// If the interstitial is still loading or failed, this does nothing and
					// nothing is queued to show it later.
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}
			});
		}
	}

	/**
	 * Show the adView.
	 * 
	 */
	public void showBanner() {
		// The flag is set before the activity check, so a banner that loads later still honors it.
		is_visible = true ;
		Log.d("AdmobPlugin", "called showBanner in Java code");

		if (main_activity == null) {
			Log.e(LOGTAG, "Activity is null. Call createBanner before showBanner.");
			return;
		}

		// Run on UI thread (only UI thread can handle UI)
		this.main_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adView == null) {
					Log.e(LOGTAG, "AdView is null. Aborting showBanner.");
					return;
				}
				adView.setVisibility(View.VISIBLE);
			}
		});
		
	}

	/**
	 * Hide the adView.
	 * 
	 */
	public void hideBanner() {
		// Cleared first so a load finishing after this call keeps the banner hidden.
		is_visible = false ;
		Log.d("AdmobPlugin", "called hideBanner in Java code");

		if (main_activity == null) {
			Log.e(LOGTAG, "Activity is null. Call createBannerView before hideBanner.");
			return;
		}

		// Run on UI thread (only UI thread can handle UI)
		this.main_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adView == null) {
					Log.e(LOGTAG, "AdView is null. Aborting hideBanner.");
					return;
				}

				adView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Load an ad into the banner created by createBanner or createBannerEx.
	 * 
	 */

	public void requestBannerAd() {

		if (main_activity == null) {
			Log.e(LOGTAG, "Activity is null. Call createBanner before requestBannerAd.");
			return;
		}

		// Run on UI thread (only UI thread can handle UI)
		this.main_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adView == null) {
					Log.e(LOGTAG, "AdView is null. Aborting requestBannerAd.");
					return;
				}
				
				// Each call starts a new load; the listener attached at banner creation reports
				// the result to Unity.
				adView.loadAd(GetReq());
			}
		});
	}
	

	private AdRequest GetReq() {
		AdRequest.Builder adRequest = new AdRequest.Builder();
		// Test devices are added only when an ID was set, and the emulator is added together with
		// it.
		if (testDeviceID != null) {
			// Add the device the app is running on as a test device.
			// This allows us to still be able to test on cell-phones.
			adRequest.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);	// In Emulator
			adRequest.addTestDevice(testDeviceID);	// In the device set through setTestDevice
		}
		return adRequest.build();
	}
	
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        // Codes not matched below leave the reason empty.
        switch(errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			    errorReason = "Internal error";
			    break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				errorReason = "Invalid request";
			    break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				errorReason = "Network Error";
			    break;
			case AdRequest.ERROR_CODE_NO_FILL:
				errorReason = "No fill";
            break;
        }
        return errorReason;
    }
}
