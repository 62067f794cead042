/*
 * Robolectric tests of the photo index on a 360 by 640 dp xxhdpi screen. They cover the grid and
 * its cached thumbnails, the load task's view check, opening the viewer and sharing. They also
 * cover setting a wallpaper with and without a Set as app, and with the storage permission granted
 * or refused, plus the restriction check and the home item. AsyncTasks run their background step
 * inline, and Screens drives menus, permission answers and the looper.
 */
package com.mivorio.dev623844.app679010;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoIndexTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The public pictures folder where the wallpaper copies are expected.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Skull Wallpaper");

    @Before
    public void decodeOnTheCallingThread() {
        // Background work runs on the calling thread, so a decode ends before execute returns;
        // results are still delivered through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void gridFollowsTheScreenAndShowsCachedThumbnails() throws Exception {
        Gallery106613 index = Screens.openIndex();
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Three columns across 1080 px, matching the 360 px thumbnail side checked below.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(1, grid.getItemDecorationCount());
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
        ImageView thumbnail = Screens.tile(index, 0).findViewById(R.id.thumbnail);
        assertEquals(360, thumbnail.getLayoutParams().width);
        assertEquals(360, thumbnail.getLayoutParams().height);
        // The thumbnail asset decodes at its own 120 px width; the view's 360 px size comes from
        // its layout params.
        assertEquals(120, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        // A null tag shows that the load path cleared the tag after setting the drawable.
        assertNull(thumbnail.getTag());

        // Another index shows the same decoded image, straight from PhotoSettings' cache.
        ImageView again = Screens.tile(Screens.openIndex(), 0).findViewById(R.id.thumbnail);
        // assertSame needs the very same object, which holds because both indexes read one
        // PhotoSettings singleton.
        assertSame(thumbnail.getDrawable(), again.getDrawable());
    }

    @Test
    public void aLoadedImageSkipsAViewThatMovedOnToAnotherPhoto() {
        ImageView view = new ImageView(app);
        view.setTag("Gallery106613/gallery_679010_623844_106613/green_square_thumb.jpg");
        new ImageLoadTask(view, "Gallery106613/gallery_679010_623844_106613/red_circle_thumb.jpg").execute();
        // Lets the posted onPostExecute run; it finds a tag for another path and leaves the view
        // empty.
        Screens.idle();
        assertNull(view.getDrawable());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() throws Exception {
        Gallery106613 index = Screens.openIndex();
        Screens.tile(index, 1).performClick();
        Intent viewer = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery106613_Content.class.getName(), viewer.getComponent().getClassName());
        // The -1 default makes the check fail if the extra is missing.
        assertEquals(1, viewer.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareSendsTheProviderUri() throws Exception {
        Gallery106613 index = Screens.openIndex();
        Screens.chooseFromContextMenu(Screens.tile(index, 2), "Share");
        // Sharing from the context menu also brings up a dialog titled Photo.
        assertEquals("Photo", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        // Tile 2 is the blue triangle.
        assertSharesPhoto(shadowOf(index).getNextStartedActivity(), "blue_triangle.jpg");
    }

    static void assertSharesPhoto(Intent chooser, String photo) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream URI is the provider authority plus the photo's asset path, the form that
        // FileAssetProviderTest reads back.
        assertEquals(Uri.parse("content://com.mivorio.dev623844.app679010.provider.FileAssetProvider/Gallery106613/gallery_679010_623844_106613/" + photo),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesAndOffersSetAs() throws Exception {
        Gallery106613 index = Screens.openIndex();
        Screens.chooseFromContextMenu(Screens.tile(index, 0), "Set as wallpaper");
        // The storage request is granted, which lets the copy go ahead.
        Screens.answerStorageRequest(index, true);
        File copy = new File(folder, "wallpaper.jpg");
        // Equal lengths show that the whole asset was copied.
        assertEquals(app.getAssets().openFd("Gallery106613/gallery_679010_623844_106613/red_circle.jpg").getLength(), copy.length());
        // Both a scan broadcast and a media store insert must point at the copy.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(copy.getAbsolutePath(), row.getAsString(MediaStore.Images.Media.DATA));
        assertOffersSetAs(shadowOf(index).getNextStartedActivity());

        // Taken name: wallpaper1.jpg; a row the media store already has is reused.
        RoboCursor found = new RoboCursor();
        // The media store query now finds one row, whose _ID is 7.
        found.setColumnNames(Collections.singletonList(MediaStore.MediaColumns._ID));
        found.setResults(new Object[][]{{7}});
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, found);
        // No permission answer is given this time; the earlier grant stands.
        Screens.chooseFromContextMenu(Screens.tile(index, 0), "Set as wallpaper");
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
        // Set as gets that row's content URI, EXTERNAL_CONTENT_URI with 7 appended, instead of a
        // fresh insert.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), assertOffersSetAs(shadowOf(index).getNextStartedActivity()).getData());
    }

    static Intent assertOffersSetAs(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking keeps only the two grant bits, so other flags don't matter, but both bits must
        // be set.
        assertEquals(grants, attach.getFlags() & grants);
        return attach;
    }

    @Test
    public void rationaleComesFirstAndADenialChangesNothing() throws Exception {
        // A rationale is required for the storage permission, so the app explains before it asks.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery106613 index = Screens.openIndex();
        Screens.chooseFromContextMenu(Screens.tile(index, 0), "Set as wallpaper");
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button leads on to the permission request.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Screens.answerStorageRequest(index, false);
        // A refusal starts nothing and leaves no copy.
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(new File(folder, "wallpaper.jpg").exists());
    }

    @Test
    public void withNoSetAsAppThePhotoGoesStraightToTheWallpaper() throws Exception {
        // The permission is granted up front, so no request is shown.
        shadowOf(app).grantPermissions(Screens.STORAGE);
        // Starting an intent that nothing resolves now fails as it would on a device; with no Set
        // as app present, the photo must be set directly.
        shadowOf(app).checkActivities(true);
        Gallery106613 index = Screens.openIndex();
        Screens.chooseFromContextMenu(Screens.tile(index, 1), "Set as wallpaper");
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The confirmation toast waits for the platform's wallpaper-changed broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restrictedWallpaperIsSeen() {
        assertFalse(DeviceCapabilities.isWallpaperRestricted());
        // On N and later, this alone makes the check report a restriction.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        assertTrue(DeviceCapabilities.isWallpaperRestricted());
    }

    @Test
    public void homeItemReturnsToTheLauncher() throws Exception {
        Gallery106613 index = Screens.openIndex();
        assertTrue(shadowOf(index).clickMenuItem(android.R.id.home));
        Intent launcher = shadowOf(index).getNextStartedActivity();
        // The package's launch intent resolves to Dashboard.
        assertEquals(Dashboard.class.getName(), launcher.getComponent().getClassName());
        // IndexLoader adds CLEAR_TOP so the screens above the launcher are closed.
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
