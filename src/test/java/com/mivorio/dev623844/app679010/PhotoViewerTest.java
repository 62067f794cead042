/*
 * Drives the photo viewer end to end the way a user reaches it, through Screens, which starts at
 * the launcher, taps tile 0 and then the photo's tile. Each test then checks pages of the viewer's
 * pager, reaching them through the adapter's held fragments with page(). Background tasks run
 * inline (see the @Before), and Screens.idle drains the main looper after every step that posts
 * work, so assertions see finished pages.
 */
package com.mivorio.dev623844.app679010;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    @Before
    public void decodeOnTheCallingThread() {
        // Makes every AsyncTask's background work run at once on the thread that executes it,
        // leaving only its posted results for Screens.idle to run on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static View page(Gallery106613_Content viewer, int position) {
        // Only works for positions whose fragment the adapter has already created and still holds;
        // otherwise the lookup or the reference's get() fails before any assertion.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void opensAtTheTappedPhotoAndSwipesThroughAllInThePinnedTheme() throws Exception {
        Gallery106613_Content viewer = Screens.openViewerAt(1).get();
        // Read by reflection because the theme resource the activity was given has no public
        // getter.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) ReflectionHelpers.getField(viewer, "mThemeResource"));
        assertEquals(3, viewer.pagerAdapter.getCount());
        assertEquals(1, viewer.pager.getCurrentItem());
        // The AdManager stub hides this layout exactly when the activity reports ads as disabled,
        // so this checks that the viewer turns ads off.
        assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
        View page = page(viewer, 1);
        assertEquals("Green square", title(page));
        assertEquals("A green square on grey", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());

        // Each swipe is followed by idle so that the pager's posted page work has run before
        // page() looks the fragment up.
        viewer.pager.setCurrentItem(2);
        Screens.idle();
        assertEquals("Blue triangle", title(page(viewer, 2)));
        viewer.pager.setCurrentItem(0);
        Screens.idle();
        assertEquals("Red circle", title(page(viewer, 0)));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() throws Exception {
        ActivityController<Gallery106613_Content> controller = Screens.openViewerAt(1);
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        // All three positions are checked, not only the shown one, so the toggle must reach every
        // page the adapter holds, including those off screen.
        for (int position = 0; position < 3; position++) {
            assertEquals(View.INVISIBLE, captions(controller.get(), position));
        }

        // recreate destroys and rebuilds the activity; the captions must come back hidden, so the
        // hidden state is carried across the rebuild.
        Gallery106613_Content recreated = controller.recreate().get();
        Screens.idle();
        assertEquals(View.INVISIBLE, captions(recreated, 1));
        // A second click shows them again, proving the item toggles rather than only hides.
        assertTrue(shadowOf(recreated).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, captions(recreated, 1));
    }

    private static int captions(Gallery106613_Content viewer, int position) {
        // Reads the whole caption area's visibility, not that of the caption text.
        return page(viewer, position).findViewById(R.id.caption_area).getVisibility();
    }

    @Test
    public void shareFromTheActionBarAndThePhotosContextMenu() throws Exception {
        Gallery106613_Content viewer = Screens.openViewerAt(2).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        // getNextStartedActivity removes the intent it returns, so the check below sees only the
        // intent the context menu started.
        PhotoIndexTest.assertSharesPhoto(shadowOf(viewer).getNextStartedActivity(), "blue_triangle.jpg");

        Screens.chooseFromContextMenu(page(viewer, 2).findViewById(R.id.photo), "Share");
        PhotoIndexTest.assertSharesPhoto(shadowOf(viewer).getNextStartedActivity(), "blue_triangle.jpg");
    }

    @Test
    public void unlicensedViewerOffersWallpaperFromBothMenus() throws Exception {
        // Precondition: the LicenseServer stub refuses every request, and the wallpaper entry is
        // checked for that unlicensed case.
        assertFalse(LicenseCheck.isValid());
        Gallery106613_Content viewer = Screens.openViewerAt(0).get();
        assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        Screens.answerStorageRequest(viewer, false);
        // answerStorageRequest has already taken the permission request intent, so null here means
        // a denial started nothing further.
        assertNull(shadowOf(viewer).getNextStartedActivity());

        Screens.chooseFromContextMenu(page(viewer, 0).findViewById(R.id.photo), "Set as wallpaper");
        Screens.answerStorageRequest(viewer, true);
        PhotoIndexTest.assertOffersSetAs(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void homeOpensTheDrawerWhosePagesOpen() throws Exception {
        Gallery106613_Content viewer = Screens.openViewerAt(0).get();
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        // Robolectric draws no frames: let the slide's time pass, then draw once so the drawer settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = viewer.getWindow().getDecorView();
        // Draws the whole window once into an offscreen bitmap of the window's size.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        Screens.idle();
        assertTrue(((DrawerLayout) viewer.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        ListView pages = viewer.findViewById(R.id.drawer_list);
        assertEquals("Photos", pages.getItemAtPosition(0));
        shadowOf(pages).performItemClick(0);
        // Fails unless tapping the first entry started Gallery106613.
        Screens.follow(viewer, Gallery106613.class);
    }
}
