/*
 * An internal link is checked by its host against the activity_000_classes list, then opened by
 * reflection, either as an Activity behind the interstitial or through that class's runIntent.
 * Other URLs open with ACTION_VIEW, and openWithFallback tries a second URL and then shows a toast
 * when no app takes the first. The static store field picks which store's link is built, and
 * getAlternateStoreLink builds on the id that getAmazonAppId pulls from the sublink.
 */
package com.selvavel.devocionalesmujeres;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Arrays;

/**
 * Opens links: internal links to the app's own entries, other URLs in an app that views them, and
 * the store link on the store the build is for.
 */
public class LinkUtils {
	/**
	 * Must equal the app's package, since it forms both the internal-link scheme and the class
	 * names loaded by reflection.
	 */
	private static final String PACKAGE_NAME = "com.selvavel.devocionalesmujeres";
	
	static final int GOOGLE_PLAY_STORE = 0;
	static final int AMAZON_STORE = 1;
	static final int ALTERNATE_STORE = 2;
	
	/**
	 * The store this build is for.
	 */
	static int store = GOOGLE_PLAY_STORE;
	
	
	public static boolean isAmazonStore() {
		return store == AMAZON_STORE;
	}
	
	public static boolean isAlternateStore() {
		return store == ALTERNATE_STORE;
	}
	
	/**
	 * An internal link has the package name as its scheme, e.g.
	 * com.selvavel.devocionalesmujeres://Html72352/page2.html.
	 */
	public static boolean isInternalLink(String url) {
		// Uri.parse does not validate, so a URL without a scheme gives a null scheme and false;
		// comparing from the constant side avoids a NullPointerException.
		return PACKAGE_NAME.equals(Uri.parse(url).getScheme());
	}
	
	/**
	 * The link's host names an entry of activity_000_classes. An Activity is started through the
	 * interstitial with the link's path as its page, and any other entry runs its intent. Returns
	 * false for an entry that is not listed or cannot be had.
	 */
	public static boolean openInternalLink(final Activity activity, String url) {
		Uri uri = Uri.parse(url);
		String entry = uri.getHost();
		// The list check runs before Class.forName, so only names listed in the array are ever
		// loaded.
		if (!Arrays.asList(activity.getResources().getStringArray(R.array.activity_000_classes)).contains(entry)) {
			return false;
		}
		
		try {
			Class<?> entryClass = Class.forName(PACKAGE_NAME + "." + entry);
			if (Activity.class.isAssignableFrom(entryClass)) {
				final Intent intent = new Intent(activity, entryClass);
				if (!TextUtils.isEmpty(uri.getPath())) {
					intent.putExtra(PACKAGE_NAME + ".NAVIGATION_PAGE", uri.getPath());
				}
				// The start is wrapped in a Runnable so the interstitial decides when it happens;
				// intent is final so the inner class can use it.
				AdHelper.showInterstitial(activity, new Runnable() {
					public void run() {
						activity.startActivity(intent);
					}
				});
			} else {
				// The entry needs a public no-argument constructor and a runIntent(Context)
				// method; an exception thrown inside runIntent arrives wrapped in
				// InvocationTargetException, so it too ends in false.
				entryClass.getMethod("runIntent", Context.class).invoke(entryClass.newInstance(), activity);
			}
			return true;
		} catch (ReflectiveOperationException e) {
			// A listed name with no class, or a class lacking the constructor or the method, ends
			// here.
			return false;
		}
	}
	
	/**
	 * Throws ActivityNotFoundException when no app views the URL.
	 */
	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	/**
	 * Tries url1, then url2 when no activity takes url1, and shows a toast when neither opens;
	 * other exceptions pass through to the caller.
	 */
	public static void openWithFallback(Context context, String url1, String url2) {
		try {
			openUrl(context, url1);
		} catch (ActivityNotFoundException e1) {
			try {
				openUrl(context, url2);
			} catch (ActivityNotFoundException e2) {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * The id= value of a sublink such as details?id=com.example.app, or "" when there is none.
	 */
	public static String getAmazonAppId(String sublink) {
		// Example: details?id=com.example.app gives com.example.app, while dev?name=x has no id
		// parameter and gives "".
		String appId = Uri.parse(sublink).getQueryParameter("id");
		return (appId != null) ? appId : "";
	}
	
	/**
	 * The alternate store's link for the sublink's app id, or null when there is no id.
	 */
	public static String getAlternateStoreLink(Context context, String sublink) {
		String appId = getAmazonAppId(sublink);
		// The id fills the first format argument of the alternate_store_link string.
		return appId.equals("") ? null : context.getString(R.string.alternate_store_link, appId);
	}
}
