/*
 * Shows HTML content in a WebView inside a toolbar activity, and hands link taps, downloads and
 * location prompts to Android where it can. onCreate sets up the WebView, installs
 * PageWebViewClient and PageChromeClient, and picks the first page from an intent extra, from
 * saved state or from a string resource. PageWebViewClient sets the loading flag and expands or
 * collapses the refresh menu item as pages start and finish. If the menu is built in the middle of
 * a load, onCreateOptionsMenu restarts the animation. A location request keeps its callback and
 * origin in fields until the dialog or onRequestPermissionsResult answers it.
 */
package com.selvavel.devocionalesmujeres;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Html72352 extends AndromoActivity {
	/**
	 * Request code that links a permission result in onRequestPermissionsResult back to a location
	 * prompt raised by PageChromeClient.
	 */
	private static final int GEOLOCATION_PERMISSION_REQUEST_CODE = 1;
	
	/**
	 * Static, so one checker serves every instance; isParentReachable uses it.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	
	/**
	 * Index of this class's name in the activity_000_classes array, found in onCreate; it stays -1
	 * when the name is not in the array.
	 */
	int classIndex = -1;
	private int savedIndex = -1;
	WebView webView;
	/**
	 * Null until onCreateOptionsMenu runs, so every use checks for null first.
	 */
	MenuItem refreshItem;
	
	/**
	 * When true, any URL that is not internal and has no special scheme leaves the WebView through
	 * LinkUtils.openUrl; asset URLs are the exception.
	 */
	private boolean openExternally = true;
	/**
	 * Set in onPageStarted and cleared in onPageFinished, so a menu created during a load can
	 * still show the refresh animation.
	 */
	private boolean loading = false;
	/**
	 * Controls both the WebView geolocation setting in onCreate and the prompt handling in
	 * PageChromeClient; while it is false, every site's location request is denied.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Applied to several zoom and viewport settings in onCreate.
	 */
	private boolean zoomEnabled = true;
	
	/**
	 * The location request that is still waiting for an answer. The dialog listeners and
	 * onRequestPermissionsResult read it, and the latter clears it.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	
	
	
	private final class PageWebViewClient extends WebViewClient {
		/**
		 * The last URL this client loaded or handed to another app; a navigation to about:blank
		 * reloads this URL instead.
		 */
		String lastUrl = "";
		
		
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL skips the scheme checks and goes straight to the openExternally
			// handling below.
			if (url != null && !url.equals("")) {
				Uri uri = Uri.parse(url);
				String scheme = null;
				if (uri != null) scheme = uri.getScheme();
				
				// An internal link is consumed only if LinkUtils reports that it opened it;
				// otherwise the scheme checks continue.
				if ((LinkUtils.isInternalLink(url)) && (LinkUtils.openInternalLink(Html72352.this, url))) {
					return true;
				}
				
				// intercept tel urls and open the dailer rather than make webview try to resolve it
				if (scheme != null) {
					if (scheme.equals("tel")) {
						try {
							// The DIAL action opens the dialer with the number filled in and
							// places no call. If no dialer starts, a toast is shown, and true is
							// still returned so the WebView does not try to load the URL.
							Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
							startActivity(intent);
							
							lastUrl = url;
							return true;
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
							return true;
						}
					
					// handle mailto urls using Android instead of webview
					// handle geo urls using Android instead of webview
					// handle market urls using Android instead of webview
					} else if (scheme.equals("mailto") || scheme.equals("geo") || scheme.equals("market")) {
						try {
							// If no app can take the URL, the catch block loads it in the WebView
							// instead.
							Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
							startActivity(intent);
							
							lastUrl = url;
							return true;
						} catch (Exception e) {
							view.loadUrl(url);
							
							lastUrl = url;
							return true;
						}
						
					// handle vnd.youtube urls using Android instead of webview
					} else if (scheme.equals("vnd.youtube")) {
						try {
							Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
							startActivity(intent);
							
							lastUrl = url;
							return true;
						} catch (Exception e) {
							view.loadUrl(url);
							
							lastUrl = url;
							return true;
						}
					}
				}
			}
			
			// Every path in this branch returns true, so the WebView never performs the navigation
			// itself. Asset URLs load in place; other URLs go to LinkUtils.openUrl, and the
			// WebView loads them only if that throws.
			if (openExternally) {
				try {
					if (URLUtil.isAssetUrl(url)) {
						view.loadUrl(url);
						
						lastUrl = url;
						return true;
					
					} else {
						try {
							LinkUtils.openUrl(view.getContext(), url);
							
							lastUrl = url;
							return true;
						} catch (ActivityNotFoundException e) {
							view.loadUrl(url);
							
							lastUrl = url;
							return true;
						}
					}
					
				} catch (Exception e) {
					view.loadUrl(url);
					
					lastUrl = url;
					return true;
				}
				
			} else if (!url.equals("file:///android_asset/webkit/")) {
				if (!url.equals("about:blank")) {
					view.loadUrl(url);
					
					lastUrl = url;
				} else {
					// A request for about:blank reloads the previous URL instead of showing a
					// blank page.
					view.loadUrl(lastUrl);
				}
				
				return true;
			}
			
			return false;
		}
		
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}
		
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			loading = true;
			startRefreshAnimation();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshItem != null) MenuItemCompat.collapseActionView(refreshItem);

			// Writes cookies to storage after each page; this relies on
			// CookieSyncManager.createInstance having run in onCreate.
			CookieSyncManager.getInstance().sync();
		}
	}
	
	
	private final class PageChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Each time the quota is exceeded it is raised to twice the estimate, e.g. an
			// estimated 5 MB gives a 10 MB quota.
			quotaUpdater.updateQuota(2 * estimatedDatabaseSize);
		}
		
		
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Without the runtime permission, the callback and origin are kept in fields so
				// the dialog or onRequestPermissionsResult can answer them later.
				if (ContextCompat.checkSelfPermission(Html72352.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					geoCallback = callback;
					geoOrigin = origin;
					
					// When a rationale is due, OK asks for the permission, and Cancel or
					// dismissing the dialog denies the site.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html72352.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
						DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html72352.this,
												new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
												GEOLOCATION_PERMISSION_REQUEST_CODE);
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										geoCallback.invoke(geoOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						};

						AlertDialog.Builder builder = new AlertDialog.Builder(Html72352.this).setMessage(R.string.location_permission_request);
						builder.setPositiveButton(android.R.string.ok, clickListener);
						builder.setNegativeButton(android.R.string.cancel, clickListener);
						builder.setOnCancelListener(cancelListener);
						builder.create().show();

					} else {
						ActivityCompat.requestPermissions(Html72352.this,
								new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
								GEOLOCATION_PERMISSION_REQUEST_CODE);
					}

				} else {
					// The permission is already granted, so the origin is allowed; retain is
					// false, so the choice is not remembered.
					callback.invoke(origin, true, false);
				}

			} else {
				callback.invoke(origin, false, false);
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back first steps through the WebView's own history and only then falls back to the
	    // activity's default handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    
	    return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case GEOLOCATION_PERMISSION_REQUEST_CODE:
				// Only a waiting location request is answered. The fields are cleared afterwards
				// so a later result cannot call the same callback again.
				if ((geoCallback != null) && (geoOrigin != null)) {
					// An empty results array, as for an interrupted request, counts as denied.
					boolean granted = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
					geoCallback.invoke(geoOrigin, granted, false);
					geoCallback = null;
					geoOrigin = null;
					break;
				}
				// no pending request: fall through to the default handling
			
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	
	
	// invokes a method with no parameters on the WebView object, if it exists
	private void invokeWebViewMethod(String methodName) {
		if (this.webView != null) {
			try {
				// Looks the method up by name through reflection; if the method is missing or the
				// call throws, nothing happens.
				WebView.class.getMethod(methodName).invoke(webView);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		// Cookie syncing is stopped while the activity is paused and started again in onResume.
		CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the WebView's history; onCreate restores it only when no start-page extra is
		// supplied.
		webView.saveState(outState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	protected final void startRefreshAnimation() {
		if (refreshItem != null) MenuItemCompat.expandActionView(refreshItem);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		
		// The menu can be created after onPageStarted has already fired, so the animation is
		// restored from the loading flag.
		if (loading) startRefreshAnimation();
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) webView.reload();
				return true;
				
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Finds the entry whose name, with the package and a dot in front, equals this class's
		// name; e.g. if entry 3 matches, classIndex becomes 3.
		if (classIndex == -1) {
			String[] classNames = getResources().getStringArray(R.array.activity_000_classes);
			String className = getClass().getName();
			String packageName = getPackageName() + ".";
			
			for (int i = 0, len = classNames.length; i < len; i++) {
				if (className.equals(packageName + classNames[i])) {
					classIndex = i;
					break;
				}
			}
		}
		
		setToolbarTitle(R.string.Html72352_activity_title);
		
		// Must run before anything calls CookieSyncManager.getInstance(): onPageFinished, onPause
		// and onResume.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new PageChromeClient());
		
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageWebViewClient());
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		
		webView.getSettings().setDatabaseEnabled(true);
		// Puts the WebView database files in the app's private databases folder.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		
		webView.getSettings().setDomStorageEnabled(true);
		
		// enable loading mixed (http + https) content, and allow third party cookies
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		
		
		// Plugin state is set only on API levels above ECLAIR_MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		// handle view port for pages with a different viewing method
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// With zoomEnabled, pinch zoom works, but the on-screen zoom buttons are always hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(final String downloadURL, String userAgent, final String contentDisposition, final String mimetype, long contentLength) {
				// A download is offered to any app that can view its URL and MIME type; if none
				// exists, LinkUtils.openUrl takes the URL.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(downloadURL), mimetype);
				
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					LinkUtils.openUrl(webView.getContext(), downloadURL);
				}
			}
		});
		
		String startPage = "";
		Intent receivedIntent = getIntent();
		if (receivedIntent != null) {
			startPage = receivedIntent.getStringExtra("com.selvavel.devocionalesmujeres.NAVIGATION_PAGE");
		}
		
		if ((startPage != null) && (!startPage.equals(""))) {
			webView.loadUrl("file:///android_asset/Html72352" + startPage);
		} else {
			// Without an extra, saved history is restored after recreation; on a fresh start the
			// URL from the Html72352_webview_content string loads.
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Html72352_webview_content));
			}
		}
		
		AdHelper.showBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean isParentReachable() {
		// Asks the shared checker, passing the "material" label.
		return parentChecker.isReachable(this, "material");
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html72352_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		// The same array that onCreate searches to set classIndex.
		return getResources().getStringArray(R.array.activity_000_classes);
	}
}
