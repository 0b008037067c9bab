/*
 * Holds the ad placement kinds, of which CONTENT is the only one.
 */
package com.selvavel.devocionalesmujeres;

public class AdConfig {
	/**
	 * Where on a screen an ad is placed.
	 */
	public enum Placement {
		CONTENT
	}
}
