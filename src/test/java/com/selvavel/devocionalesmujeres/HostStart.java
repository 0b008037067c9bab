/*
 * Gets the manifest's launch intent from the package manager, loads its component class by name
 * and drives it through Robolectric's full setup, as the device would on launch. Views are found
 * by resource name, not by R constants, so any launcher with the same ids works. The printed lines
 * and the saved PNG are the run's only output; nothing is asserted.
 */
package com.selvavel.devocionalesmujeres;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part: starts the launcher activity that the manifest names, as Android would, with
 * the NAVIGATION_PAGE extra when -Dpage=... is given, prints what it shows and saves the window as
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostStart {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Returns null when the manifest declares no launcher activity, and the lines below then
		// fail.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		String page = System.getProperty("page");
		// The key is the package name plus .NAVIGATION_PAGE, the same one LinkUtils puts on
		// internal links.
		if (page != null) launch.putExtra(context.getPackageName() + ".NAVIGATION_PAGE", page);
		
		// asSubclass throws ClassCastException at once if the named class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, post-create, resume and visible, so the layout, menu and web
		// view exist afterwards.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		
		System.out.println("title: " + activity.getTitle());
		// getIdentifier returns 0 when no id has that name, and findViewById then gives null.
		WebView webView = activity.findViewById(id(activity, "webView1"));
		System.out.println("loaded: " + shadowOf(webView).getLastLoadedUrl());
		Menu menu = shadowOf(activity).getOptionsMenu();
		// The menu is null when the activity creates none; the loop's condition checks that on
		// every pass.
		for (int i = 0; menu != null && i < menu.size(); i++) {
			System.out.println("menu item: " + menu.getItem(i).getTitle());
		}
		// The launcher's layout must contain contentAdLayout, since getChildCount is called on it
		// unchecked.
		ViewGroup ads = activity.findViewById(id(activity, "contentAdLayout"));
		for (int i = 0; i < ads.getChildCount(); i++) {
			View ad = ads.getChildAt(i);
			// Ads that are TextViews, like the banner showing Ad, print their text after the class
			// name.
			System.out.println("ad: " + ad.getClass().getSimpleName() + (ad instanceof TextView ? " \"" + ((TextView) ad).getText() + "\"" : ""));
		}
		
		View decor = activity.getWindow().getDecorView();
		// The decor view has its size once setup has made it visible; a width or height of 0 would
		// make createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		// The relative path resolves against the working directory, and the target folder must
		// already exist or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}
	
	private static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}
}
