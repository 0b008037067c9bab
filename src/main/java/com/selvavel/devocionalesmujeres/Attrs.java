/*
 * Index 0 of ScrimInsetsFrameLayout is insetForeground, the color the layout paints its inset
 * strips with.
 */
package com.selvavel.devocionalesmujeres;

/**
 * Attribute sets that the custom views read, in the order of their indexes.
 */
public final class Attrs {
	public static final class Styleable {
		public static final int[] ScrimInsetsFrameLayout = { R.attr.insetForeground };
	}
}
