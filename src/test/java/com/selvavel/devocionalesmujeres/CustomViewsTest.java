/*
 * Robolectric tests of three custom views: NestedScrollWebView offering unused vertical drag to a
 * nested-scroll parent and returning its touch copies to the MotionEvent pool,
 * ScrimInsetsFrameLayout painting its inset strips only after fitSystemWindows, and
 * MaxTextureSizeLinearLayout writing a hardware canvas's bitmap limits into the static
 * TextureLimits. The drawing tests render into 100x100 bitmaps and read pixels back, which needs
 * native graphics mode.
 */
package com.selvavel.devocionalesmujeres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	
	@Test
	public void webViewOffersAVerticalDragToItsParent() {
		// Seeded with 1 so that if onNestedScroll is never called both asserts fail, instead of
		// passing on default zeros.
		final int[] offered = { 1, 1 };
		FrameLayout parent = new FrameLayout(context) {
			@Override
			public boolean onStartNestedScroll(View child, View target, int axes) {
				// Accepting only the vertical axis means onNestedScroll is reached only if the web
				// view starts a vertical nested scroll.
				return axes == View.SCROLL_AXIS_VERTICAL;
			}
			
			@Override
			public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
				offered[0] = dyConsumed;
				offered[1] = dyUnconsumed;
			}
		};
		NestedScrollWebView webView = new NestedScrollWebView(context);
		parent.addView(webView);
		
		// At the top, a drag 8 pixels down scrolls nothing, so all 8 are offered.
		webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// Moving from y 100 to y 108 gives a scroll delta of 100 - 108 = -8: a finger moving down
		// scrolls the content toward its top, so the sign is negative.
		webView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 108, 0));
		
		assertEquals(0, offered[0]);
		assertEquals(-8, offered[1]);
	}
	
	@Test
	public void webViewReturnsItsCopyOfEachTouchToThePool() {
		NestedScrollWebView webView = new NestedScrollWebView(context);
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0);
		// obtain takes an instance from the pool, and recycling it at once puts that same instance
		// back on top for the next obtain.
		MotionEvent pooled = MotionEvent.obtain(up);
		pooled.recycle();
		
		webView.onTouchEvent(up);
		
		// If onTouchEvent kept its copy instead of recycling it, the pooled instance would stay
		// taken and this obtain would return a different object.
		assertSame(pooled, MotionEvent.obtain(up));
	}
	
	/**
	 * Native graphics mode makes Canvas draw real pixels that getPixel can read back.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scrimPaintsTheInsetStripsOnceInsetsAreGiven() {
		// The AttributeSet gives insetForeground as opaque green.
		ScrimInsetsFrameLayout layout = new ScrimInsetsFrameLayout(context,
				Robolectric.buildAttributeSet().addAttribute(R.attr.insetForeground, "#ff00ff00").build());
		// The view needs a size before drawing; layout fixes it at 100x100 to match the bitmap.
		layout.layout(0, 0, 100, 100);
		// Before any insets are given nothing is drawn, so a pixel near the top edge stays
		// transparent, 0.
		assertEquals(0, draw(layout).getPixel(50, 5));
		
		// Insets left 10, top 20, right 30, bottom 40 on a 100x100 view give strips at x<10, y<20,
		// x>=70 and y>=60; each sampled pixel falls in one strip, and (50,50) in none.
		layout.fitSystemWindows(new Rect(10, 20, 30, 40));
		Bitmap drawn = draw(layout);
		
		assertEquals(Color.GREEN, drawn.getPixel(50, 5));
		assertEquals(Color.GREEN, drawn.getPixel(50, 95));
		assertEquals(Color.GREEN, drawn.getPixel(5, 50));
		assertEquals(Color.GREEN, drawn.getPixel(95, 50));
		assertEquals(0, drawn.getPixel(50, 50));
	}
	
	private static Bitmap draw(View view) {
		// ARGB_8888 bitmaps start fully transparent, so untouched pixels read as 0.
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
	
	@Test
	public void textureLayoutRecordsTheLimitsOfAnAcceleratedCanvasOnce() {
		MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(context, null);
		
		// An anonymous Canvas that claims hardware acceleration and fixed 4096x2048 limits, so the
		// test knows which values to expect.
		layout.draw(new Canvas() {
			@Override
			public boolean isHardwareAccelerated() {
				return true;
			}
			
			@Override
			public int getMaximumBitmapWidth() {
				return 4096;
			}
			
			@Override
			public int getMaximumBitmapHeight() {
				return 2048;
			}
		});
		
		assertEquals(4096, TextureLimits.maxBitmapWidth);
		assertEquals(2048, TextureLimits.maxBitmapHeight);
		// willNotDraw tells the framework to skip this view's own drawing, so the limits are read
		// once, not on every frame.
		assertTrue(layout.willNotDraw());
	}
}
