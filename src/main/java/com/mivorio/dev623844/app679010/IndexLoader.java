/*
 * Static helpers for page activities: one finds where an activity sits in its page list, and the
 * other turns the home menu item into a return to the launcher.
 */
package com.mivorio.dev623844.app679010;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

public final class IndexLoader {
    private IndexLoader() {}

    /**
     * The activity's position among its page classes, matched by full class name; -1 when it is
     * not one of them.
     */
    public static int load(Activity activity) {
        // The activity must be a MivorioActivity, or this cast throws ClassCastException.
        String[] pageClasses = ((MivorioActivity) activity).getActivityClassNames();
        String prefix = activity.getPackageName() + ".";
        for (int i = 0; i < pageClasses.length; i++) {
            // Example: in package com.a, the entry Photos matches only the class com.a.Photos, so
            // an activity absent from its own list gets -1.
            if (activity.getClass().getName().equals(prefix + pageClasses[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The home item goes back to the launcher, closing the screens above it.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // With CLEAR_TOP, the activities above an existing launcher in the task are finished
        // instead of a new launcher being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Navigator.start(activity, intent);
        return true;
    }
}
