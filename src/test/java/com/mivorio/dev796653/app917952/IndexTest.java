/*
 * Launches the index through the manifest and checks its action bar, grid and thumbnails, then
 * checks that destroying the index detaches the grid's adapter. Both tests go through
 * AppHost.launch, so each starts with a fresh ImageLoader and Glide.
 */
package com.mivorio.dev796653.app917952;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
	@Test
	public void launchShowsTitleWithoutUpAndAThumbnailPerPhoto() throws Exception {
		AppCompatActivity activity = (AppCompatActivity) AppHost.launch().get();
		assertTrue(activity instanceof Gallery192076);
		ActionBar actionBar = activity.getSupportActionBar();
		// The index is the root screen, so the Up flag must be clear.
		assertEquals(activity.getString(R.string.Gallery192076_activity_title), actionBar.getTitle());
		assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
		String[] files = activity.getResources().getStringArray(R.array.Gallery192076_photo_index_files);
		assertEquals(files.length, recycler.getAdapter().getItemCount());
		// At least three columns, whatever the configuration's width gives.
		assertTrue(((GridLayoutManager) recycler.getLayoutManager()).getSpanCount() >= 3);
		// Thumbnails arrive after Glide's decode, so the main looper is pumped until every cell
		// has one.
		assertTrue(AppHost.idleUntil(() -> AppHost.allThumbnailsSet(recycler)));
		for (int i = 0; i < files.length; i++) {
			BitmapDrawable shown = (BitmapDrawable) AppHost.thumbnail(recycler, i).getDrawable();
			// A null task is safe here because the photo is already loaded and the cached drawable
			// returns before the task is reached; assertSame proves the cell shows that very
			// object.
			assertSame(ImageLoader.getInstance(activity).loadDrawable(AppHost.PHOTO_DIR + files[i], null), shown);
			// GlideConfiguration, registered in the manifest, asks Glide for ARGB_8888.
			assertEquals(Bitmap.Config.ARGB_8888, shown.getBitmap().getConfig());
		}
	}

	@Test
	public void destroyedIndexReleasesItsAdapter() throws Exception {
		ActivityController<? extends Activity> controller = AppHost.launch();
		RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
		// The RecyclerView is held outside the activity so it can still be checked once the
		// activity is destroyed.
		controller.pause().stop().destroy();
		assertNull(recycler.getAdapter());
	}
}
