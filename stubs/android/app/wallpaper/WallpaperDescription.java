package android.app.wallpaper;

/**
 * Stand-in for a framework class of Android 16 that SDK 35 lacks. Robolectric 4.18.1's shadow of
 * WallpaperManager names it in its method signatures, so without it WallpaperManager can't load
 * under Robolectric on SDK 35. On a device the framework's own class is used; the app never calls it.
 */
public final class WallpaperDescription {
}
