/*
 * Base activity for every screen. onCreate applies the manifest theme and then calls the
 * subclass's initLayout, and onResume refreshes the ad area. Subclasses supply the page class
 * list, the title and the flags, and call initContent to set up the action bar and, when enabled,
 * a drawer listing the pages by their manifest labels. Both the drawer and the dashboard grid turn
 * a page name into an intent by prefixing the package name. The home item opens the drawer when
 * there is one and otherwise returns to the launcher.
 */
package com.mivorio.dev623844.app679010;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * Null unless initContent ran with a drawer; onOptionsItemSelected uses that null to decide
     * what the home item does.
     */
    private DrawerLayout drawerLayout;

    protected abstract boolean isAdEnabled();

    public abstract String[] getActivityClassNames();

    protected abstract String getActivityTitle();

    protected abstract void initLayout();

    protected abstract boolean hasNavigationDrawer();

    protected abstract String getScreenName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and before initLayout inflates views, or
        // they would be styled with the wrong theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        initLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAdLayout();
    }

    /**
     * The theme that the manifest gives this activity, or else the application's.
     */
    public int getThemeResId() {
        try {
            // getThemeResource already falls back to the application theme when the activity sets
            // none; the catch covers a component missing from the manifest.
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            // Shows the up arrow; taps on it arrive in onOptionsItemSelected as android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The action bar, then the navigation drawer that lists the pages, when the activity has one.
     */
    protected void initContent() {
        initActionBar();
        if (!hasNavigationDrawer()) {
            return;
        }
        this.drawerLayout = findViewById(R.id.drawer_layout);
        // Final so the click listener can index the same array the labels were built from; drawer
        // positions line up one to one with it.
        final String[] pages = getActivityClassNames();
        String[] labels = new String[pages.length];
        for (int i = 0; i < pages.length; i++) {
            labels[i] = getPageLabel(pages[i]);
        }
        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is closed first, so it is not left open when the user comes back.
                drawerLayout.closeDrawers();
                Navigator.start(MivorioActivity.this, getPageIntent(pages[position]));
            }
        });
    }

    /**
     * Called whenever the ad area is redrawn; subclasses load their ads here.
     */
    public void refreshAdLayout() {
    }

    protected final Intent getPageIntent(String page) {
        // Example: the page Photos in package com.a targets the class com.a.Photos.
        return new Intent().setClassName(this, getPackageName() + "." + page);
    }

    /**
     * The page's label in the manifest.
     */
    protected final String getPageLabel(String page) {
        PackageManager packageManager = getPackageManager();
        try {
            return packageManager.getActivityInfo(getPageIntent(page).getComponent(), 0).loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An entry missing from the manifest shows its raw name instead of failing.
            return page;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Checked before IndexLoader, which would otherwise send the home item to the launcher on
        // drawer screens.
        if (this.drawerLayout != null && item.getItemId() == android.R.id.home) {
            this.drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return IndexLoader.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    public static class ActivityHelper {
        /**
         * Ads are off for the network "none".
         */
        public boolean isAdEnabled(Activity activity, String network) {
            // Any other network name, null included, counts as enabled, because
            // "none".equals(null) is false.
            return !"none".equals(network);
        }
    }
}
