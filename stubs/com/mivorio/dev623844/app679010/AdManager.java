package com.mivorio.dev623844.app679010;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network, which is not rebuilt here. Where the activity enables ads it shows
 * a plain "Ad" placeholder in the layout; otherwise the layout is hidden.
 */
public final class AdManager {
    private AdManager() {}

    public static void loadAd(MivorioActivity activity, LinearLayout layout) {
        if (layout == null) {
            return;
        }
        if (!activity.isAdEnabled()) {
            layout.setVisibility(View.GONE);
            return;
        }
        if (layout.getChildCount() == 0) {
            TextView placeholder = new TextView(activity);
            placeholder.setText("Ad");
            layout.addView(placeholder);
        }
        layout.setVisibility(View.VISIBLE);
    }

    /** The network has no state to refresh here. */
    public static void update() {
    }
}
