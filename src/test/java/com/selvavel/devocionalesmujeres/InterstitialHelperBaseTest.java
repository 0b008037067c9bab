/*
 * Tests when InterstitialHelperBase runs the caller's action, with a fake whose AdState code and
 * ad presence are fixed, then the internal-link path through AdHelper's interstitial, and the
 * audio receiver that AdHelper registers. AdHelper.interstitialHelper is static, so every test
 * starts by clearing it. The receiver tests send real broadcasts and idle the main looper so they
 * are delivered before the asserts.
 */
package com.selvavel.devocionalesmujeres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
	/** An interstitial whose ad and state a test sets. */
	private static class Interstitial extends InterstitialHelperBase {
		private final int state;
		private final boolean ad;
		
		Interstitial(int state, boolean ad) {
			this.state = state;
			this.ad = ad;
		}
		
		/**
		 * Always showable and ready, so AdHelper hands every action to showAd.
		 */
		protected boolean canShowOn(Activity activity) {
			return true;
		}
		
		protected boolean isReady() {
			return true;
		}
		
		protected boolean hasAd() {
			return ad;
		}
		
		protected void loadAd() {
		}
		
		protected int getAdState() {
			return state;
		}
	}
	
	private int runs = 0;
	private final Runnable action = new Runnable() {
		public void run() {
			runs++;
		}
	};
	
	@Before
	public void startWithoutAnInterstitial() {
		// AdHelper keeps its interstitial in a static field, so without this reset a fake from an
		// earlier test would stay in place.
		AdHelper.interstitialHelper = null;
	}
	
	@Test
	public void actionRunsOnceAtThePointTheStateSelects() {
		// BEFORE_SHOW and AFTER_SHOW each run the action inside showAd, one run per call.
		new Interstitial(AdState.BEFORE_SHOW, true).showAd(action);
		assertEquals(1, runs);
		new Interstitial(AdState.AFTER_SHOW, true).showAd(action);
		assertEquals(2, runs);
		// Without an ad, ON_PAUSE does not wait and runs the action during showAd.
		new Interstitial(AdState.ON_PAUSE, false).showAd(action);
		assertEquals(3, runs);
		
		Interstitial onPause = new Interstitial(AdState.ON_PAUSE, true);
		onPause.showAd(action);
		// With an ad, ON_PAUSE ignores the resume and runs on the first pause only; the second
		// pause leaves the count at 4.
		onPause.handleResume();
		assertEquals(3, runs);
		onPause.handlePause();
		onPause.handlePause();
		assertEquals(4, runs);
		
		// ON_PAUSE_OR_RESUME runs on whichever comes first, here the resume; the later pause adds
		// nothing, leaving 5.
		Interstitial onEither = new Interstitial(AdState.ON_PAUSE_OR_RESUME, true);
		onEither.showAd(action);
		onEither.handleResume();
		onEither.handlePause();
		assertEquals(5, runs);
	}
	
	@Test
	public void internalLinkOpensItsScreenWhenTheInterstitialAllows() {
		Html72352 activity = Html72352Test.start();
		Interstitial interstitial = new Interstitial(AdState.ON_PAUSE, true);
		AdHelper.interstitialHelper = interstitial;
		
		// The click goes through AdHelper.showInterstitial, which hands the start of the screen to
		// this ON_PAUSE fake.
		shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "com.selvavel.devocionalesmujeres://Html72352");
		// Nothing starts until the interstitial handles its pause.
		assertNull(shadowOf(activity).getNextStartedActivity());
		
		interstitial.handlePause();
		assertEquals(Html72352.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void audioReceiverTakesOnlyThePauseItAwaits() {
		Html72352 activity = Html72352Test.start();
		// With AdHelper's own interstitial from AdNetwork, which has no ad, each call runs the
		// action at once; only the first call creates and registers.
		AdHelper.showInterstitial(activity, action);
		AdHelper.showInterstitial(activity, action);
		assertEquals(2, runs);
		// Exactly one receiver matches after two calls, so the receiver was registered only once.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("")).size());
		
		assertTrue(InterstitialHelperBase.awaitingPause);
		// A Playing state leaves the wait in place; only Paused ends it.
		broadcast("Playing");
		assertTrue(InterstitialHelperBase.awaitingPause);
		// The state and the item travel under the receiver's one extra name, so the item read is null.
		InterstitialHelperBase.pausedAudioItem = new AudioItem();
		broadcast("Paused");
		assertFalse(InterstitialHelperBase.awaitingPause);
		assertNull(InterstitialHelperBase.pausedAudioItem);
		
		AudioItem kept = new AudioItem();
		InterstitialHelperBase.pausedAudioItem = kept;
		// Once awaitingPause is false, a further Paused broadcast leaves pausedAudioItem as it
		// was.
		broadcast("Paused");
		assertSame(kept, InterstitialHelperBase.pausedAudioItem);
	}
	
	private static void broadcast(String audioState) {
		// Uses the same action as the filter AdHelper.showInterstitial registers, and the extra
		// name the receiver reads.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", audioState));
		// sendBroadcast delivers through the main looper, so idling it runs onReceive before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
