/*
 * Runs a caller's action around an interstitial ad. showAd stores the action, and the subclass's
 * getAdState decides when it runs: at once before the ad, when the ad is missing, after the ad, or
 * from handlePause or handleResume. runPendingAction clears the action after running it, so each
 * action runs at most once. A static receiver keeps the paused audio item only while awaitingPause
 * is set.
 */
package com.selvavel.devocionalesmujeres;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

abstract public class InterstitialHelperBase {
	/**
	 * While awaitingPause is set, keeps the item sent with a Paused state and clears the flag, so
	 * only the first such broadcast is kept.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
	    public void onReceive(Context context, Intent intent) {
	        if ((intent != null) && ("".equals(intent.getAction()))) {
	        	String audioStateName = intent.getStringExtra("");
	        	
	        	switch (AudioPlayback.AudioState.valueOf(audioStateName)) {
	        		case Paused:
	        			if (awaitingPause) {
	        				pausedAudioItem = intent.getParcelableExtra("");
	        				awaitingPause = false;
	        			}
	        			break;
	        			
	        		default:
	        			break;
	        	}
	        }
	    }
	}
	
	static AudioServiceReceiver audioReceiver = null;
	static Context appContext = null;
	static AudioItem pausedAudioItem = null;
	static boolean awaitingPause = false;
	
	boolean ready = true;
	private Runnable pendingAction = null;
	
	
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}
	
	
	abstract protected boolean canShowOn(Activity activity);
	
	abstract protected boolean isReady();
	
	protected void onAdClosed() {
	}
	
	protected final void handlePause() {
		if ((getAdState() == AdState.ON_PAUSE) || (getAdState() == AdState.ON_PAUSE_OR_RESUME)) {
			runPendingAction();
		}
		AdHelper.onInterstitialDone();
	}
	
	protected final void handleResume() {
		if (getAdState() == AdState.ON_PAUSE_OR_RESUME) {
			runPendingAction();
		}
		AdHelper.onInterstitialDone();
	}
	
	abstract protected boolean hasAd();
	abstract protected void loadAd();
	
	
	abstract protected int getAdState();
	
	
	/**
	 * Both checks can match in one call, but the second finds no action left to run. The result
	 * tells only whether an ad was available.
	 */
	public final boolean showAd(Runnable action) {
		pendingAction = action;
		
		if (getAdState() == AdState.BEFORE_SHOW) {
			runPendingAction();
			AdHelper.onInterstitialDone();
		}
		
		boolean result = hasAd();
		
		if ((!result) || (getAdState() == AdState.AFTER_SHOW)) {
			runPendingAction();
			AdHelper.onInterstitialDone();
		}
		
		return result;
	}
}
