// Stand-in for the analytics service, which is not rebuilt here: it logs what it is given.
package com.mivorio.dev796653.app917952;

import android.util.Log;

public final class Analytics {
	private static final String TAG = "Analytics";

	private Analytics() {
	}

	public static void trackScreen(String title, String type) {
		Log.i(TAG, "screen: " + title + " (" + type + ")");
	}
}
