/*
 * A WebView that takes part in nested scrolling, so a parent can take vertical drags before and
 * after the page scrolls. Every NestedScrollingChild call goes to a NestedScrollingChildHelper
 * created in the constructors, always for touch scrolling. onTouchEvent starts a nested scroll on
 * down, offers each move to the parent, and stops on up, cancel or any pointer change.
 * scrollOffset adds up how far the parent has moved the view, so later events stay in step with
 * the moved view.
 */
package com.selvavel.devocionalesmujeres;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    public static final String TAG = NestedScrollWebView.class.getSimpleName();
    private int lastY;
    /**
     * Output arrays that the helper fills on each call, reused for every move: the view's shift in
     * the window, and how much of a pre-scroll the parent consumed.
     */
    private final int[] windowOffset = new int[2];
    private final int[] consumed = new int[2];
    /**
     * Total window shift made by the parent during the current gesture; it is reset on each
     * ACTION_DOWN.
     */
    private int scrollOffset;
    private NestedScrollingChildHelper childHelper;

    public NestedScrollWebView(Context context) {
        super(context);
        initNestedScroll();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScroll();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initNestedScroll();
    }

    private void initNestedScroll() {
        this.childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    public boolean hasNestedScrollingParent() {
        return this.childHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    public boolean isNestedScrollingEnabled() {
        return this.childHelper.isNestedScrollingEnabled();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        // The copy carries the parent's shifts during moves. It is recycled at the end, so every
        // branch releases it.
        MotionEvent trackedEvent = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            this.scrollOffset = 0;
        }

        // eventY is read before the shift below, so deltas are measured in the event's own
        // coordinates.
        int eventY = (int) ev.getY();

        // This shifts ev itself, which only the down, up, cancel and pointer branches pass on.
        ev.offsetLocation(0, this.scrollOffset);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.lastY = eventY;
                startNestedScroll(SCROLL_AXIS_VERTICAL);

                result = super.onTouchEvent(ev);
                break;

            // Any pointer change ends the nested scroll, so a multi-finger gesture is not passed
            // on to the parent.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                result = super.onTouchEvent(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up; e.g. lastY 500 and eventY 480 give deltaY 20.
                int deltaY = this.lastY - eventY;
                // The parent gets the first claim: what it consumed is taken off deltaY, and its
                // window shift is applied to the copy.
                if (dispatchNestedPreScroll(0, deltaY, this.consumed, this.windowOffset)) {
                    deltaY -= this.consumed[1];
                    trackedEvent.offsetLocation(0, this.windowOffset[1]);
                    this.scrollOffset += this.windowOffset[1];
                }

                int oldY = getScrollY();
                // lastY takes in the parent's shift, so the next move is measured against the
                // view's new position.
                this.lastY = eventY - this.windowOffset[1];

                // The scroll is stopped only at the top. E.g. scrollY 5 and deltaY -20 give
                // newScrollY 0, dyConsumed -5 and dyUnconsumed -15, which is offered to the parent
                // next.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;

                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, this.windowOffset)) {
                    this.lastY -= this.windowOffset[1];
                    trackedEvent.offsetLocation(0, this.windowOffset[1]);
                    this.scrollOffset += this.windowOffset[1];
                }

                result = super.onTouchEvent(trackedEvent);
                break;
        }

        trackedEvent.recycle();

        return result;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        this.childHelper.setNestedScrollingEnabled(enabled);
    }

    public boolean startNestedScroll(int axes) {
        return this.childHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    public void stopNestedScroll() {
        this.childHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }
}
