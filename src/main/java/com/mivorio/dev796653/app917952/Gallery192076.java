package com.mivorio.dev796653.app917952;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index screen. It shows asset thumbnails in a grid or a list. A tap opens the photo's
 * detail activity, and a long press offers wallpaper and share entries.
 */
public class Gallery192076 extends MivorioActivity implements OnPhotoClickListener {
	/**
	 * Helper used to check whether the parent activity can be reached.
	 */
	private static MivorioActivity.ParentHelper activityHelper = new MivorioActivity.ParentHelper();
	/**
	 * Flag used to control if the share picture option is enabled.
	 */
	private static boolean canShare = true;
	/**
	 * Flag used to control if the set-as wallpaper option is enabled.
	 */
	private static boolean canSetWallpaper = !FeatureFlags.isDeviceRestricted();
	/**
	 * The adapter used to provide access to the images for this gallery.
	 */
	PhotoAdapter adapter;
	/**
	 * The application theme.
	 */
	int themeId = -1;
	/**
	 * The view used to show the photo index.
	 */
	protected RecyclerView recyclerView;
	/**
	 * The layout manager used to manage the photo list.
	 */
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Request code used when asking for permissions.
	 */
	int permissionRequestCode;
	/**
	 * The index of the file to be used for the desired wallpaper after the
	 * request has been made for the WRITE_EXTERNAL_STORAGE permission.
	 */
	private int pendingItemId;
	/**
	 * Position chosen by the user for a set as wallpaper request.
	 */
	private int pendingIndex = -1;
	/**
	 * Internal flag used to indicate that a wallpaper change has been
	 * initiated. Used to report success of the operation to the user.
	 */
	private boolean wallpaperSetInProgress = false;
	/**
	 * Responsible for receiving broadcast messages from the system when the
	 * desktop wallpaper has changed.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Size of the thumbnails to be shown on-screen.
	 */
	private int thumbnailSize = 0;
	/**
	 * Number of columns to show in the photo grid.
	 */
	private int columnCount = 0;
	/**
	 * Controls how the thumbnails are displayed. 0 - Single column. 1 -
	 * Multiple columns (number depends on screen width and size of
	 * thumbnails).
	 */
	private int layoutType = 1;

	/**
	 * Called when a photo is tapped by the user. Displays the photo as part of
	 * a slideshow.
	 * 
	 * @param index
	 *            Index of the selected photo.
	 */
	@Override
	public final void onPhotoClick(int index) {
		// The detail activity is looked up by name. If that class is absent, a tap does nothing.
		try {
			Class<?> c = Class
					.forName("com.mivorio.dev796653.app917952.Gallery192076_Content");
			Intent intent = new Intent(this, c);
			// CLEAR_TOP reuses an existing detail activity on the stack instead of stacking
			// another copy of it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException cnfe) {
		}
	}

	/**
	 * Utility method used to save a photo from assets to the EXTERNAL_STORAGE
	 * device path.
	 * 
	 * @param index
	 *            Index of the photo to be saved.
	 * @param forWallpaper
	 *            True if this image is intended to be used as the desktop
	 *            wallpaper. False otherwise.
	 * @return The Uri of the new file, or null if the photo path is empty. When
	 *         the copy fails, no file stands at the returned Uri.
	 */
	private Uri saveToPictures(int index, boolean forWallpaper) {
		// uri stays null when the photo path is empty or cannot be parsed.
		Uri uri = null;
		String assetFileName = getPhotoPath(index);
		if (assetFileName != "") {
			Uri assetUri = Uri.parse(assetFileName);
			if (assetUri != null) {
				String displayName = assetUri.getLastPathSegment();
				// The extension keeps its leading dot, so "a.png" gives ".png".
				String extension = displayName.substring(displayName
						.lastIndexOf("."));
				// Wallpaper copies always use the base name "wallpaper" and keep only the asset's
				// extension. Other copies keep the asset's own name.
				if (forWallpaper) {
					if ((displayName == null) || ("".equals(displayName))) {
						displayName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = displayName.substring(displayName
								.lastIndexOf("."));
						displayName = "wallpaper";
					}
				} else {
					if ((displayName == null) || ("".equals(displayName))) {
						displayName = "image";
						extension = ".jpg";
					}
				}
				File baseDir = null;
				// getExternalStoragePublicDirectory exists from FROYO on. Older releases build the
				// same Pictures subfolder by hand under the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					baseDir = new File(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Free Fire wallpapers");
				} else {
					baseDir = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator
							+ "Free Fire wallpapers");
				}
				if (!baseDir.exists()) {
					baseDir.mkdirs();
				}
				File file = null;
				String path = baseDir.getAbsolutePath();
				if (path != null) {
					path = buildUniqueFileUrl(path, displayName, extension);
				}
				if (path != null) {
					uri = Uri.parse(path);
					if (uri != null) {
						file = new File(uri.getPath());
					}
				}
				if (file != null) {
					try {
						// AssetManager.openFd works only for assets stored uncompressed in the
						// package. Any IOException is caught below, and the partial copy is
						// deleted, so no file stands at the returned path.
						copyAssetToFile(
								getResources().getAssets()
										.openFd(assetFileName), file);
						// Send a notification to the media scanner.
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						// Asks the media scanner to index the new file so that it shows in
						// galleries and can be found through MediaStore.
						sendBroadcast(intent);
					} catch (java.io.IOException ioe) {
						ioe.printStackTrace();
						file.delete();
					}
				}
			}
		}
		return (uri);
	}

	/**
	 * Utility method used to build an EXTERNAL_STORAGE Uri for an image saved
	 * in the default pictures directory.
	 * 
	 * @param baseDir
	 *            Location for the new photo.
	 * @param file
	 *            Base name of the photo.
	 * @param extension
	 *            Extension to be used when saving the photo.
	 * @return String URI.
	 */
	private static String buildUniqueFileUrl(String baseDir, String file,
			String extension) {
		String filename = file + extension;
		boolean exists = true;
		int count = 0;
		File newFile = new File(baseDir, filename);
		// Probes for a free name by appending a counter. If "wallpaper.png" exists, it tries
		// "wallpaper1.png", then "wallpaper2.png", and so on, until a name is free.
		while (exists) {
			exists = newFile.exists();
			if (exists) {
				++count;
				// Search for the next available
				// name ending in a number.
				filename = file + count + extension;
				newFile = new File(baseDir, filename);
			}
		}
		return "file://" + baseDir + File.separator + filename;
	}

	/**
	 * Utility method used to copy an image from assets to EXTERNAL_STORAGE.
	 * 
	 * @param assetFile
	 *            Input file.
	 * @param copyFile
	 *            Output file.
	 * @throws java.io.IOException
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFile,
			File copyFile) throws java.io.IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8 * 1024];
			int read;
			in = new BufferedInputStream(assetFile.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(copyFile));
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (java.io.IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			// The streams are closed even when copying fails. An exception thrown while closing
			// replaces any exception already in flight.
			try {
				if (null != in) {
					in.close();
				}
				if (null != out) {
					out.close();
				}
			} catch (java.io.IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	/**
	 * Retrieves the file path for a photo.
	 * 
	 * @param index
	 *            Index of the desired photo.
	 * @return String file path for the indexed photo.
	 */
	private String getPhotoPath(int index) {
		String[] photoFileNames = getResources().getStringArray(
				R.array.Gallery192076_photo_files);
		String path = "";
		// The paths here come from Gallery192076_photo_files, but the adapter draws its thumbnails
		// from Gallery192076_photo_index_files. Adapter positions are used as indexes into this
		// array, so both arrays must list the photos in the same order and this one must be at
		// least as long. An empty entry leaves the path empty, which callers treat as no photo.
		if (photoFileNames[index] != "") {
			path += "Gallery192076/gallery_917952_796653_192076/"
					+ photoFileNames[index];
		}
		return path;
	}

	/**
	 * Sets the desired photo as the new desktop wallpaper.
	 * 
	 * @param index
	 *            Index of the photo chosen by user.
	 */
	private void setAsWallpaper(int index) {
		if (canSetWallpaper) {
			// A direct setStream from the asset is used only below GINGERBREAD when
			// WallpaperCompat reports no usable chooser. Otherwise the asset is first copied to
			// storage and offered to other apps through ACTION_ATTACH_DATA.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
					&& (!WallpaperCompat.canUseChooser())) {
				// Older versions of Android set the wallpaper directly.
				String source = getPhotoPath(index);
				if (source != "") {
					try {
						// The flag is raised before setStream so that the ACTION_WALLPAPER_CHANGED
						// broadcast produces the success toast. It is cleared again when opening
						// or setting the stream fails.
						wallpaperSetInProgress = true;
						InputStream is = getResources().getAssets().open(source);
						WallpaperManager wallpaperManager = WallpaperManager
								.getInstance(this);
						try {
							wallpaperManager.setStream(is);
						} finally {
							is.close();
						}
						// Note that at this point it cannot be assumed
						// that the change was successful.
						getActivityTitleForAnalytics();
					} catch (java.io.IOException ioexception) {
						wallpaperSetInProgress = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			} else if (canSetWallpaper) {
				// Post GINGERBREAD get the media location from the media provider.
				String source = getPhotoPath(index);
				if (source != "") {
					// Within this branch canSetWallpaper is true, so the copy is always saved under
					// the base name "wallpaper" with the asset's extension.
					Uri uri = saveToPictures(index, canSetWallpaper);
					// For set as wallpaper, we should get the
					// media provider to share the new file.
					Uri contentUri = null;
					File imageFile = new File(uri.getPath());
					String filePath = imageFile.getAbsolutePath();
					// Looks up the MediaStore row for the saved path. The scan requested in
					// saveToPictures is asynchronous and may not have added the row yet, so when
					// nothing is found but the file exists, a row is inserted directly.
					Cursor cursor = getContentResolver()
							.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									new String[] { android.provider.MediaStore.Images.Media._ID },
									android.provider.MediaStore.Images.Media.DATA
											+ "=? ",
									new String[] { filePath }, null);
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor
								.getColumnIndex(android.provider.MediaStore.MediaColumns._ID));
						contentUri = Uri
								.withAppendedPath(
										android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										String.valueOf(id));
					} else if (imageFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(android.provider.MediaStore.Images.Media.DATA,
								filePath);
						contentUri = getContentResolver()
								.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										values);
					}
					if (cursor != null) {
						cursor.close();
					}
					if (null != contentUri) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(contentUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// The grant flags let the chosen app open the MediaStore content URI
						// without holding storage permission itself.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(intent,
								getString(R.string.set_as_chooser_title));
						chooserIntent
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try {
							// When no app accepts ACTION_ATTACH_DATA, this falls back to the
							// WallpaperCompat workaround or to setting the wallpaper directly from
							// the asset.
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException anfe) {
							// No wallpaper application either,
							// just do the best we can.
							if (WallpaperCompat.needsWorkaround()) {
								// Use the compatibility workaround.
								WallpaperCompat.applyWorkaround(this);
							} else {
								try {
									if (source != "") {
										wallpaperSetInProgress = true;
										InputStream is = getResources().getAssets()
												.open(source);
										WallpaperManager wallpaperManager = WallpaperManager
												.getInstance(this);
										try {
											wallpaperManager.setStream(is);
										} finally {
											is.close();
										}
										// Note that at this point it cannot be assumed
										// that the change was successful.
										getActivityTitleForAnalytics();
									}
								} catch (java.io.IOException ioexception) {
									wallpaperSetInProgress = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper,
											Toast.LENGTH_LONG).show();
								} catch (java.lang.NullPointerException npe) {
									// No wallpaper service?!
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the title to be used when sending this activity as a report to
	 * the analytics provider.
	 * 
	 * @return String used as the activity name sent as a report to the
	 *         analytics provider.
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(
				R.string.Gallery192076_activity_title);
	}

	/**
	 * Returns the type of object this activity represents.
	 * 
	 * @return String representing type of this class for analytics reporting.
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	/**
	 * Indicates whether this activity is responsible for handling its own
	 * custom window color, or if this is handled by the base class.
	 * 
	 * @return True if this activity handles its own custom window color.
	 *         Otherwise the base class handles this setting.
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Defines the names of the parent activity hierarchy.
	 * 
	 * @return Array of strings containing the parent class names.
	 */
	@Override
	public String[] getParentClassNamesArray() {
		return (getResources().getStringArray(R.array.activity_000_classes));
	}

	/**
	 * Indicates whether this activity is a detail activity.
	 * 
	 * @return True if this activity is a detail activity. False otherwise.
	 */
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * Checks if the parent activity hierarchy is reachable.
	 * 
	 * @return True if parent can be reached, false if it cannot be reached.
	 */
	@Override
	protected boolean isParentReachable() {
		return activityHelper.isReachable(this, "material");
	}

	/**
	 * Indicates whether the toolbar is enabled for this activity.
	 * 
	 * @return True if the toolbar is enabled.
	 */
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Handles menu item selection. Sub-classed here in order to allow access to
	 * the sharing options when the corresponding context menu entry is chosen
	 * by the user on the index.
	 * 
	 * @param item
	 *            MenuItem which has been selected by the user.
	 * @return True if the item has been processed; calls to super class
	 *         otherwise.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		int index = item.getItemId();
		// The item id carries the adapter position given to menu.add in onCreateContextMenu. It is
		// RecyclerView.NO_POSITION when the holder had no position, and then the item goes to the
		// base class.
		if (index != RecyclerView.NO_POSITION) {
			Intent intent = null;
			Uri uri = null;
			// Group 1 is the wallpaper entry, added only when canSetWallpaper is set. Group 3 is
			// the share entry, added only when canShare is set. Group 2 is consumed without doing
			// anything.
			switch (item.getGroupId()) {
			case 1:
				if (canSetWallpaper) {
					// Set as desktop wallpaper.
					permissionRequestCode = 2;
					pendingItemId = index;
					// Check write to storage permission.
					int permissionCheck = ContextCompat
							.checkSelfPermission(this,
									android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (PackageManager.PERMISSION_GRANTED != permissionCheck) {
						if (ActivityCompat
								.shouldShowRequestPermissionRationale(
										this,
										android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Show an explanation to the user *asynchronously*
							// -- don't block this thread waiting for the
							// user's response! After the user sees the
							// explanation, try again to request the permission.
							String filePermissionRequest = getString(R.string.file_save_permission_request);
							// Only the positive button goes on to request the permission. Any
							// other button just closes the dialog, and nothing is set.
							DialogInterface.OnClickListener dialogClick = new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialogInterface,
										int button) {
									switch (button) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat
												.requestPermissions(
														Gallery192076.this,
														new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
														permissionRequestCode);
										break;
									default:
										break;
									}
								}
							};
							new AlertDialog.Builder(this)
									.setMessage(filePermissionRequest)
									.setPositiveButton(android.R.string.ok, dialogClick)
									.setNegativeButton(android.R.string.cancel, dialogClick)
									.create().show();
						} else {
							// No explanation needed, we can request
							// the permission directly.
							ActivityCompat
									.requestPermissions(
											this,
											new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
											permissionRequestCode);
							// Result will be processed in
							// onRequestPermissionsResult().
						}
					} else {
						setAsWallpaper(pendingItemId);
					}
				}
				handled = true;
				break;
			case 2:
				handled = true;
				break;
			case 3:
				if (canShare) {
					// Share picture with another application.
					if (canShare) {
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						String assetFileName = getPhotoPath(index);
						if (assetFileName != "") {
							// The share URI is the provider authority followed by the asset path,
							// so the receiving app reads the image through that provider rather
							// than from storage.
							uri = Uri.parse("content://com.mivorio.dev796653.app917952.provider.FileAssetProvider/"
									+ assetFileName);
						}
						if (uri != null) {
							intent.putExtra(Intent.EXTRA_STREAM,
									uri);
							intent = Intent
									.createChooser(
											intent,
											getString(R.string.share_using));
						} else {
							intent = null;
						}
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
				handled = true;
				break;
			default:
				handled = super.onContextItemSelected(item);
				break;
			}
		} else {
			handled = super.onContextItemSelected(item);
		}
		return (handled);
	}

	/**
	 * Called when the activity is first created. Perform initialization here.
	 * 
	 * @param savedInstanceState
	 *            Previous state is returned here if the activity has been
	 *            restarted.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Register a receiver to catch wallpaper change
		// notifications.
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		// The receiver is registered here and unregistered in onDestroy. The two calls must stay
		// paired, or unregisterReceiver throws or the receiver leaks.
		registerReceiver(wallpaperReceiver, intentFilter);
		// The theme is resolved only once, while themeId still holds -1.
		if (themeId == -1) {
			themeId = ThemeIdResolver.resolve(this);
		}
		setToolbarTitle(R.string.Gallery192076_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (null != recyclerView) {
			// Determine sizing for the view from the display dimensions.
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// The thumbnail starts at a third of the shorter side, so there are at least three
			// columns. Both display dimensions must be at least 3 pixels, or thumbnailSize is 0
			// and the division below throws.
			thumbnailSize = Math.min(display.getWidth() / 3,
					display.getHeight() / 3);
			// Make sure we have enough thumbnails to exactly
			// fill the screen
			columnCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up so the columns fill the full width. With a 1000 x 2000
			// display, thumbnailSize starts at min(333, 666) = 333 and 1000 / 333 = 3, but 1000 /
			// 333.0 is about 3.003, so four columns are used and the thumbnail shrinks to 1000 / 4
			// = 250.
			if (columnCount < ((double) display.getWidth() / (double) thumbnailSize)) {
				++columnCount;
			}
			// Scale the thumbnails to fit the screen.
			thumbnailSize = display.getWidth() / columnCount;
			// Always use a fixed size.
			recyclerView.setHasFixedSize(true);
			// Set up for the layout type enabled
			// in flags.
			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new ColumnGridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			// Create the adapter to fill out the recycler view.
			adapter = new PhotoAdapter(this, thumbnailSize, this);
			// Add spacing between the items of the grid.
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new SpacingItemDecoration(this,
						4.0f));
			}
			recyclerView.setAdapter(adapter);
		}
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdBanner.load(this, adLayout);
	}

	/**
	 * Called to create the main menu.
	 * 
	 * @param menu
	 *            Main activity menu object.
	 * @return True if the menu is created.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdBanner.load(this, adLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Un-register for broadcast intents
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Called when a callback intent is received with the permission result.
	 * 
	 * @param requestCode
	 *            Code used to initiate request.
	 * @param permissions
	 *            Array of permissions requested - expects single
	 *            WRITE_EXTERNAL_STORAGE.
	 * @param grantResults
	 *            User choice
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 2: {
			// If request is cancelled,
			// the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(pendingItemId);
			}
			break;
		}
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Sets the main XML used to define the content for this screen.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Responsible for coordinating the adapting of the base list navigation
	 * variables to the RecyclerView.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		/**
		 * Array of photos to be used for this index.
		 */
		String[] photoFiles;
		/**
		 * Id of the photo file names resource.
		 */
		int photoFilesArrayId = R.array.Gallery192076_photo_index_files;
		/**
		 * Image loader helper used to load all necessary images.
		 */
		private ImageLoader imageLoader = null;
		/**
		 * Layout inflater used to create the views in the recycler.
		 */
		private final LayoutInflater inflater;
		/**
		 * Resources for this context.
		 */
		Resources resources;
		/**
		 * Size of the thumbnails to be shown on-screen.
		 */
		private int thumbnailSize = 0;
		/**
		 * Object which is to be notified when the user taps on a photo.
		 */
		private OnPhotoClickListener clickListener;

		/**
		 * Constructor for the photo adapter.
		 * 
		 * @param context
		 *            Context of parent activity.
		 * @param size
		 *            Size of the thumbnails.
		 * @param listener
		 *            Returns callbacks when user taps on image in the index.
		 */
		public PhotoAdapter(Context context, int size,
				OnPhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesArrayId);
			thumbnailSize = size;
			clickListener = listener;
		}

		/**
		 * Returns the number of items in the dataset that this adapter
		 * represents.
		 * 
		 * @return Size of the adapter.
		 */
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		/**
		 * Binds the ViewHolder supplied with the data at the position
		 * specified.
		 * 
		 * @param viewHolder
		 *            ViewHolder containing the necessary GUI elements for this
		 *            view. May be recycled information.
		 * @param position
		 *            The position of this view in the top level list adapter.
		 */
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
				int position) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			if ((null != holder) && (null != holder.thumbnail)) {
				// This folder prefix must match the one in getPhotoPath, or thumbnails and saved
				// or shared files would point at different assets.
				String path = "Gallery192076/gallery_917952_796653_192076/"
						+ photoFiles[position];
				ImageLoadTask imageLoadTask = new ImageLoadTask(
						holder.thumbnail, path);
				// The tag marks the view as waiting for this path. When loadDrawable returns a
				// drawable at once, it is shown immediately and the tag is cleared.
				holder.thumbnail.setTag(path);
				BitmapDrawable thumbnail = imageLoader.loadDrawable(path, imageLoadTask);
				if (null != thumbnail) {
					holder.thumbnail.setImageDrawable(thumbnail);
					holder.thumbnail.setTag(null);
				}
			}
		}

		/**
		 * Creates a new ViewHolder to be used as part of the base index
		 * adapter.
		 * 
		 * @param parent
		 *            ViewGroup of the parent.
		 * @param viewType
		 *            The type of the new view.
		 * @return Newly created view holder.
		 */
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(v, thumbnailSize, clickListener);
		}

		/**
		 * Provides a reference to the views for each data item.
		 */
		public static final class PhotoViewHolder extends
				RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {
			/**
			 * Thumbnail for display in the index.
			 */
			ImageView thumbnail = null;
			/**
			 * Object which is to be notified when the user taps on a photo.
			 */
			private OnPhotoClickListener clickListener;

			/**
			 * Constructor for the view holder.
			 * 
			 * @param v
			 *            View to be used for this holder.
			 * @param thumbnailSize
			 *            Size for the thumbnail image.
			 * @param listener
			 *            Returns callbacks when user taps on image in the
			 *            index.
			 */
			public PhotoViewHolder(View v, int thumbnailSize,
					OnPhotoClickListener listener) {
				super(v);
				clickListener = listener;
				v.setOnClickListener(this);
				// The long-press menu is attached only when at least one of its two entries can
				// appear.
				if (canSetWallpaper || canShare) {
					v.setOnCreateContextMenuListener(this);
				}
				thumbnail = v.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							thumbnailSize, thumbnailSize));
				}
			}

			/**
			 * Called when a view has been clicked.
			 * 
			 * @param v
			 *            The view that was clicked.
			 */
			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// The position may be -1 if the tap arrives while the list is being laid out
					// again. It is passed to the listener unchanged.
					int index = getAdapterPosition();
					clickListener.onPhotoClick(index);
				}
			}

			/**
			 * Create the menu shown when the user long-taps on this element.
			 * 
			 * @param menu
			 *            Context menu to construct.
			 * @param v
			 *            Context for the menu.
			 * @param menuInfo
			 *            Additional information.
			 */
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				int index = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// Group 1 and group 3 must match the cases in onContextItemSelected. The item id
				// is the adapter position.
				if (canSetWallpaper) {
					menu.add(1, index, 0,
							R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * Broadcast receiver used to receive notification that the wallpaper has
	 * been changed. Used in conjunction with the set as -> wallpaper option so
	 * that a toast can be put up to advise the user of success.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		/**
		 * Called when we receive confirmation of a wallpaper change.
		 * 
		 * @param context
		 *            Context.
		 * @param intent
		 *            Intent.
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only a change started from this screen gets a toast. Wallpaper changes made
			// elsewhere arrive here too, but they are ignored while the flag is clear. The flag is
			// cleared after one toast.
			if (wallpaperSetInProgress) {
				// Post a toast as confirmation
				// of the success of the call.
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperSetInProgress = false;
			}
		}
	}
}
