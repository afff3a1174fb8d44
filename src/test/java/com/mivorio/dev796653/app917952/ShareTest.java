/*
 * Shares photos from the index and from the photo screen, then reads them back through the app's
 * FileAssetProvider as a receiving app would. assertSharedPhoto checks the chooser and the
 * ACTION_SEND inside it, and compares the streamed bytes with the asset. The long-press test on
 * the photo screen also checks the provider's type, its typed descriptor and its query row, and
 * the last test checks the error for an asset that does not exist.
 */
package com.mivorio.dev796653.app917952;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Content URI prefix of the provider; appending an asset path to it names that asset.
	 */
	private static final String AUTHORITY = "content://com.mivorio.dev796653.app917952.provider.FileAssetProvider/";
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Checks the share chooser the screen started, reads the shared photo back as the receiving
	 * app would, and returns its URI.
	 */
	private Uri assertSharedPhoto(Activity activity, int position) throws Exception {
		// The share starts a chooser, which is recorded rather than run.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(app.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The ACTION_SEND intent travels inside the chooser as EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Example: position 1 gives AUTHORITY + PHOTO_DIR + the second name in photo_files.
		assertEquals(Uri.parse(AUTHORITY + AppHost.photo(position)), uri);
		// The bytes must match the asset exactly.
		assertArrayEquals(AppHost.assetBytes(AppHost.photo(position)),
				AppHost.readAll(app.getContentResolver().openInputStream(uri)));
		return uri;
	}

	@Test
	public void indexLongPressSharesThePhoto() throws Exception {
		Activity activity = AppHost.launch().get();
		// Child 1 is the second cell, matched with photo 1 below.
		View cell = ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1);
		// The long-press menu's item in group 3 is selected directly, as a tap on it would;
		// onContextItemSelected must consume it.
		assertTrue(activity.onContextItemSelected(AppHost.longPressItem(cell, 3)));
		assertSharedPhoto(activity, 1);
	}

	@Test
	public void photoScreenShareItemSharesTheVisiblePhoto() throws Exception {
		Gallery192076_Content activity = AppHost.openPhotoScreen(AppHost.photoIntent(2)).get();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
		assertSharedPhoto(activity, 2);
	}

	@Test
	public void photoScreenLongPressSharesThePhoto() throws Exception {
		Gallery192076_Content activity = AppHost.openPhotoScreen(AppHost.photoIntent(0)).get();
		View photo = AppHost.page(activity, 0).findViewById(R.id.photo);
		assertTrue(activity.onContextItemSelected(AppHost.longPressItem(photo, 3)));
		Uri uri = assertSharedPhoto(activity, 0);

		ContentResolver resolver = app.getContentResolver();
		// getType answers without opening the file.
		assertEquals("image/jpeg", resolver.getType(uri));
		assertArrayEquals(AppHost.assetBytes(AppHost.photo(0)),
				AppHost.readAll(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
		// try-with-resources closes the cursor.
		try (Cursor row = resolver.query(uri, null, null, null, null)) {
			assertTrue(row.moveToFirst());
			// One row, whose display name and _data are both the URI's last segment and whose size
			// is the asset's byte count.
			assertEquals(1, row.getCount());
			assertEquals(uri.getLastPathSegment(), row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(AppHost.assetBytes(AppHost.photo(0)).length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
			assertEquals(uri.getLastPathSegment(), row.getString(row.getColumnIndex("_data")));
		}
	}

	@Test
	public void missingAssetIsReportedWithItsUri() throws Exception {
		Uri uri = Uri.parse(AUTHORITY + AppHost.PHOTO_DIR + "missing.jpg");
		try {
			// Opening a missing asset must throw FileNotFoundException.
			app.getContentResolver().openAssetFileDescriptor(uri, "r");
			fail();
		} catch (FileNotFoundException expected) {
			// The message is the unable_to_open_file string formatted with the URI.
			assertEquals(app.getString(R.string.unable_to_open_file, uri), expected.getMessage());
		}
	}
}
