/*
 * Reads screen facts from the context's current resources: a 600dp smallest-width test for
 * tablets, and the width in pixels.
 */
package com.mivorio.dev796653.app917952;

import android.content.Context;

/**
 * Facts about the device's screen.
 */
public final class DisplayUtils {
	private DisplayUtils() {
	}

	/**
	 * True for a screen whose smallest width is 600dp or more.
	 */
	public static boolean isTablet(Context context) {
		// smallestScreenWidthDp is the smaller side of the screen in dp, so a device tests the
		// same in either orientation.
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	/**
	 * The screen's width in pixels.
	 */
	public static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
