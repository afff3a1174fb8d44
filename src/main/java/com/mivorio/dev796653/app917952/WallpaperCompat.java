/*
 * Asks the package manager, reached through MivorioApplication's instance, which wallpaper intents
 * some installed activity handles. The checks are independent, and all of them need the
 * Application to have been created.
 */
package com.mivorio.dev796653.app917952;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * What the device offers for setting a wallpaper, asked of its package manager.
 */
public final class WallpaperCompat {
	private WallpaperCompat() {
	}

	/**
	 * True when an app on the device takes ACTION_ATTACH_DATA for images.
	 */
	public static boolean canUseChooser() {
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		intent.setType("image/*");
		// With flags 0 every matching activity is listed, so an empty list means no app takes the
		// intent.
		return !packageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * True when the system's wallpaper picker is there to fall back on.
	 */
	public static boolean needsWorkaround() {
		// resolveActivity gives null when no activity handles ACTION_SET_WALLPAPER.
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
	}

	/**
	 * Opens the system's wallpaper picker.
	 */
	public static void applyWorkaround(Activity activity) {
		// Without a handler, startActivity throws ActivityNotFoundException; needsWorkaround tells
		// whether a handler exists.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static PackageManager packageManager() {
		return MivorioApplication.getInstance().getPackageManager();
	}
}
