/*
 * Static checks for the ways a photo can become the wallpaper, plus a way to open the system
 * wallpaper picker. Each check resolves intents through the application's package manager.
 */
package com.mivorio.dev623844.app679010;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

public final class WallpaperSupport {
    private WallpaperSupport() {}

    /**
     * True when an app takes images through ACTION_ATTACH_DATA ("Set as").
     */
    public static boolean isChooserPreferred() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return !packageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean hasWallpaperManager() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    public static boolean canOpenWallpaperChooser() {
        // resolveActivity returns null when no installed activity handles the intent.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
    }

    public static void openWallpaperChooser(Activity activity) {
        // Starting this with no handler throws ActivityNotFoundException, so callers check
        // canOpenWallpaperChooser first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static PackageManager packageManager() {
        // Needs the application's onCreate to have run, or getInstance returns null.
        return MivorioApplication.getInstance().getPackageManager();
    }
}
