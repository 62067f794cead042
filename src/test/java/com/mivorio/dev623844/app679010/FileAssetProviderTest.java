/*
 * Each test first registers FileAssetProvider as the system would. Photos are addressed as the
 * provider authority followed by an asset path. For a found photo, the metadata row and the byte
 * stream are checked against the asset read directly. For a missing photo, the test checks what
 * the cursor still reports and how opening fails.
 */
package com.mivorio.dev623844.app679010;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** Reads shared photos through a ContentResolver, as the receiving app does. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String PHOTO = "Gallery106613/gallery_679010_623844_106613/red_circle.jpg";
    private static final String PROVIDER = "content://com.mivorio.dev623844.app679010.provider.FileAssetProvider/";

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Before
    public void createProviderAsTheSystemDoes() {
        Robolectric.setupContentProvider(FileAssetProvider.class);
    }

    @Test
    public void sharedPhotoIsDescribedAndStreamed() throws Exception {
        // The URI path is the asset path unchanged, so the same string also opens the asset
        // directly.
        Uri uri = Uri.parse(PROVIDER + PHOTO);
        byte[] asset = readAll(context.getAssets().open(PHOTO));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the last path segment, not the whole asset path.
            assertEquals("red_circle.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            // The _data column also holds just the file name.
            assertEquals("red_circle.jpg", cursor.getString(cursor.getColumnIndex("_data")));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(asset, readAll(resolver.openInputStream(uri)));
    }

    @Test
    public void missingPhotoHasNoSizeAndFailsToOpenNamingTheUri() throws Exception {
        Uri uri = Uri.parse(PROVIDER + "Gallery106613/missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // -1 means the SIZE column is left out entirely for a missing file, rather than filled
            // with null.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            // The name still comes from the URI, so a row is returned even without the file.
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The exception message names the full URI.
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try (InputStream stream = in) {
            // try-with-resources closes the stream even when reading fails; readAllBytes needs
            // Java 9 or later.
            return stream.readAllBytes();
        }
    }
}
