/*
 * Int codes for when the action runs: before or after showing, on pause, or on whichever of pause
 * or resume comes first.
 */
package com.selvavel.devocionalesmujeres;

/**
 * The point at which InterstitialHelperBase runs the caller's action.
 */
public class AdState {
	public static final int BEFORE_SHOW = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_PAUSE = 2;
	public static final int ON_PAUSE_OR_RESUME = 3;
}
