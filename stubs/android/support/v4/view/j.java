package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the support library's shrunk nested-scrolling child helper. Each call hands on to
 * support-compat's NestedScrollingChildHelper; the field a tells whether nested scrolling is
 * enabled.
 */
public class j {
    public boolean a;
    private final NestedScrollingChildHelper helper;

    public j(View view) {
        helper = new NestedScrollingChildHelper(view);
    }

    public boolean a(float velocityX, float velocityY, boolean consumed) {
        return helper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean a(float velocityX, float velocityY) {
        return helper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public boolean a(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean a(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    public boolean a(int type) {
        return helper.hasNestedScrollingParent(type);
    }

    public void a(boolean enabled) {
        a = enabled;
        helper.setNestedScrollingEnabled(enabled);
    }

    public boolean a(int axes, int type) {
        return helper.startNestedScroll(axes, type);
    }

    public void b(int type) {
        helper.stopNestedScroll(type);
    }
}
