/*
 * Drives the photo screen, Gallery192076_Content, both from the index and directly by intent. It
 * covers the tap that opens it at a photo; paging through photos with their titles, captions and
 * images; the caption toggle across pages and recreation; Up back to the index; the fallback for a
 * bad start index; and the options menu's items.
 */
package com.mivorio.dev796653.app917952;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {
	@Test
	public void tappedThumbnailOpensThePhotoScreenAtThatPhoto() throws Exception {
		Activity index = AppHost.launch().get();
		RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
		// Child 2 is the third cell; clicking it should start the photo screen at that position.
		recycler.getChildAt(2).performClick();
		// Robolectric records started activities instead of running them, so the intent is read
		// back here.
		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery192076_Content.class.getName(), started.getComponent().getClassName());
		// The recorded intent is replayed, so the position travels the same way it would on a
		// device.
		Gallery192076_Content activity = AppHost.openPhotoScreen(started).get();
		assertEquals(2, activity.pager.getCurrentItem());
	}

	@Test
	public void pagingShowsEachPhotoWithItsTitleAndCaption() throws Exception {
		Gallery192076_Content activity = AppHost.openPhotoScreen(AppHost.photoIntent(0)).get();
		String[] titles = activity.getResources().getStringArray(R.array.Gallery192076_photo_titles);
		String[] captions = activity.getResources().getStringArray(R.array.Gallery192076_photo_captions);
		// The adapter is expected to hold three photos; the loop walks the titles array.
		assertEquals(3, activity.pager.getAdapter().getCount());
		for (int position = 0; position < titles.length; position++) {
			activity.pager.setCurrentItem(position);
			// idle lets the pager create and attach the page's fragment before its view is read.
			shadowOf(Looper.getMainLooper()).idle();
			View page = AppHost.page(activity, position);
			assertEquals(titles[position], ((TextView) page.findViewById(R.id.title)).getText().toString());
			assertEquals(captions[position], ((TextView) page.findViewById(R.id.caption)).getText().toString());
			ImageView photo = (ImageView) page.findViewById(R.id.photo);
			// The page's photo may still be decoding, so the looper is pumped until it shows.
			assertTrue(AppHost.idleUntil(() -> photo.getDrawable() != null));
		}
		assertEquals(activity.getString(R.string.Gallery192076_activity_title),
				activity.getSupportActionBar().getTitle());
	}

	@Test
	public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
		ActivityController<Gallery192076_Content> controller = AppHost.openPhotoScreen(AppHost.photoIntent(0));
		Gallery192076_Content activity = controller.get();
		// clickMenuItem runs the activity's handler for the captions item, which should turn
		// captions off.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
		// The visible page is checked without any wait.
		assertEquals(View.GONE, AppHost.page(activity, 0).findViewById(R.id.caption_area).getVisibility());
		// The next page, alive beside the visible one, fades out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Checked after one second of looper time, which covers the 300 ms fade and its end action
		// that sets GONE.
		assertEquals(View.GONE, AppHost.page(activity, 1).findViewById(R.id.caption_area).getVisibility());

		// recreate saves and rebuilds the activity as a configuration change does, and the
		// fragments return from saved state with their arguments.
		activity = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		// PhotoViewerFragment keeps the caption state in its arguments, which come back with the
		// fragment.
		assertEquals(View.GONE, AppHost.page(activity, 0).findViewById(R.id.caption_area).getVisibility());
		// A page created after the toggle follows it.
		activity.pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, AppHost.page(activity, 2).findViewById(R.id.caption_area).getVisibility());

		// A second click turns captions back on, and page 2, now the visible page, is checked at
		// once.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
		assertEquals(View.VISIBLE, AppHost.page(activity, 2).findViewById(R.id.caption_area).getVisibility());
	}

	@Test
	public void upReturnsToTheIndexFromBelowTheActionBar() {
		Gallery192076_Content activity = AppHost.openPhotoScreen(AppHost.photoIntent(1)).get();
		ActionBar actionBar = activity.getSupportActionBar();
		// Up is displayed because the photo screen has a reachable parent.
		assertNotEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		int[] location = new int[2];
		activity.pager.getLocationInWindow(location);
		assertTrue(actionBar.getHeight() > 0);
		// The pager's top must be at or below the bar's bottom edge, so the bar does not cover the
		// photo.
		assertTrue(location[1] >= actionBar.getHeight());

		// MivorioActivity handles home by starting the first parent with CLEAR_TOP and then
		// finishing.
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery192076.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingOrWrongIndexOpensAtTheFirstPhoto() {
		Intent missing = new Intent(RuntimeEnvironment.getApplication(), Gallery192076_Content.class);
		// With no extra, the screen opens at position 0.
		assertEquals(0, AppHost.openPhotoScreen(missing).get().pager.getCurrentItem());
		// An extra under the right key but of the wrong type must also give position 0.
		Intent wrong = new Intent(missing).putExtra("index_position", "2");
		assertEquals(0, AppHost.openPhotoScreen(wrong).get().pager.getCurrentItem());
	}

	@Test
	public void optionsMenuHoldsCaptionsWallpaperAndShareWithItsIcon() {
		Gallery192076_Content activity = AppHost.openPhotoScreen(AppHost.photoIntent(0)).get();
		// The menu the activity built, read back from its shadow.
		android.view.Menu menu = shadowOf(activity).getOptionsMenu();
		assertNotNull(menu.findItem(R.id.captions));
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.share).getIcon());
	}
}
