package android.app.wallpaper;

/**
 * Test class path only. Robolectric 4.18.1's WallpaperManager shadow names this class (new in
 * Android 16) in its method signatures, and android-all 15 lacks it, so WallpaperManager could not
 * load under SDK 35 without this empty one.
 */
public final class WallpaperDescription {
}
