// Host-side fix: Robolectric 4.18.1's WallpaperManager on sdk 35 needs this class, which
// android-all 15 lacks. It is on the test class path only.
package android.app.wallpaper;

/**
 * Has no members; only its presence on the class path matters.
 */
public final class WallpaperDescription {
}
