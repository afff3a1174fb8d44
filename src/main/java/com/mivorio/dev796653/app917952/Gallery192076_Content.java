/*
 * Shows the bundled photos in a swipeable pager. The photos' file names, titles and captions come
 * from three parallel string arrays indexed by page position. The adapter builds one viewer
 * fragment per page and keeps weak references to them by position, so the caption toggle and the
 * page callbacks can reach live fragments and apply the shared caption state. A wallpaper request
 * first passes a storage-permission check, then copies the asset into a public pictures folder,
 * registers it with the media store and offers a "set as" chooser, falling back to writing the
 * asset straight to the wallpaper. Sharing sends a content URI built from the asset path, and
 * caption state survives recreation under the "CaptionState" bundle key.
 */
package com.mivorio.dev796653.app917952;

import android.Manifest;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev796653.app917952.ads.AdPosition;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery192076_Content extends MivorioActivity
    implements ViewPager.OnPageChangeListener {
    /**
     * When true, onCreate moves the pager to the page given by the launching intent's
     * "index_position" extra.
     */
    private boolean restoreIndex = true;
    /**
     * Read once at construction from the feature flag; it gates the wallpaper menu entries and
     * both wallpaper paths.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * One instance is kept so that onDestroy unregisters the same receiver that onCreate
     * registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Raised by setWallpaper just before writing the stream and lowered by the receiver after its
     * toast, or by setWallpaper on an IOException, so only a direct set produces the success
     * toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption visibility shared by every page: it starts from captionsEnabled, is flipped by the
     * captions menu item and is persisted under "CaptionState".
     */
    private boolean captionState = captionsEnabled;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    private ImageLoader imageLoader = null;
    int initialPosition = -1;
    /**
     * Set to 2 by ensureStoragePermission and read by the rationale dialog's OK button, so that
     * request also lands in case 2 of onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();

    /**
     * Creates page fragments from the three string arrays and records each instantiated fragment
     * in fragmentRefs, so the activity can find live pages by position.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The weak references let destroyed fragments be collected, and an entry can outlive its
         * fragment with a cleared referent, so every reader must null-check get().
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            // FragmentStatePagerAdapter returns the fragment already held for this position if
            // there is one, and otherwise creates it through getItem.
            Object obj = super.instantiateItem(parent, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                // Any earlier reference for the same position is cleared before it is replaced, so
                // only the newest fragment is tracked.
                WeakReference<Fragment> ref = this.fragmentRefs.get(Integer.valueOf(position));
                if (ref != null) {
                    ref.clear();
                }
                this.fragmentRefs.put(Integer.valueOf(position), new WeakReference<Fragment>(fragment));
            }
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object viewObject) {
            super.destroyItem(container, position, viewObject);
            // The map entry stays in place and only its referent is cleared, so later lookups for
            // this position yield null.
            WeakReference<Fragment> ref = this.fragmentRefs.get(Integer.valueOf(position));
            if (ref != null) {
                ref.clear();
            }
        }

        /**
         * The page count is the length of the file-name array, and titles and captions are read
         * with the same position, so those arrays must be at least as long.
         */
        public int getCount() {
            return Gallery192076_Content.this.getResources().getStringArray(R.array.Gallery192076_photo_files).length;
        }

        public Fragment getItem(int position) {
            Resources res = Gallery192076_Content.this.getResources();
            if (res != null) {
                String[] fileNames = res.getStringArray(R.array.Gallery192076_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery192076_photo_titles);
                String[] details = res.getStringArray(R.array.Gallery192076_photo_captions);
                if (!(fileNames == null || titles == null || details == null)) {
                    // Each page gets its asset path under the gallery folder, its title and
                    // caption, the current caption state and the shared image loader, which
                    // onCreate must set before the adapter is attached.
                    return PhotoViewerFragment.newInstance("Gallery192076/gallery_917952_796653_192076/" + fileNames[position], titles[position], details[position], Gallery192076_Content.this.captionState, Gallery192076_Content.this.imageLoader);
                }
            }
            // Reached when the resources or any of the three arrays are null, leaving the pager
            // without a fragment for this position.
            return null;
        }
    }

    /**
     * Receives the system wallpaper-changed broadcast through the filter registered in onCreate.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            // Only a change started by setWallpaper produces the toast.
            if (Gallery192076_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery192076_Content.this.wallpaperPending = false;
            }
        }
    }

    @Override
    protected boolean isParentReachable() {
        // Parent navigation counts as reachable only when the theme helper reports the "material"
        // style.
        return themeHelper.isThemeStyle(this, "material");
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery192076_activity_title);
    }

    /**
     * Swaps each of the two unpinned detail styles, with and without a background image, for its
     * pinned counterpart; any other style is returned unchanged.
     */
    protected int getDetailOverridesResId() {
        int overridesResId = super.getDetailOverridesResId();
        if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return overridesResId;
    }

    protected boolean isDetailActivity() {
        return true;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key gives true, the same default that onCreate uses.
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the code ensureStoragePermission requests with. Only a grant continues to
            // the wallpaper flow, and a denial does nothing.
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Continues with the page that is showing when the result arrives, which may
                    // differ from the page showing at the request.
                    setAsWallpaper(this.pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setToolbarTitle(R.string.Gallery192076_activity_title);
        // A saved value takes precedence over captionsEnabled, and a bundle without the key yields
        // true.
        this.captionState = savedState != null ? savedState.getBoolean("CaptionState", true) : this.captionsEnabled;
        // The loader must exist before setAdapter below, because getItem passes it to every
        // fragment it creates.
        this.imageLoader = ImageLoader.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration is paired with unregisterReceiver in onDestroy, which throws
        // IllegalArgumentException for a receiver that is not registered.
        registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // 16dp becomes 32px at density 2.0 and 48px at density 3.0, truncated by the cast.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        // The activity takes the page callbacks itself so that captions follow the pages as they
        // scroll and settle.
        this.pager.setOnPageChangeListener(this);
        if (this.restoreIndex) {
            int index;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Both a missing extra and missing extras give -1, which leaves the pager on its
                // first page.
                index = extras.getInt("index_position", -1);
            } else {
                index = -1;
            }
            if (index != -1) {
                // The false argument jumps to the page without a smooth-scroll animation.
                this.pager.setCurrentItem(index, false);
            }
        }
        // onDelayedAdLoad repeats this same banner load into contentAdLayout.
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdPosition.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stores the caption state that onCreate and onRestoreInstanceState read back after
            // recreation.
            outState.putBoolean("CaptionState", this.captionState);
        }
    }

    /**
     * Switches on the group ids that onCreateContextMenu assigns: 1 is wallpaper and 3 is share,
     * while group 2 is consumed with no action. Any handled group returns true, even when its
     * feature is off or no share intent results; other groups go to super.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int position = this.pager.getCurrentItem();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    ensureStoragePermission();
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                if (this.shareEnabled) {
                    Intent shareIntent = createShareIntent(position);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Only enabled features get an item, each with group id 1 or 3 and item id 0, so
     * onContextItemSelected can tell them apart only by group.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Takes the chooser path from Gingerbread on, or when WallpaperCompat allows a chooser, and
     * otherwise sets the wallpaper directly. The chooser path copies the asset to public storage,
     * finds or creates a media store row for the copy, and offers an ATTACH_DATA chooser for that
     * row's URI.
     */
    private void setAsWallpaper(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.canUseChooser()) {
            if (this.wallpaperEnabled) {
                String assetPath = photoPath(position);
                if (assetPath != "") {
                    Uri uri = saveToPictures(position, this.wallpaperEnabled);
                    File file = new File(uri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks for an image row whose DATA column equals the copy's absolute path.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                    Uri contentUri;
                    // With no matching row, a new row is inserted only if the copy exists on disk;
                    // otherwise contentUri stays null and no chooser is started.
                    if (cursor == null || !cursor.moveToFirst()) {
                        if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absolutePath);
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            contentUri = null;
                        }
                    } else {
                        // An existing row is addressed by appending its _ID to the external images
                        // URI, so id 42 yields that URI ending in "/42".
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (contentUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        // The same type is also carried as a "mimeType" extra alongside the
                        // intent's data type.
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let the chosen app open the image.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // The chooser is started in a new task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // If no activity handles the chooser, the compat workaround is applied
                            // when it is needed; otherwise the asset is written directly, and a
                            // NullPointerException from that fallback is swallowed.
                            if (WallpaperCompat.needsWorkaround()) {
                                WallpaperCompat.applyWorkaround(this);
                            } else {
                                try {
                                    setWallpaper(position);
                                } catch (NullPointerException e3) {
                                }
                            }
                        }
                    }
                }
            }
        } else if (this.wallpaperEnabled) {
            // Before Gingerbread, without a usable chooser, the wallpaper is set straight from the
            // asset with no copy.
            setWallpaper(position);
        }
    }

    /**
     * Streams the asset straight into WallpaperManager, with no copy in external storage, and does
     * nothing when the position has no asset path.
     */
    private void setWallpaper(int position) {
        String assetPath = photoPath(position);
        if (assetPath != "") {
            try {
                // The flag is raised before setStream so that the change broadcast this causes
                // finds it set and shows the success toast.
                this.wallpaperPending = true;
                InputStream is = getResources().getAssets().open(assetPath);
                try {
                    WallpaperManager.getInstance(this).setStream(is);
                } finally {
                    // The finally block closes the asset stream even when setStream throws.
                    is.close();
                }
                getActivityTitleForAnalytics();
            } catch (IOException e2) {
                // Lowering the flag here means a later, unrelated wallpaper change produces no
                // success toast.
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Has three outcomes: with write permission already granted, it continues with the current
     * page; when a rationale is due, it shows a dialog whose OK button requests the permission;
     * otherwise it requests the permission at once. Both request routes return through case 2 of
     * onRequestPermissionsResult.
     */
    private void ensureStoragePermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Any other button dismisses the dialog without requesting.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery192076_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery192076_Content.this.permissionRequestCode);
                                return;
                            default:
                                return;
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setAsWallpaper(this.pager.getCurrentItem());
    }

    /**
     * Returns "" for an out-of-range position, so with three files, positions -1 and 3 both give
     * "". Otherwise it prefixes the gallery asset folder, and callers compare the result with ""
     * before using it.
     */
    private String photoPath(int position) {
        String[] paths = getResources().getStringArray(R.array.Gallery192076_photo_files);
        if (position < 0 || position >= paths.length || paths[position] == "") {
            return "";
        }
        return "Gallery192076/gallery_917952_796653_192076/" + paths[position];
    }

    /**
     * Wraps an ACTION_SEND intent of type image/jpeg in a "share using" chooser. The result is
     * null when sharing is disabled or the page has no asset path.
     */
    private Intent createShareIntent(int position) {
        if (this.shareEnabled) {
            Intent shareIntent = null;
            if (this.shareEnabled) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");
                String assetPath = photoPath(position);
                if (assetPath != "") {
                    // The stream URI is the provider authority followed by the asset path, so the
                    // provider receives the path that AssetManager can open.
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev796653.app917952.provider.FileAssetProvider/" + assetPath));
                    shareIntent = sendIntent;
                }
            }
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    private Uri saveToPictures(int position, boolean isWallpaper) {
        Uri fileUri = null;
        String assetPath = photoPath(position);
        File file = null;
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String lastPathSegment = uri.getLastPathSegment();
                // The extension runs from the last dot, so "a.png" gives ".png".
                int mark = lastPathSegment.lastIndexOf(".");
                String extension = lastPathSegment.substring(mark);
                String displayName;
                // For a wallpaper the base name is "wallpaper" with the asset's own extension, so
                // "a.png" is saved as wallpaper.png, or as wallpaper1.png if that name is taken.
                if (isWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        displayName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        displayName = "wallpaper";
                        extension = lastPathSegment.substring(mark);
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    displayName = "image";
                    extension = ".jpg";
                } else {
                    displayName = lastPathSegment;
                }
                // From Froyo on, the folder sits in the public Pictures directory; earlier, it is
                // built from the external storage root plus "Pictures".
                File baseDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Free Fire wallpapers") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Free Fire wallpapers");
                if (!baseDir.exists()) {
                    // mkdirs also creates any missing parent directories.
                    baseDir.mkdirs();
                }
                String absolutePath = baseDir.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUri(absolutePath, displayName, extension);
                }
                if (absolutePath != null) {
                    fileUri = Uri.parse(absolutePath);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(assetPath), file);
                        // The scan broadcast lets the media scanner index the copy, so that the
                        // media store query in setAsWallpaper can find a row for it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        // The partial copy is deleted, so the caller finds no file and stops.
                        file.delete();
                    }
                }
            }
        }
        return fileUri;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1, logging and rethrowing any
     * IOException. Closing the buffered output in finally flushes its last partial chunk, so the
     * file is complete only after that close.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File target) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(descriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(target));
            while (true) {
                int len = is.read(buf);
                if (len == -1) {
                    break;
                }
                os.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    private static String uniqueFileUri(String dirPath, String base, String extension) {
        int count = 0;
        String fileName = base + extension;
        File attempt = new File(dirPath, fileName);
        while (attempt.exists()) {
            fileName = base + (count + 1) + extension;
            attempt = new File(dirPath, fileName);
            count++;
        }
        return "file://" + dirPath + File.separator + fileName;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Flips the caption state, applies it with instant true to the visible page, and
            // applies it without the instant flag to every other page whose fragment is still
            // referenced. Pages without a live fragment pick up the state from getItem or the page
            // callbacks.
            case R.id.captions:
                this.captionState = !this.captionState;
                int currentItem = this.pager.getCurrentItem();
                updateFragmentAt(currentItem, this.captionState, true);
                int i = 0;
                while (i < this.pagerAdapter.getCount()) {
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = this.pagerAdapter.fragmentRefs.get(Integer.valueOf(i));
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
                    if (i == currentItem) {
                        i++;
                    } else if (pvf != null) {
                        pvf.setCaptionVisible(this.captionState, false);
                        i++;
                    } else {
                        i++;
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // Uses the same permission route as the context menu's wallpaper item.
                ensureStoragePermission();
                return true;
            case R.id.share:
                // Shares the page that is currently showing.
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items from the inflated menu are removed for disabled features rather than hidden.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // The share item is added in code with an icon, always shown in the app bar.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Applies the caption state to the page at position and the following page. position + 1 past
     * the last page is ignored by the range check in updateFragmentAt.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentAt(position, this.captionState, false);
        updateFragmentAt(position + 1, this.captionState, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Clears the pager's activeView before applying the caption state to the selected page.
     */
    @Override
    public void onPageSelected(int position) {
        this.pager.activeView = null;
        updateFragmentAt(position, this.captionState, false);
    }

    private void updateFragmentAt(int position, boolean captionShown, boolean instant) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // Goes through the adapter's instantiateItem, which returns the fragment already held
            // for this position when there is one and records it in fragmentRefs.
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                // The instant flag is passed through unchanged: the captions menu item passes
                // true, and the page callbacks pass false.
                fragment.setCaptionVisible(captionShown, instant);
            }
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdPosition.CONTENT);
    }
}
