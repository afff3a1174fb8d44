/*
 * Answers wallpaper questions through the system WallpaperManager. Each call is guarded by the API
 * level that added it, so an older device reports neither a restriction nor a lack of support. The
 * manager comes from MivorioApplication's instance, so both methods need the Application's
 * onCreate to have run.
 */
package com.mivorio.dev796653.app917952;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * Features that the device allows, read from its wallpaper service.
 */
public final class FeatureFlags {
	private FeatureFlags() {
	}

	/**
	 * True when a device policy forbids this user to set the wallpaper.
	 */
	public static boolean isDeviceRestricted() {
		// Below API 24 the policy check is skipped and false results.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				&& !wallpaperManager().isSetWallpaperAllowed();
	}

	/**
	 * True when the wallpaper can't be set: the device has no wallpaper or forbids setting it.
	 */
	public static boolean isWallpaperDisabled() {
		// Example: on API 23 only the support check runs, since the restriction test gives false
		// there.
		return isDeviceRestricted() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& !wallpaperManager().isWallpaperSupported());
	}

	private static WallpaperManager wallpaperManager() {
		return WallpaperManager.getInstance(MivorioApplication.getInstance());
	}
}
