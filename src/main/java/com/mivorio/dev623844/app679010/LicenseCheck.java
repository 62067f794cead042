/*
 * Static helpers: a license check on the application's package name, and a share intent for the
 * app.
 */
package com.mivorio.dev623844.app679010;

import android.content.Context;
import android.content.Intent;

public final class LicenseCheck {
    private LicenseCheck() {}

    public static boolean isValid() {
        // Reads the application instance, so the application's onCreate must have run.
        return LicenseServer.verify(MivorioApplication.getInstance().getPackageName());
    }

    /**
     * A chooser over a plain-text message that names the app and its store page.
     */
    public static Intent createShareIntent(Context context) {
        // The store page address ends with this package's name, so it follows whatever package the
        // app is built under.
        String storePage = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, context.getString(R.string.app_name), storePage));
        // Wrapping the intent in a chooser makes the user pick a target every time, rather than a
        // saved default being used.
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
