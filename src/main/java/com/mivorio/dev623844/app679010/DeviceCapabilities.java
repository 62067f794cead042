/*
 * Answers whether the wallpaper may be set by asking the WallpaperManager of the application
 * instance, so it must run after the application's onCreate.
 */
package com.mivorio.dev623844.app679010;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceCapabilities {
    private DeviceCapabilities() {}

    /**
     * True when this device or user may not set a wallpaper. Older releases have no way to tell,
     * so they allow it.
     */
    public static boolean isWallpaperRestricted() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // From N on, a ban on setting the wallpaper for this user counts as restricted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed()) {
            return true;
        }
        // From M on, a device with no wallpaper support counts as restricted too.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported();
    }
}
