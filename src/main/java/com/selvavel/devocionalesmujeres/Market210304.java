package com.selvavel.devocionalesmujeres;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market210304 {
	/**
	 * Builds the store link from Market210304_sublink, choosing the store by the build's LinkUtils
	 * checks.
	 */
	public void runIntent(Context context) {
		Resources resources = context.getApplicationContext().getResources();
		
		String linkSubstring = resources.getString(R.string.Market210304_sublink);
		
		if (LinkUtils.isAmazonStore()) {
			String appId = LinkUtils.getAmazonAppId(linkSubstring);
			// With no app id the user only sees a toast.
			if (appId.length() > 0) {
				String url1 = "amzn://apps/" + appId;
				String url2 = "http://www.amazon.com/gp/mas/dl/" + appId;
				LinkUtils.openWithFallback(context, url1, url2);
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
			
		} else if (LinkUtils.isAlternateStore()) {
			String link = LinkUtils.getAlternateStoreLink(context, linkSubstring);
			if ((link != null) && (!link.equals(""))) {
				// The same link serves as both the primary and the fallback target.
				LinkUtils.openWithFallback(context, link, link);
			}
			
		} else {
			String[] dealChars = { "details?", "developer?" };
			boolean isDeal = false;
			for (String dealChar : dealChars) {
				if (linkSubstring.startsWith(dealChar)) {
					isDeal = true;
					break;
				}
			}
			
			String marketBase = "market://" + linkSubstring;
			String webBase;
			if (isDeal) {
				webBase = "http://play.google.com/store/apps/" + linkSubstring;
			} else if (linkSubstring.startsWith("dev?")) {
				webBase = "https://play.google.com/store/apps/" + linkSubstring;
			} else {
				webBase = "http://play.google.com/store/" + linkSubstring;
			}
			
			LinkUtils.openWithFallback(context, marketBase, webBase);
		}
	}
}
