package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its signatures; the
 * SDK 35 jar it runs on lacks it, so WallpaperManager could not load in tests without this empty
 * placeholder.
 */
public final class WallpaperDescription {
}
