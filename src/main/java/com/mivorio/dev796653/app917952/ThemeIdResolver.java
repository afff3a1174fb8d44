/*
 * Looks up the theme from the activity's manifest entry, and falls back to the application's theme
 * when the package manager does not know the component.
 */
package com.mivorio.dev796653.app917952;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Finds the theme resource an activity runs with: its own, else the application's.
 */
public final class ThemeIdResolver {
	private ThemeIdResolver() {
	}

	public static int resolve(Activity activity) {
		try {
			// getThemeResource gives the activity's own theme, or the application's when the
			// activity sets none.
			return activity.getPackageManager()
					.getActivityInfo(activity.getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException nnfe) {
			return activity.getApplicationInfo().theme;
		}
	}
}
