/*
 * Robolectric tests of the Html72352 screen: its title and start page, the banner, the
 * NAVIGATION_PAGE extra, history across recreation and the back key, the refresh item, downloads,
 * web prompts and quotas, and when Up shows. The shadow WebView loads nothing, so URLs are read
 * from what it recorded and history is built by pushing entries onto it. start is shared with the
 * other test classes.
 */
package com.selvavel.devocionalesmujeres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Html72352Test {
	static final String PAGES = "file:///android_asset/Html72352";
	
	/**
	 * Package-visible so the other test classes start the screen the same way.
	 */
	static Html72352 start() {
		return Robolectric.buildActivity(Html72352.class).setup().get();
	}
	
	@Test
	public void startsWithItsTitleAndStartPage() {
		Html72352 activity = start();
		
		// The toolbar serves as the action bar, so the screen's title shows on it.
		assertEquals(activity.getString(R.string.Html72352_activity_title), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
		// getLastLoadedUrl reports the URL last passed to loadUrl, not a page that was rendered.
		assertEquals(PAGES + "/index.html", shadowOf(activity.webView).getLastLoadedUrl());
	}
	
	@Test
	public void showsTheBannerUnderThePage() {
		LinearLayout ads = start().findViewById(R.id.contentAdLayout);
		
		// The first child is the banner that AdHelper.showBanner added, whose text is Ad.
		assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText());
	}
	
	@Test
	public void opensTheGivenPage() {
		Intent intent = new Intent().putExtra("com.selvavel.devocionalesmujeres.NAVIGATION_PAGE", "/page2.html");
		Html72352 activity = Robolectric.buildActivity(Html72352.class, intent).setup().get();
		
		assertEquals(PAGES + "/page2.html", shadowOf(activity.webView).getLastLoadedUrl());
	}
	
	@Test
	public void keepsHistoryWhenRecreated() {
		ActivityController<Html72352> controller = Robolectric.buildActivity(Html72352.class).setup();
		visitBothPages(controller.get());
		
		// recreate destroys and rebuilds the activity through its saved state, so the new web view
		// must get its history back from that bundle.
		WebView webView = controller.recreate().get().webView;
		
		assertEquals(PAGES + "/page2.html", webView.getUrl());
		// canGoBack shows that index.html came back too, not only the current URL.
		assertTrue(webView.canGoBack());
	}
	
	@Test
	public void savesTheViewsStateWithTheHistory() {
		Bundle saved = new Bundle();
		Robolectric.buildActivity(Html72352.class).setup().saveInstanceState(saved);
		
		// Activity saves its views' state under android:viewHierarchyState; its presence shows the
		// view state is still saved next to whatever the screen adds.
		assertTrue(saved.containsKey("android:viewHierarchyState"));
	}
	
	@Test
	public void backWalksHistoryBeforeLeaving() {
		Html72352 activity = start();
		visitBothPages(activity);
		
		// The first back steps the web view from page2 to index and leaves the screen open.
		pressBack(activity);
		assertEquals(PAGES + "/index.html", activity.webView.getUrl());
		assertFalse(activity.isFinishing());
		
		// With no history left, back falls through to the default, which finishes the screen.
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}
	
	/** The history that the WebView keeps as it loads the start page, then the second one. */
	private static void visitBothPages(Html72352 activity) {
		shadowOf(activity.webView).pushEntryToHistory(PAGES + "/index.html");
		shadowOf(activity.webView).pushEntryToHistory(PAGES + "/page2.html");
	}
	
	private static void pressBack(Html72352 activity) {
		// Both down and up are sent, since Activity acts on back when the key is released after a
		// tracked press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
	
	@Test
	public void refreshReloadsAndShowsProgressWhileLoading() {
		Html72352 activity = start();
		// Taken before the click so the same item can be checked for its expanded action view
		// later.
		MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
		
		assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
		assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
		
		// The client's page callbacks are called directly: a start expands the refresh item's
		// action view and a finish collapses it.
		shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, PAGES + "/index.html", null);
		assertTrue(refresh.isActionViewExpanded());
		shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, PAGES + "/index.html");
		assertFalse(refresh.isActionViewExpanded());
	}
	
	@Test
	public void downloadGoesToAViewerOfItsType() {
		Html72352 activity = start();
		
		// The arguments are URL, user agent, content disposition, MIME type and length; only the
		// URL and the type are expected on the intent.
		shadowOf(activity.webView).getDownloadListener().onDownloadStart("https://example.com/a.pdf", "", "", "application/pdf", 10);
		
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/a.pdf", intent.getDataString());
		// The data and the type must be set together, since Intent.setData and setType each clear
		// the other.
		assertEquals("application/pdf", intent.getType());
	}
	
	@Test
	public void answersWebPromptsAndQuotas() {
		Html72352 activity = start();
		final Object[] answer = new Object[2];
		
		// The callback records the answer: the origin must come back unchanged, with location
		// refused.
		shadowOf(activity.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", new GeolocationPermissions.Callback() {
			public void invoke(String origin, boolean allow, boolean retain) {
				answer[0] = origin;
				answer[1] = allow;
			}
		});
		assertEquals("https://example.com", answer[0]);
		assertEquals(false, answer[1]);
		
		// Arguments are origin, database name, current quota 0, estimated size 5000000 and total
		// quota 0; the expected answer for that estimate is 10000000.
		shadowOf(activity.webView).getWebChromeClient().onExceededDatabaseQuota("https://example.com", "db", 0, 5000000, 0, new android.webkit.WebStorage.QuotaUpdater() {
			public void updateQuota(long newQuota) {
				answer[0] = newQuota;
			}
		});
		assertEquals(10000000L, answer[0]);
	}
	
	@Test
	public void upShowsOnlyWhenAnotherScreenOpenedThisOne() {
		// A freshly built activity is its task's root under Robolectric, so Up must be absent.
		assertEquals(0, start().getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		
		ActivityController<Html72352> controller = Robolectric.buildActivity(Html72352.class);
		// The flag must be set before setup, since onCreate decides Up only once.
		shadowOf(controller.get()).setIsTaskRoot(false);
		Html72352 opened = controller.setup().get();
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, opened.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		
		// Choosing Up finishes the screen instead of starting another one.
		assertTrue(shadowOf(opened).clickMenuItem(android.R.id.home));
		assertTrue(opened.isFinishing());
	}
}
