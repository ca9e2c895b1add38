package com.ixnenor.penaflex.maker.pti.frames.photo_filters;

/**
 * Ad unit ids. The interstitial id is Google's published test unit.
 */
public class AdsIDPhoto {
	/**
	 * Public and not final, so any class can replace it before it is read.
	 */
	public static String inters = "ca-app-pub-3940256099942544/1033173712";
}
