/*
 * Base screen that subclasses shape through two flags: one turns off the action bar's up button,
 * the other loads an ad into contentAdLayout. The options menu adds a share action to the inflated
 * menu. Item clicks go first to share, then to IndexLoader, then to the default handling.
 */
package com.mivorio.dev623844.app679010;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView headerImage;
    /**
     * -1 marks not loaded yet, so onCreate calls IndexLoader.load only once per instance.
     */
    int pageIndex = -1;

    protected abstract boolean hidesActionBar();

    protected abstract boolean showsContentAd();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hidesActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        } else if (this.pageIndex == -1) {
            this.pageIndex = IndexLoader.load(this);
        }
        if (showsContentAd()) {
            AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
        }
        // Runs on every create, whether or not an ad was loaded.
        AdManager.update();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Drops both drawables so the view no longer holds the image after destroy.
        if (this.headerImage != null) {
            this.headerImage.setImageDrawable(null);
            this.headerImage.setBackgroundDrawable(null);
            this.headerImage = null;
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onPause() {
        super.onPause();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onResume() {
        super.onResume();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Share is added in code after the inflated menu, always shown as an action.
        MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (share != null) {
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            share.setIcon(R.drawable.ic_share_black_24dp);
        }
        // Returning super's result leaves the decision to show the menu to the base activity.
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            startActivity(LicenseCheck.createShareIntent(this));
            return true;
        } else if (IndexLoader.handleMenuItem(this, item)) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
