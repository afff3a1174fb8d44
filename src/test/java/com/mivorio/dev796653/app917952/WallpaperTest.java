/*
 * Drives the set-as-wallpaper flow of both screens under Robolectric and checks each path it can
 * take. With the storage permission granted, the photo's asset must be copied under the public
 * Pictures folder, scanned, found in MediaStore and offered through an ATTACH_DATA chooser;
 * assertAttachChooser reads this back from the started activities, the broadcast log and the
 * content resolver. Other tests cover the permission request, its rationale dialog, copy naming
 * and the fallbacks when the chooser cannot start.
 */
package com.mivorio.dev796653.app917952;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * Tests grant this up front to go straight to the chooser, or leave it out to see the screens
	 * request it.
	 */
	private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The two screens, each opened at its first photo, and their usual way to ask for it as the
	 * wallpaper.
	 */
	enum Screen {
		/**
		 * Asking long-presses the recycler's first child and passes the menu item
		 * AppHost.longPressItem returns for it with 1 to onContextItemSelected.
		 */
		INDEX {
			Activity open() throws Exception {
				return AppHost.launch().get();
			}

			void askForWallpaper(Activity activity) {
				View cell = ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0);
				activity.onContextItemSelected(AppHost.longPressItem(cell, 1));
			}
		},
		/**
		 * Opened at position 0 and asked through the set_as_wallpaper options item, so in the
		 * loops below both screens end on photo(0).
		 */
		PHOTO {
			Activity open() {
				return AppHost.openPhotoScreen(AppHost.photoIntent(0)).get();
			}

			void askForWallpaper(Activity activity) {
				shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
			}
		};

		abstract Activity open() throws Exception;

		abstract void askForWallpaper(Activity activity);
	}

	/**
	 * Checks the chooser the screen started: ATTACH_DATA for images, with read and write grants, on
	 * the MediaStore row of a copy of the asset in the public Pictures folder. Returns the copy.
	 */
	private File assertAttachChooser(Activity activity, String asset) throws Exception {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// FLAG_GRANT_READ_URI_PERMISSION is 1 and FLAG_GRANT_WRITE_URI_PERMISSION is 2, so masking
		// with 3 checks both grants and ignores any other flags.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
				attach.getFlags() & 3);
		// The copy is the file whose media scan was asked for.
		Intent scan = null;
		// Keeps the last scan request, so after a second ask the newer copy is checked; with none,
		// scan stays null and the next line fails the test.
		for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
			if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())) {
				scan = broadcast;
			}
		}
		File copy = new File(scan.getData().getPath());
		// The copy must sit in a folder directly inside Pictures, so its grandparent is the
		// Pictures directory.
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				copy.getParentFile().getParentFile());
		assertArrayEquals(AppHost.assetBytes(asset), Files.readAllBytes(copy.toPath()));
		// Looks up the copy's row by absolute path; the ATTACH_DATA data must be the content URI
		// of that _id, for example EXTERNAL_CONTENT_URI/1 for the first insert.
		try (Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "_data=?", new String[] { copy.getAbsolutePath() }, null)) {
			assertTrue(row.moveToFirst());
			assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					row.getLong(0)), attach.getData());
		}
		return copy;
	}

	@Test
	public void indexLongPressSetsWallpaperThroughTheChooser() throws Exception {
		shadowOf(app).grantPermissions(PERMISSION);
		Activity activity = Screen.INDEX.open();
		Screen.INDEX.askForWallpaper(activity);
		assertAttachChooser(activity, AppHost.photo(0));
	}

	@Test
	public void photoScreenOptionsItemSetsWallpaperThroughTheChooser() throws Exception {
		shadowOf(app).grantPermissions(PERMISSION);
		Gallery192076_Content activity = AppHost.openPhotoScreen(AppHost.photoIntent(1)).get();
		// clickMenuItem returns whether the activity handled the item, so this also proves the
		// photo screen's menu answers set_as_wallpaper.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
		assertAttachChooser(activity, AppHost.photo(1));
	}

	@Test
	public void photoScreenLongPressSetsWallpaperThroughTheChooser() throws Exception {
		shadowOf(app).grantPermissions(PERMISSION);
		Gallery192076_Content activity = AppHost.openPhotoScreen(AppHost.photoIntent(2)).get();
		View photo = AppHost.page(activity, 2).findViewById(R.id.photo);
		activity.onContextItemSelected(AppHost.longPressItem(photo, 1));
		assertAttachChooser(activity, AppHost.photo(2));
	}

	@Test
	public void permissionIsRequestedAndOnlyAGrantGoesOn() throws Exception {
		// Without a grant, asking must start the system permission screen; a denial then starts
		// nothing, and only a grant with the same request code reaches the chooser.
		for (Screen screen : Screen.values()) {
			Activity activity = screen.open();
			screen.askForWallpaper(activity);
			assertEquals(PERMISSION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
			// The system's permission screen, not the chooser.
			assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
					shadowOf(activity).getNextStartedActivity().getAction());
			String[] permissions = { PERMISSION };
			int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
			activity.onRequestPermissionsResult(requestCode, permissions,
					new int[] { PackageManager.PERMISSION_DENIED });
			assertNull(shadowOf(activity).getNextStartedActivity());
			activity.onRequestPermissionsResult(requestCode, permissions,
					new int[] { PackageManager.PERMISSION_GRANTED });
			assertAttachChooser(activity, AppHost.photo(0));
		}
	}

	@Test
	public void rationaleDialogRequestsOnOkOnly() throws Exception {
		// With a rationale to show, asking opens a dialog first instead of requesting at once.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
		for (Screen screen : Screen.values()) {
			Activity activity = screen.open();
			screen.askForWallpaper(activity);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(activity).getLastRequestedPermission());

			// A second ask shows a fresh dialog, and only its positive button sends the request.
			screen.askForWallpaper(activity);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(PERMISSION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		}
	}

	@Test
	public void secondCopyTakesTheNextFreeName() throws Exception {
		shadowOf(app).grantPermissions(PERMISSION);
		Activity activity = Screen.PHOTO.open();
		Screen.PHOTO.askForWallpaper(activity);
		// The first copy takes wallpaper.jpg; as that file still exists, the second ask must take
		// wallpaper1.jpg rather than overwrite it.
		assertEquals("wallpaper.jpg", assertAttachChooser(activity, AppHost.photo(0)).getName());
		Screen.PHOTO.askForWallpaper(activity);
		assertEquals("wallpaper1.jpg", assertAttachChooser(activity, AppHost.photo(0)).getName());
	}

	@Test
	public void withoutChooserTheWallpaperIsSetAndTheSystemsBroadcastShowsOneToast() throws Exception {
		shadowOf(app).grantPermissions(PERMISSION);
		// Makes startActivity throw when no activity resolves the intent, so the ATTACH_DATA
		// chooser cannot start and the screens must set the wallpaper themselves.
		shadowOf(app).checkActivities(true);
		for (Screen screen : Screen.values()) {
			ShadowToast.reset();
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
			wallpaperManager.clear();
			Activity activity = screen.open();
			// A change this screen didn't start shows no toast.
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, ShadowToast.shownToastCount());

			screen.askForWallpaper(activity);
			// The ask itself sets the system bitmap; the two broadcasts then repeat the system's
			// change notice, and only one toast may follow.
			assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
			activity.finish();
		}
	}

	@Test
	public void withoutChooserTheSystemsWallpaperPickerOpensWhenThere() throws Exception {
		shadowOf(app).grantPermissions(PERMISSION);
		shadowOf(app).checkActivities(true);
		ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
		// Registers a picker for SET_WALLPAPER with the DEFAULT category, which implicit
		// startActivity calls need to match; when the chooser cannot start, the screens must open
		// it.
		ComponentName picker = new ComponentName("com.example.wallpaper", "com.example.wallpaper.Picker");
		packageManager.addActivityIfNotPresent(picker);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		packageManager.addIntentFilterForActivity(picker, filter);
		for (Screen screen : Screen.values()) {
			Activity activity = screen.open();
			screen.askForWallpaper(activity);
			assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
		}
	}
}
