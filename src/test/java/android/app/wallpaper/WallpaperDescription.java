/*
 * Empty stand-in, for the tests only, of an Android 16 (SDK 36) class that Robolectric 4.18.1's
 * WallpaperManager shadow names: without it the host cannot load WallpaperManager at SDK 35.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
