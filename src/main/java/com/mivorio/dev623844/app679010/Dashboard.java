/*
 * The launcher screen. It fills the inherited dashboard with the page classes from a string array
 * resource and titles itself with the app name. It keeps its action bar, has no drawer, and
 * reports a fixed screen name.
 */
package com.mivorio.dev623844.app679010;

/**
 * The launcher: the dashboard of the app's pages.
 */
public class Dashboard extends DashboardActivity {
    /**
     * One helper is shared by every instance; its shown code keeps no state.
     */
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();

    @Override
    protected final boolean hidesActionBar() {
        return false;
    }

    @Override
    protected final boolean showsContentAd() {
        return true;
    }

    @Override
    protected final boolean isAdEnabled() {
        // Passing "none" makes the helper return false, so ads stay off here even though
        // showsContentAd returns true.
        return helper.isAdEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected final boolean hasNavigationDrawer() {
        return false;
    }

    @Override
    protected final String getScreenName() {
        return "Dashboard";
    }
}
