/*
 * Helpers that put the Robolectric app into a known state and reach into its screens. launch and
 * openPhotoScreen both reset process statics through newProcess and then build a fully set-up
 * activity. The other methods read thumbnails, pages, menus and assets, and idleUntil pumps the
 * main looper while Glide works on its own threads.
 */
package com.mivorio.dev796653.app917952;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The device around the app under Robolectric: a new process, a legacy MediaStore, and the
 * launcher's start.
 */
final class AppHost {
	/**
	 * Asset folder of the photos; file names from the string arrays are appended to it.
	 */
	static final String PHOTO_DIR = "Gallery192076/gallery_917952_796653_192076/";

	private AppHost() {
	}

	/**
	 * Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity, created,
	 * started and resumed.
	 */
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// The reset happens before the activity is built, so the activity starts with fresh
		// statics.
		newProcess();
		// Resolves the manifest's launcher activity, so the test follows the manifest instead of
		// naming a class.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Throws ClassNotFoundException if the manifest names a class that is not on the class
		// path.
		Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and visible in order.
		return Robolectric.buildActivity(activityClass, intent).setup();
	}

	/**
	 * Opens the photo screen with the intent the index starts it with.
	 */
	static ActivityController<Gallery192076_Content> openPhotoScreen(Intent intent) {
		newProcess();
		// Built straight from the intent, as if the index had started it.
		return Robolectric.buildActivity(Gallery192076_Content.class, intent).setup();
	}

	static Intent photoIntent(int index) {
		return new Intent(RuntimeEnvironment.getApplication(), Gallery192076_Content.class)
				.putExtra("index_position", index);
	}

	/**
	 * What the app finds when its process starts: a legacy device's MediaStore, where the
	 * system's would be, and no image loader or Glide yet. Robolectric keeps statics from test to
	 * test but empties the main thread's queue, so a decode that an earlier test left running would
	 * never finish, and later loads of that photo would wait on it.
	 */
	private static void newProcess() {
		// Registers LegacyMediaStoreProvider under "media", the authority MediaStore uses.
		Robolectric.setupContentProvider(LegacyMediaStoreProvider.class, "media");
		try {
			// Nulled fields make the next getInstance calls build a new ImageLoader and a new
			// Glide with empty caches.
			clear(ImageLoader.class, null, "instance");
			clear(Glide.class, null, "glide");
			// applicationManager is an instance field, so it is cleared on the retriever
			// singleton; otherwise it would keep the request manager made before the reset.
			clear(RequestManagerRetriever.class, RequestManagerRetriever.get(), "applicationManager");
		} catch (ReflectiveOperationException e) {
			// A missing field stops the test instead of letting it run on stale statics.
			throw new IllegalStateException(e);
		}
	}

	private static void clear(Class<?> owner, Object object, String name)
			throws ReflectiveOperationException {
		// getDeclaredField finds only fields declared by that class, private ones included, and
		// setAccessible opens them for writing.
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		// object is null for static fields.
		field.set(object, null);
	}

	/**
	 * The view of the photo screen's live page at a position.
	 */
	static View page(Gallery192076_Content activity, int position) {
		Fragment fragment = activity.pagerAdapter.fragmentRefs.get(position).get();
		return fragment.getView();
	}

	static ImageView thumbnail(RecyclerView recycler, int position) {
		// findViewHolderForAdapterPosition gives null for a cell that is not laid out, so the
		// position must be on screen.
		return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView
				.findViewById(R.id.thumbnail);
	}

	static boolean allThumbnailsSet(RecyclerView recycler) {
		// Walks every adapter position, so all cells must be laid out at once.
		for (int position = 0; position < recycler.getAdapter().getItemCount(); position++) {
			if (thumbnail(recycler, position).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The asset path of a photo.
	 */
	static String photo(int position) {
		// Uses the photo_files array, whereas the index's thumbnails come from photo_index_files.
		return PHOTO_DIR + RuntimeEnvironment.getApplication().getResources()
				.getStringArray(R.array.Gallery192076_photo_files)[position];
	}

	/**
	 * Runs the main thread until the condition holds, for ten seconds at most: Glide decodes on
	 * its own threads.
	 */
	static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Measured in real time, since the decode threads do not run on the looper's clock.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// idle runs every task now due on the main looper, including Glide's delivery of
			// finished decodes.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			// Checked after the condition, so the last pass before the deadline still counts.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Sleeping gives the decode threads time instead of spinning.
			Thread.sleep(10);
		}
	}

	/**
	 * The item of a group in the menu that a long press on the view opens.
	 */
	static MenuItem longPressItem(View view, int groupId) {
		// ContextMenuBuilder supplies a ContextMenu that createContextMenu can fill.
		ContextMenu menu = new ContextMenuBuilder(view.getContext());
		// Calls the view's own handler and then its context-menu listener, which
		// registerForContextMenu set to the activity.
		view.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			// The first item in the group is returned, or null when the group has none.
			if (menu.getItem(i).getGroupId() == groupId) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	static byte[] readAll(InputStream in) throws IOException {
		// try-with-resources closes the caller's stream even when reading fails.
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies until the end of the stream.
			stream.transferTo(out);
			return out.toByteArray();
		}
	}

	static byte[] assetBytes(String path) throws IOException {
		// The raw asset bytes, which the shared copies are compared with.
		return readAll(RuntimeEnvironment.getApplication().getAssets().open(path));
	}
}
