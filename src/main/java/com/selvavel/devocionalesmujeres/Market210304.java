/*
 * Opens a store page for the configured link fragment. The target depends on which store the build
 * reports, and LinkUtils.openWithFallback gets an app URL plus a web fallback.
 */
package com.selvavel.devocionalesmujeres;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market210304 {
	public void runIntent(Context context) {
		Resources resources = context.getApplicationContext().getResources();
		
		String linkSubstring = resources.getString(R.string.Market210304_sublink);
		
		if (LinkUtils.isAmazonStore()) {
			String appId = LinkUtils.getAmazonAppId(linkSubstring);
			// An empty id means no Amazon id came from the fragment, so only a toast is shown.
			if (appId.length() > 0) {
				String url1 = "amzn://apps/" + appId;
				String url2 = "http://www.amazon.com/gp/mas/dl/" + appId;
				LinkUtils.openWithFallback(context, url1, url2);
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
			
		} else if (LinkUtils.isAlternateStore()) {
			String link = LinkUtils.getAlternateStoreLink(context, linkSubstring);
			// When there is no alternate-store link, nothing opens and no message appears.
			if ((link != null) && (!link.equals(""))) {
				LinkUtils.openWithFallback(context, link, link);
			}
			
		} else {
			// Fragments starting with details? or developer? go under the store's apps path over
			// http, dev? goes there over https, and anything else goes under the store root.
			String[] appsPaths = { "details?", "developer?" };
			boolean isAppsPath = false;
			for (String appsPath : appsPaths) {
				if (linkSubstring.startsWith(appsPath)) {
					isAppsPath = true;
					break;
				}
			}
			
			String marketUrl = "market://" + linkSubstring;
			String webUrl;
			if (isAppsPath) {
				webUrl = "http://play.google.com/store/apps/" + linkSubstring;
			} else if (linkSubstring.startsWith("dev?")) {
				webUrl = "https://play.google.com/store/apps/" + linkSubstring;
			} else {
				webUrl = "http://play.google.com/store/" + linkSubstring;
			}
			
			LinkUtils.openWithFallback(context, marketUrl, webUrl);
		}
	}
}
