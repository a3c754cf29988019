package android.app.wallpaper;

/**
 * Test-side stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
 * members, so WallpaperManager cannot load on SDK 35 without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
