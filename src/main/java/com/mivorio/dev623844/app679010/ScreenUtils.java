/*
 * Screen facts for sizing grids: a resource flag that turns adaptive columns on, and a reference
 * width that does not depend on orientation.
 */
package com.mivorio.dev623844.app679010;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {}

    public static boolean usesAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.adaptive_columns);
    }

    /**
     * The shorter side of the screen in pixels, the same in portrait and landscape.
     */
    public static int getReferenceWidth(Context context) {
        // Example: a 1080 by 1920 pixel screen gives 1080 in either orientation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
