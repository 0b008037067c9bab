/*
 * Static, so the values are shared by every view until the next read overwrites them; both are 0
 * before any read.
 */
package com.selvavel.devocionalesmujeres;

/**
 * The canvas's maximum bitmap size, as MaxTextureSizeLinearLayout last read it.
 */
public class TextureLimits {
	public static int maxBitmapWidth;
	public static int maxBitmapHeight;
}
