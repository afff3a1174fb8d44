/*
 * Builds one photo page from its arguments bundle, which holds the asset path, title, caption and
 * whether the caption shows. onCreateView fills the view, and the photo comes from ImageLoader
 * either at once from its cache or later through an ImageLoadTask matched by the view's tag. The
 * caption state lives in the arguments, so setCaptionVisible survives the view being rebuilt and
 * the fragment being recreated, since the fragment manager keeps the arguments.
 */
package com.mivorio.dev796653.app917952;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the full photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
	/**
	 * Keys of the arguments bundle, read back in onCreateView and setCaptionVisible.
	 */
	private static final String ARG_ASSET_PATH = "asset_path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_SHOWN = "caption_shown";
	/**
	 * Length of the caption's fade, in milliseconds.
	 */
	private static final long FADE_MILLIS = 300;
	/**
	 * Null after the system recreates the fragment; the app's loader is used then.
	 */
	private ImageLoader imageLoader;
	private View captionArea;

	/**
	 * The loader goes in a field because a Bundle cannot hold it, so it is lost when the system
	 * recreates the fragment.
	 */
	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionShown, ImageLoader imageLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_SHOWN, captionShown);
		fragment.setArguments(args);
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		// Kept so setCaptionVisible can reach the area after the view exists.
		captionArea = view.findViewById(R.id.caption_area);
		// The starting visibility follows the stored state, with no fade.
		captionArea.setVisibility(args.getBoolean(ARG_CAPTION_SHOWN) ? View.VISIBLE : View.GONE);
		ImageView photo = view.findViewById(R.id.photo);
		// A long press on the photo opens the activity's context menu.
		getActivity().registerForContextMenu(photo);
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance(getActivity());
		}
		String path = args.getString(ARG_ASSET_PATH);
		// The tag is set before loading, so a decode that finishes later still finds the path it
		// is waiting for.
		photo.setTag(path);
		BitmapDrawable drawable = imageLoader.loadDrawable(path, new ImageLoadTask(photo, path));
		// A cached photo is set here directly. Its task was never handed to Glide, and clearing
		// the tag makes any stray delivery be ignored.
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
		return view;
	}

	/**
	 * Shows or hides the caption area: at once when instant, else with a short fade when the state
	 * changes. The state is kept for the page's next view.
	 */
	public void setCaptionVisible(final boolean shown, boolean instant) {
		Bundle args = getArguments();
		// Compared with the stored state before that state is overwritten.
		boolean changed = args.getBoolean(ARG_CAPTION_SHOWN) != shown;
		args.putBoolean(ARG_CAPTION_SHOWN, shown);
		// Before any view exists, only the stored state changes, and the next view starts from it.
		if (captionArea == null) {
			return;
		}
		final View area = captionArea;
		if (instant) {
			// Cancelling stops a running fade so that its end action, which does not run after a
			// cancel, cannot later undo this state.
			area.animate().cancel();
			// Alpha returns to 1 in case a fade was cancelled midway.
			area.setAlpha(1f);
			area.setVisibility(shown ? View.VISIBLE : View.GONE);
		} else if (changed) {
			// The area must be visible for the fade to show even when hiding; for example, hiding
			// fades from alpha 1 to 0 over 300 ms.
			area.setVisibility(View.VISIBLE);
			area.setAlpha(shown ? 0f : 1f);
			area.animate().alpha(shown ? 1f : 0f).setDuration(FADE_MILLIS)
					.withEndAction(new Runnable() {
						public void run() {
							// Alpha is reset to 1, so a hidden area shows fully when it is later
							// made visible.
							area.setAlpha(1f);
							area.setVisibility(shown ? View.VISIBLE : View.GONE);
						}
					});
		}
	}
}
