/*
 * A frame layout that paints a drawable over the window insets recorded in fitSystemWindows. Top
 * and bottom strips cover the full width; left and right strips fill the space between them.
 */
package com.selvavel.devocionalesmujeres;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout that draws a scrim drawable in the system window insets
 * passed to {@link #fitSystemWindows(Rect)}.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {
    private Rect insets;
    private Rect bounds = new Rect();
    private Drawable scrimDrawable;
    private InsetsCallback insetsCallback;

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Only index 0 of the styleable is read, as the scrim drawable; if the TypedArray is null,
        // nothing is read.
        TypedArray a = context.obtainStyledAttributes(attrs, Attrs.Styleable.ScrimInsetsFrameLayout,
                defStyle, 0);
        if (a == null) {
            return;
        }
        scrimDrawable = a.getDrawable(0);
        a.recycle();

        // Drawing starts off; fitSystemWindows turns it on once insets are known and a drawable
        // exists.
        setWillNotDraw(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (insets != null && scrimDrawable != null) {
            int sc = canvas.save();
            // Translates by the scroll offset so the scrim stays on the window edges while the
            // content scrolls.
            canvas.translate(getScrollX(), getScrollY());
            
            bounds.set(0, 0, width, insets.top);
            scrimDrawable.setBounds(bounds);
            scrimDrawable.draw(canvas);

            bounds.set(0, height - insets.bottom, width, height);
            scrimDrawable.setBounds(bounds);
            scrimDrawable.draw(canvas);

            // The side strips span only between the top and bottom strips, so no corner is painted
            // twice. E.g. a 1080x1920 view with top 63 and bottom 126 gets side strips from y 63
            // to 1794.
            bounds.set(0, insets.top, insets.left, height - insets.bottom);
            scrimDrawable.setBounds(bounds);
            scrimDrawable.draw(canvas);

            bounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrimDrawable.setBounds(bounds);
            scrimDrawable.draw(canvas);
            
            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Keeps its own copy of the rect. Returning true consumes the insets, so children do not
        // receive them.
        this.insets = new Rect(insets);
        setWillNotDraw(scrimDrawable == null);
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrimDrawable != null) {
            // Registered so the drawable can invalidate this view while attached; the callback is
            // cleared on detach.
            scrimDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrimDrawable != null) {
            scrimDrawable.setCallback(null);
        }
    }
    
    public void setOnInsetsCallback(InsetsCallback cb) {
        insetsCallback = cb;
    }
    
    public static interface InsetsCallback {
    }
}
