/*
 * Callback for a tap on a photo, given the photo's position in the index.
 */
package com.mivorio.dev796653.app917952;

/**
 * Notified when the user taps on a photo of the index.
 */
public interface OnPhotoClickListener {
	void onPhotoClick(int index);
}
