/*
 * The banner's minimum height is 50 dp, converted to pixels by the display density; the
 * interstitial always reports AFTER_SHOW.
 */
package com.selvavel.devocionalesmujeres;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad network, a service that is not rebuilt here. A banner is a plain placeholder
 * that shows the word "Ad", and the interstitial never has an ad, so the action runs at once.
 */
public class AdNetwork {
	static View createBanner(Context context, AdConfig.Placement placement) {
		TextView banner = new TextView(context);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(0xFFFFD54F);
		banner.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
		return banner;
	}
	
	static class Interstitial extends InterstitialHelperBase {
		@Override
		protected boolean canShowOn(Activity activity) {
			return true;
		}
		
		@Override
		protected boolean isReady() {
			return ready;
		}
		
		@Override
		protected boolean hasAd() {
			return false;
		}
		
		@Override
		protected void loadAd() {
		}
		
		@Override
		protected int getAdState() {
			return AdState.AFTER_SHOW;
		}
	}
}
