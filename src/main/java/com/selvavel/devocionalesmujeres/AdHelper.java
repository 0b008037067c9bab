/*
 * Adds AdNetwork banners to layouts and routes actions through one shared interstitial that the
 * first showInterstitial call creates. The interstitial, the application context and the audio
 * receiver are all static, so they are shared by every screen. Setting interstitialHelper back to
 * null makes the next call create and register a fresh pair. onInterstitialDone asks the
 * interstitial to load its next ad.
 */
package com.selvavel.devocionalesmujeres;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.LinearLayout;

/**
 * Puts the ad network's banners into layouts, and runs actions through its interstitial.
 */
public class AdHelper {
	/**
	 * Null until the first showInterstitial call; package-visible so code in the same package can
	 * replace or reset it.
	 */
	static InterstitialHelperBase interstitialHelper = null;
	
	
	public static void showBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
		// Adds the banner as the layout's last child; each call adds another, and nothing is
		// removed first.
		layout.addView(AdNetwork.createBanner(activity, placement));
	}
	
	/**
	 * Hands the action to the interstitial when an ad can show on the activity, else runs it at
	 * once. The first call creates the interstitial and registers the audio receiver.
	 */
	public static void showInterstitial(Activity activity, Runnable action) {
		if (interstitialHelper == null) {
			interstitialHelper = new AdNetwork.Interstitial();
			
			// The receiver's own action.
			IntentFilter filter = new IntentFilter("");
			// The receiver is registered on the application context, which outlives the activity
			// passed in.
			InterstitialHelperBase.appContext = activity.getApplicationContext();
			InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
			// API 33 added the export flag for receivers registered at run time;
			// RECEIVER_NOT_EXPORTED limits this one to broadcasts from this app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				InterstitialHelperBase.appContext.registerReceiver(InterstitialHelperBase.audioReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				InterstitialHelperBase.appContext.registerReceiver(InterstitialHelperBase.audioReceiver, filter);
			}
		}
		
		// Both checks must pass; otherwise the action runs right away on the caller's thread.
		if (interstitialHelper.canShowOn(activity) && interstitialHelper.isReady()) {
			// Set before showAd so the receiver treats the next Paused broadcast as the one it is
			// waiting for.
			InterstitialHelperBase.awaitingPause = true;
			interstitialHelper.showAd(action);
		} else {
			action.run();
		}
	}
	
	public static void onInterstitialDone() {
		// Does nothing before the first showInterstitial, since no interstitial exists yet.
		if (interstitialHelper != null) interstitialHelper.loadAd();
	}
}
