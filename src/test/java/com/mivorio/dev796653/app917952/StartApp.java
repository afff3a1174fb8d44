/*
 * Launches the main activity through AppHost and reads its recycler and photo adapter. It idles
 * until AppHost.allThumbnailsSet reports the thumbnails set, then prints the activity's class
 * name, the action bar title and one line per adapter position.
 */
package com.mivorio.dev796653.app917952;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start here, with Robolectric as its host (README's start command; not part of the
 * test run): launches the app on a phone-sized screen, lets the thumbnails load and prints what
 * the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		AppCompatActivity activity = (AppCompatActivity) AppHost.launch().get();
		final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
		final Gallery192076.PhotoAdapter adapter = (Gallery192076.PhotoAdapter) recycler.getAdapter();
		int count = adapter.getItemCount();
		AppHost.idleUntil(() -> AppHost.allThumbnailsSet(recycler));
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		System.out.println("Action bar title: " + activity.getSupportActionBar().getTitle());
		for (int position = 0; position < count; position++) {
			// Each line joins PHOTO_DIR with that position's entry in photoFiles, so cell 0 prints
			// PHOTO_DIR + photoFiles[0], and says whether that cell's thumbnail got a drawable.
			System.out.println("Cell " + position + ": " + AppHost.PHOTO_DIR + adapter.photoFiles[position]
					+ (AppHost.thumbnail(recycler, position).getDrawable() != null ? " - image set" : " - no image"));
		}
	}
}
