/*
 * The one place where the app starts activities; it forwards the intent unchanged.
 */
package com.mivorio.dev623844.app679010;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    private Navigator() {}

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
