/*
 * Feeds URLs to the Html72352 screen's WebViewClient as clicks and checks where each goes:
 * internal links, the store entry, tel, app schemes, asset pages and web pages. By default
 * Robolectric starts any intent without looking for a handler, so onlyAppsFor turns on that check
 * to reach the no-app paths. LinkUtils.store is static, so the @After puts Google Play back for
 * later tests. storeLink swaps the resources seen by Market210304 to run it with any sublink.
 */
package com.selvavel.devocionalesmujeres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest {
	private static final String APP_LINK = "com.selvavel.devocionalesmujeres://";
	private static final String PLAY_LINK = "market://details?id=com.selvavel.devocionalesmujeres";
	
	private Html72352 activity;
	
	@Before
	public void startScreen() {
		activity = Html72352Test.start();
	}
	
	@After
	public void backToGooglePlay() {
		LinkUtils.store = LinkUtils.GOOGLE_PLAY_STORE;
	}
	
	/** Routes the URL as a click in the page does, and answers that it was handled. */
	private boolean click(String url) {
		return shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, url);
	}
	
	private Intent nextStarted() {
		// getNextStartedActivity removes the intent it returns, so each call sees a later one, and
		// null once none is left.
		return shadowOf(activity).getNextStartedActivity();
	}
	
	/** From now on only the URLs given here have an app that views them. */
	private static void onlyAppsFor(String... urls) {
		// With checking on, startActivity throws ActivityNotFoundException for any intent nothing
		// resolves; called with no arguments, no URL has a viewer at all.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (String url : urls) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = "viewer";
			info.activityInfo.name = "Viewer";
			// Registered for the exact ACTION_VIEW intent with this URL as data, so only that URL
			// resolves.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
		}
	}
	
	@Test
	public void internalLinkOpensTheScreenAtItsPage() {
		// Returning true tells the web view the click was handled and must not be loaded in place.
		assertTrue(click(APP_LINK + "Html72352/page2.html"));
		
		Intent intent = nextStarted();
		assertEquals(Html72352.class.getName(), intent.getComponent().getClassName());
		// The extra holds the link's path, /page2.html, as openInternalLink puts it.
		assertEquals("/page2.html", intent.getStringExtra("com.selvavel.devocionalesmujeres.NAVIGATION_PAGE"));
	}
	
	@Test
	public void internalLinkToTheStoreOpensGooglePlay() {
		// Market210304 is listed but is not an Activity, so its runIntent opens the store link;
		// with Google Play as the store, that is the market: link.
		assertTrue(click(APP_LINK + "Market210304"));
		
		assertEquals(PLAY_LINK, nextStarted().getDataString());
	}
	
	@Test
	public void unlistedInternalLinkFallsThroughToABrowser() {
		// An unlisted host makes openInternalLink return false, and the click then opens the raw
		// link in a viewer.
		assertTrue(click(APP_LINK + "Missing"));
		
		assertEquals(APP_LINK + "Missing", nextStarted().getDataString());
	}
	
	@Test
	public void telOpensTheDialerOrSaysThereIsNone() {
		// tel: links open the dialer with ACTION_DIAL, which needs no call permission.
		assertTrue(click("tel:5550100"));
		assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
		
		// With no dialer to resolve, the click is still handled and a toast says so.
		onlyAppsFor();
		assertTrue(click("tel:5550100"));
		assertEquals(activity.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void appSchemesGoToAnAppOrElseLoadInPlace() {
		// mailto and vnd.youtube links go to another app, with the link as data.
		assertTrue(click("mailto:a@example.com"));
		assertEquals("mailto:a@example.com", nextStarted().getDataString());
		assertTrue(click("vnd.youtube:abc"));
		assertEquals("vnd.youtube:abc", nextStarted().getDataString());
		
		onlyAppsFor();
		// With no app for geo:, the link falls back to loading in the web view itself.
		assertTrue(click("geo:0,0"));
		assertNull(nextStarted());
		assertEquals("geo:0,0", shadowOf(activity.webView).getLastLoadedUrl());
	}
	
	@Test
	public void assetLinksStayAndWebLinksGoToABrowserOrElseLoadInPlace() {
		// Links under the bundled pages load in place and start nothing.
		assertTrue(click(Html72352Test.PAGES + "/page2.html"));
		assertNull(nextStarted());
		assertEquals(Html72352Test.PAGES + "/page2.html", shadowOf(activity.webView).getLastLoadedUrl());
		
		// Web links go to an outside browser while one exists.
		assertTrue(click("https://example.com/"));
		assertEquals("https://example.com/", nextStarted().getDataString());
		
		onlyAppsFor();
		// With no browser, the web link loads in the web view instead.
		assertTrue(click("https://example.org/"));
		assertEquals("https://example.org/", shadowOf(activity.webView).getLastLoadedUrl());
	}
	
	/** Runs the store link for the sublink, and answers the link that it opened. */
	private String storeLink(final String sublink) {
		final Resources resources = new Resources(activity.getAssets(), activity.getResources().getDisplayMetrics(), activity.getResources().getConfiguration()) {
			@Override
			public String getString(int id) {
				return (id == R.string.Market210304_sublink) ? sublink : super.getString(id);
			}
		};
		// The wrapper returns itself as the application context, so code that switches to
		// getApplicationContext still sees the swapped resources.
		new Market210304().runIntent(new ContextWrapper(activity) {
			@Override
			public Context getApplicationContext() {
				return this;
			}
			
			@Override
			public Resources getResources() {
				return resources;
			}
		});
		Intent intent = nextStarted();
		// null means nothing was started, as when every fallback failed.
		return (intent != null) ? intent.getDataString() : null;
	}
	
	@Test
	public void googlePlayLinksFallBackToTheWeb() {
		// Unchecked, the market: link starts on the first try.
		assertEquals("market://dev?id=1", storeLink("dev?id=1"));
		
		// Now market: links have no app, so each falls back to its play.google.com web form;
		// details and search use http and dev uses https, and each exact URL is registered.
		onlyAppsFor("http://play.google.com/store/apps/details?id=x", "https://play.google.com/store/apps/dev?id=1", "http://play.google.com/store/search?q=x");
		assertEquals("http://play.google.com/store/apps/details?id=x", storeLink("details?id=x"));
		assertEquals("https://play.google.com/store/apps/dev?id=1", storeLink("dev?id=1"));
		assertEquals("http://play.google.com/store/search?q=x", storeLink("search?q=x"));
		
		// apps/collection gets no registered fallback, so both tries fail and the unable-to-open
		// toast shows.
		assertNull(storeLink("apps/collection"));
		assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void amazonNeedsAnAppId() {
		// The store is static; the @After resets it.
		LinkUtils.store = LinkUtils.AMAZON_STORE;
		
		assertEquals("amzn://apps/com.example.app", storeLink("details?id=com.example.app"));
		
		// dev?name=x has no id parameter, so nothing is opened and only the toast shows.
		assertNull(storeLink("dev?name=x"));
		assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void alternateStoreLinksTheAppId() {
		LinkUtils.store = LinkUtils.ALTERNATE_STORE;
		
		// The expected link is alternate_store_link formatted with the id.
		assertEquals(activity.getString(R.string.alternate_store_link, "com.example.app"), storeLink("details?id=com.example.app"));
		// Without an id, getAlternateStoreLink gives null and nothing starts.
		assertNull(storeLink("dev?name=x"));
	}
}
