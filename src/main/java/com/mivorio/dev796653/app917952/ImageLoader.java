/*
 * Keeps one loader per process that turns an asset path into a BitmapDrawable: repeat requests are
 * served from a map, and first requests go through Glide's asynchronous bitmap decode. A caller
 * gets either the drawable at once or null, and with null its ImageLoadTask is called once the
 * decode completes. The drawable is stored before the task hears of it, so every later call
 * returns that same object.
 */
package com.mivorio.dev796653.app917952;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the app's photos from its assets through Glide, and keeps each one it has loaded.
 */
public final class ImageLoader {
	private static ImageLoader instance;
	private final Context context;
	private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

	private ImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * The app's one image loader.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton holds no activity.
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the photo at an asset path when it is already loaded. Otherwise returns null, and
	 * hands the photo to the task on the main thread once Glide has decoded it.
	 */
	public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadTask task) {
		BitmapDrawable drawable = drawables.get(assetPath);
		if (drawable != null) {
			return drawable;
		}
		Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap,
							GlideAnimation<? super Bitmap> animation) {
						BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
						drawables.put(assetPath, loaded);
						task.onImageLoaded(loaded);
					}
				});
		// Two calls for one path before the first decode ends each start a decode, and the later
		// result replaces the earlier one in the map.
		return null;
	}
}
