package android.support.v4.view;

import android.view.MenuItem;

/**
 * Stand-in for the support library's shrunk MenuItemCompat: b shows a menu item's progress by
 * expanding its action view, a hides it again, through support-compat's MenuItemCompat.
 */
public class g {
    public static boolean a(MenuItem item) {
        return MenuItemCompat.collapseActionView(item);
    }

    public static boolean b(MenuItem item) {
        return MenuItemCompat.expandActionView(item);
    }
}
