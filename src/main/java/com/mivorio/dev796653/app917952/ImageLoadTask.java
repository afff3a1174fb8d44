/*
 * Carries a view and the asset path it asked for until the photo arrives; the view's tag holds the
 * path the view still wants.
 */
package com.mivorio.dev796653.app917952;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Shows a loaded photo in its view, unless the view has meanwhile been given another path, so a
 * recycled cell never shows another cell's photo.
 */
public class ImageLoadTask {
	/**
	 * Weak, so a pending load does not keep a closed screen's view alive.
	 */
	private final WeakReference<ImageView> viewRef;
	private final String path;

	public ImageLoadTask(ImageView view, String path) {
		this.viewRef = new WeakReference<ImageView>(view);
		this.path = path;
	}

	public void onImageLoaded(BitmapDrawable drawable) {
		ImageView view = viewRef.get();
		if (view != null && path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			// With the tag cleared, a second delivery for the same path no longer matches and is
			// ignored.
			view.setTag(null);
		}
	}
}
