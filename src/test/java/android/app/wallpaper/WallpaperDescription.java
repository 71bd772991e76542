package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 type in
 * its method signatures, and the SDK 35 android-all has no such class, so WallpaperManager could
 * not load without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
