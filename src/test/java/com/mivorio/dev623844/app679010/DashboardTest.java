/*
 * Robolectric tests of the launcher. They cover its action bar, its grid of page tiles and where a
 * tap leads, and column counts by orientation and width. They also cover releasing the adapter on
 * destroy, the share action, and IndexLoader's positions. Screens.launch returns an
 * ActivityController, so a test can read the activity or drive it through later lifecycle steps.
 */
package com.mivorio.dev623844.app679010;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void launcherShowsPageTileThatOpensPhotoIndex() throws Exception {
        DashboardActivity dashboard = (DashboardActivity) Screens.launch().get();
        ActionBar actionBar = dashboard.getSupportActionBar();
        assertTrue(actionBar.isShowing());
        // Masking with DISPLAY_HOME_AS_UP tests just that bit, so the launcher must show no up
        // arrow.
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        RecyclerView grid = dashboard.findViewById(R.id.recycler);
        assertTrue(grid instanceof DetachingRecyclerView);
        assertTrue(grid.getLayoutManager() instanceof ColumnGridLayoutManager);
        // One child, because the page array holds a single page, whose manifest label is Photos.
        assertEquals(1, grid.getChildCount());
        TextView tile = (TextView) grid.getChildAt(0);
        assertEquals("Photos", tile.getText().toString());
        assertEquals(View.GONE, dashboard.findViewById(R.id.contentAdLayout).getVisibility());

        tile.performClick();
        // The click goes through onItemClick and getPageIntent, so the started class is the
        // package name plus the page entry.
        assertEquals(Gallery106613.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeGridGetsMoreColumns() throws Exception {
        RecyclerView grid = Screens.launch().get().findViewById(R.id.recycler);
        // In landscape the width exceeds the shorter side, so the manager picks more than the
        // default two columns.
        assertTrue(((GridLayoutManager) grid.getLayoutManager()).getSpanCount() > 2);
    }

    @Test
    public void leavingTheWindowReleasesTheAdapter() throws Exception {
        ActivityController<? extends Activity> controller = Screens.launch();
        RecyclerView grid = controller.get().findViewById(R.id.recycler);
        // Driving the controller to destroy takes the grid out of its window, and the adapter must
        // be gone after that.
        controller.pause().stop().destroy();
        assertNull(grid.getAdapter());
    }

    @Test
    public void shareActionStartsTextChooserNamingTheApp() throws Exception {
        Activity dashboard = Screens.launch().get();
        // requiresActionButton is true when the share item always shows in the bar rather than the
        // overflow.
        assertTrue(((MenuItemImpl) shadowOf(dashboard).getOptionsMenu().findItem(R.id.share)).requiresActionButton());

        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getString(R.string.app_name)));
    }

    @Test
    @Config(qualifiers = "w600dp-h900dp")
    public void spanCountWaitsForALayoutThenFollowsTheCommentsExample() {
        // At default density the w600dp-h900dp screen is 600 by 900 px, so the reference width is
        // 600.
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recycler = new RecyclerView(context);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 2);
        recycler.setLayoutManager(manager);
        manager.onAttachedToWindow(recycler);
        // No layout has happened yet, so the default span count stands.
        assertEquals(2, manager.getSpanCount());

        // Width 1000, reference 600 (the shorter side), default 2: 333 px columns come closest to 300.
        recycler.layout(0, 0, 1000, 500);
        // The global layout is what makes the manager measure; the target column is 600 / 2 = 300
        // px, and 3 columns (333 px, 33 off) beat 4 (250 px, 50 off).
        recycler.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(3, manager.getSpanCount());

        // Re-attached in a window as wide as the reference, it searches from the default again.
        manager.onDetachedFromWindow(recycler, null);
        recycler.layout(0, 0, 600, 500);
        manager.onAttachedToWindow(recycler);
        // 600 px divided by the 300 px target gives exactly 2.
        assertEquals(2, manager.getSpanCount());
    }

    @Test
    public void indexLoaderFindsThePagePosition() throws Exception {
        DashboardActivity dashboard = (DashboardActivity) Screens.launch().get();
        // The launcher is not in its own page list, so it gets -1.
        assertEquals(-1, IndexLoader.load(dashboard));
        // Gallery106613 is the first page entry, so the index it stores is 0.
        assertEquals(0, Robolectric.buildActivity(Gallery106613.class).setup().get().loadedIndex);
    }
}
