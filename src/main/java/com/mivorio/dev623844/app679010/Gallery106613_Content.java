/*
 * Shows a swipeable pager of bundled asset photos, each page a PhotoViewerFragment built from
 * three parallel string arrays of files, titles and captions, and lets the user toggle captions,
 * share the current photo or set it as wallpaper. The pager adapter keeps weak references to the
 * fragments it creates so that a caption toggle can reach every live page, while the
 * captionsVisible field is the shared state that new pages copy and that survives recreation under
 * "CaptionState". Setting a wallpaper first secures storage permission, then copies the asset into
 * the public Pictures folder, looks it up in MediaStore and offers an attach-data chooser, falling
 * back to WallpaperManager. A wallpaper-changed receiver, registered in onCreate and unregistered
 * in onDestroy, confirms success only while a wallpaper set by this screen is pending.
 */
package com.mivorio.dev623844.app679010;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery106613_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    int currentIndex = -1;

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Static, so one helper is shared by every instance of this activity; it only answers the ad
     * check below.
     */
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();

    private boolean useIntentIndex = true;
    /**
     * Evaluated once per instance at construction as the negation of LicenseCheck.isValid(); it
     * gates the wallpaper option menu item, the context menu entry and both branches of
     * applyWallpaper.
     */
    private boolean wallpaperEnabled = !LicenseCheck.isValid();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Set to 2 just before a rationale dialog can request permission, so the result lands in case
     * 2 of onRequestPermissionsResult; the direct request passes the literal 2 to match.
     */
    private int storageRequestCode;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before WallpaperManager.setStream so the receiver's success toast appears only
     * for a wallpaper this screen set; cleared on failure or once the toast is shown.
     */
    private boolean wallpaperPending = false;
    /**
     * The field initialiser copies captionsEnabled, but onCreate and onRestoreInstanceState
     * overwrite it before any page is built.
     */
    private boolean captionsVisible = captionsEnabled;

    private PhotoSettings settings = null;

    @Override
    protected final boolean isAdEnabled()
    {
        return helper.isAdEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClassNames() { return getResources().getStringArray(R.array.activity_000_classes); }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery106613_activity_title);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final boolean hasNavigationDrawer() {
        return true;
    }

    @Override
    public final int getThemeResId()
    {
        // Maps each unpinned detail theme to its pinned counterpart; any other theme id is
        // returned unchanged.
        int resId = super.getThemeResId();

        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }

        return resId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initContent();

        // A restored state missing the key defaults to captions shown; a fresh launch starts from
        // captionsEnabled.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }

        // Must be loaded before the adapter exists, because getItem hands these settings to every
        // fragment it creates.
        settings = PhotoSettings.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay balanced.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages, e.g. 32 px on a screen with density
        // 2.0.
        final int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // Opens on the page given by the "index_position" extra; a missing extra or -1 leaves the
        // pager on page 0, and passing false jumps without a smooth scroll.
        if (useIntentIndex) {
            final Bundle extras = getIntent().getExtras();
            int initialTab = -1;

            if (extras != null) {
                initialTab = extras.getInt("index_position", -1);
            }

            if (initialTab != -1) {
                pager.setCurrentItem(initialTab, false);
            }
        }

        AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAdLayout()
    {
        super.refreshAdLayout();
        AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Returns null when sharing is off or the position has no photo; otherwise wraps an
     * ACTION_SEND JPEG intent in a chooser. The stream URI is the app's file asset provider
     * authority followed by the asset path, e.g. file entry "a.jpg" gives
     * .../FileAssetProvider/Gallery106613/gallery_679010_623844_106613/a.jpg.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;

        if (shareEnabled)
        {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String photo = getPhotoPath(position);
            if (photo != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app679010.provider.FileAssetProvider/" + photo));
            } else {
                shareIntent = null;
            }
        }

        if (shareIntent != null)
        {
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }

        return shareIntent;
    }

    /**
     * Prefixes the gallery asset folder to the entry at this position; an out-of-range position
     * such as -1 or the array length yields the empty string.
     */
    private String getPhotoPath(int position) {
        final String[] values = getResources().getStringArray(R.array.Gallery106613_photo_files);

        if (position >= 0 && position < values.length) {
            String value = values[position];

            if (value != "") {
                return "Gallery106613/gallery_679010_623844_106613/" + value;
            }
        }

        return "";
    }

    private void updateFragment(int position, boolean captionsVisible, boolean showHideImmediate)
    {
        // The range check keeps the i + 1 call from onPageScrolled harmless on the last page.
        // instantiateItem returns the adapter's existing fragment for the position or builds one
        // through getItem.
        if (position >= 0 && position < pagerAdapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);

            if (fragment != null)
            {
                fragment.setCaptionsVisible(captionsVisible, showHideImmediate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int i, float v, int px)
    {
        // While dragging, the page at i and its right neighbour are both on screen, so both are
        // brought in line with the current caption state.
        updateFragment(i, captionsVisible, false);
        updateFragment(i + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public final void onPageSelected(int i)
    {
        pager.scrollListener = null;
        updateFragment(i, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Captions and wallpaper entries come from the inflated menu and are removed when
        // disabled; the share item is added in code and pinned to the action bar.
        if (menu != null)
        {
            if (!captionsEnabled)
            {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled)
        {
            final MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }

        }

        return super.onCreateOptionsMenu(menu);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.captions:
                // Flips the shared state first so pages created later by getItem also pick it up.
                captionsVisible = !captionsVisible;

                int position = pager.getCurrentItem();
                updateFragment(position, captionsVisible, true);

                // The remaining fragments are updated without animation.
                for (int i = 0; i < pagerAdapter.getCount(); ++i)
                {
                    // Positions whose reference was cleared in destroyItem, or whose fragment was
                    // collected, give null and are skipped.
                    final WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
                    final PhotoViewerFragment frag = (PhotoViewerFragment)((fragRef != null) ? fragRef.get() : null);

                    if ((i != position) && (frag != null))
                    {
                        frag.setCaptionsVisible(captionsVisible, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;
            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Three paths: permission already granted applies the wallpaper now; a needed rationale shows
     * a dialog whose OK requests the permission; otherwise the permission is requested directly.
     * Both requests end in onRequestPermissionsResult.
     */
    private void setAsWallpaper()
    {
        storageRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                final String text = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        // The cancel button shares this listener, so only the positive button
                        // leads to a request.
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            ActivityCompat.requestPermissions(Gallery106613_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    storageRequestCode);
                        }
                    }
                };

                new AlertDialog.Builder(Gallery106613_Content.this)
                    .setMessage(text)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, listener)
                    .create()
                    .show();
            }
            else
            {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                                                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                  2);
            }
        }
        else
        {
            applyWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo)
    {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);

        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

        // Entries are told apart by group id (1 wallpaper, 3 share) since both use item id 0;
        // onContextItemSelected switches on the group.
        if (wallpaperEnabled)
        {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled)
        {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem)
    {
        final int position = pager.getCurrentItem();
        if (position != -1)
        {
            switch (menuItem.getGroupId())
            {
                case 1:
                    if (wallpaperEnabled)
                    {
                        setAsWallpaper();
                    }
                    break;
                // Group 2 is consumed with no action, so it returns true instead of reaching the
                // superclass.
                case 2:
                    break;
                case 3:
                    if (shareEnabled)
                    {
                        Intent intent = createShareIntent(position);

                        if (intent != null)
                        {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }

            return true;
        }

        return super.onContextItemSelected(menuItem);
    }

    /**
     * Copies the photo to external storage, turns the copy into a MediaStore content URI and
     * offers an ACTION_ATTACH_DATA chooser; if no activity can take the chooser it opens the
     * system wallpaper chooser or streams the asset to WallpaperManager. Devices below Gingerbread
     * without wallpaper support skip straight to streaming the asset.
     */
    private void applyWallpaper(int position)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.hasWallpaperManager())
        {
            if (wallpaperEnabled)
            {
                String assetPath = getPhotoPath(position);

                if (assetPath != "")
                {
                    // wallpaperEnabled is true here, so the copy is named wallpaper plus the
                    // asset's extension; pictureUri is non-null because assetPath is non-empty.
                    Uri pictureUri = getPhotoUri(position, wallpaperEnabled);

                    File sourceFile = new File(pictureUri.getPath());

                    String pictureFileName = sourceFile.getAbsolutePath();

                    // Looks up an existing MediaStore row by absolute file path. If there is none
                    // and the copy exists on disk, a new row is inserted for it. Without a content
                    // URI no chooser is shown, only the failure toast.
                    Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.ImageColumns._ID }, Media.DATA + "=? ", new String[]{pictureFileName}, null);

                    Uri imageUri = null;
                    // An existing row for the same absolute path reuses its id, e.g. id 42 gives
                    // .../images/media/42.
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        imageUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (sourceFile.exists()) {
                        // The inserted row carries only the file path column.
                        ContentValues values = new ContentValues();

                        values.put(Media.DATA, pictureFileName);

                        imageUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    Intent intent = null;
                    if (imageUri != null) {
                        intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageUri, "image/*");
                        // The grant flags pass read and write access on the content URI to
                        // whichever app is picked to set the image.
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    if (intent != null) {
                        final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // Nothing handled the chooser; fall back to setting the wallpaper directly.
                            if (WallpaperSupport.canOpenWallpaperChooser()) {
                                WallpaperSupport.openWallpaperChooser(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        // This fallback streams the original asset, not the
                                        // external copy. Raising wallpaperPending before setStream
                                        // lets the broadcast that setStream triggers find the flag
                                        // set.
                                        try (InputStream in = getResources().getAssets().open(assetPath)) {
                                            wallpaperPending = true;
                                            WallpaperManager.getInstance(this).setStream(in);
                                        } catch (IOException e1) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException exc) {
                                    // do nothing
                                }
                            }
                        }
                    } else {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        else if (wallpaperEnabled)
        {
            try
            {
                String assetPath = getPhotoPath(position);
                if (assetPath != "")
                {
                    wallpaperPending = true;
                    try (InputStream in = getResources().getAssets().open(assetPath)) {
                        WallpaperManager.getInstance(this).setStream(in);
                    }
                }
            }
            catch (IOException e)
            {
                // An IOException from opening, streaming or closing the asset clears the pending
                // flag so a later unrelated wallpaper change shows no success toast.
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the asset at this position into a subfolder of the public Pictures directory under a
     * name that does not clash, asks the media scanner to index it and returns the copy's file
     * URI, or null when the position has no photo. For a wallpaper, asset .../sea.png becomes
     * wallpaper.png, or wallpaper1.png if that exists.
     */
    private Uri getPhotoUri(int position, boolean forWallpaper)
    {
        Uri photoUri = null;

        String assetPath = getPhotoPath(position);

        if (assetPath != "") {
            photoUri = Uri.parse(assetPath);
        }

        if (photoUri != null)
        {
            // The asset path has no scheme, so Uri.parse treats it as a relative path and the last
            // segment is the bare file name.
            final String fileName = photoUri.getLastPathSegment();
            final int dotIndex = fileName.lastIndexOf(".");
            String fileExtension = ".jpg";
            String baseFileName = "image";

            if (forWallpaper)
            {
                if (fileName != null && !"".equals(fileName)) {
                    baseFileName = "wallpaper";
                    fileExtension = fileName.substring(dotIndex);
                }
                else
                {
                    baseFileName = "wallpaper";
                    fileExtension = ".jpg";
                }
            }
            else if (fileName != null && !"".equals(fileName)) {
                fileExtension = fileName.substring(dotIndex);
                baseFileName = fileName;
            }

            File targetDir = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
                targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Skull Wallpaper");
            }
            else
            {
                // getExternalStoragePublicDirectory needs API 8, so build the path by hand.
                targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Skull Wallpaper");
            }

            // The mkdirs result is ignored. If the directory cannot be created, the copy below
            // fails and is logged; the caller finds no file and shows the failure toast.
            if (!targetDir.exists())
            {
                targetDir.mkdirs();
            }

            String targetDirPath = targetDir.getAbsolutePath();

            String targetFilePath = null;
            if (forWallpaper) {
                if (targetDirPath != null) {
                    targetFilePath = buildUniqueFilePath(targetDirPath, baseFileName, fileExtension);
                }
            } else {
                if (targetDirPath != null) {
                    targetFilePath = buildUniqueFilePath(targetDirPath, baseFileName, fileExtension);
                }
            }

            Uri finalTargetUri = null;

            File copyTarget = null;
            if (targetFilePath != null) {
                finalTargetUri = Uri.parse(targetFilePath);

                if (finalTargetUri != null) {
                    copyTarget = new File(finalTargetUri.getPath());
                }
            }

            if (copyTarget != null)
            {
                try
                {
                    AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                    copyAssetToFile(afd, copyTarget);
                    // Asks the media scanner to index the copy so gallery apps and the MediaStore
                    // query in applyWallpaper can see it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, finalTargetUri));
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            // The copy's file URI is returned even if the copy threw; applyWallpaper then checks
            // whether the file exists.
            photoUri = finalTargetUri;
        }

        return photoUri;
    }

    private static String buildUniqueFilePath(String photoStorageDirPath, String baseFileName, String fileExtension)
    {
        String finalFileName = baseFileName + fileExtension;
        File existingFile = new File(photoStorageDirPath, finalFileName);

        int index = 0;
        while (existingFile.exists()) {
            ++index;
            finalFileName = baseFileName + index + fileExtension;
            existingFile = new File(photoStorageDirPath, finalFileName);
        }

        return "file://" + photoStorageDirPath + File.separator + finalFileName;
    }

    /**
     * Streams the asset into the target in 8 KB chunks until read returns -1; closing the buffered
     * output flushes its last partial buffer to disk. Errors are printed and rethrown to the
     * caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File target) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            byte[] buffer = new byte[8192];
            int read;

            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));

            while((read = in.read(buffer)) != -1){
                out.write(buffer, 0, read);
            }

        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }

                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Read back under the same key in onCreate and onRestoreInstanceState, both defaulting
            // to true.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state, so
     * fragmentRefs maps each position to its latest fragment through a weak reference that does
     * not keep a destroyed page alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final int getCount()
        {
            // The files array sets the page count; the titles and captions arrays are indexed in
            // parallel in getItem, so each must be at least this long.
            return getResources().getStringArray(R.array.Gallery106613_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i)
        {
            Resources res = getResources();

            if (res != null)
            {
                final String[] photoPageFiles = res.getStringArray(R.array.Gallery106613_photo_files);
                final String[] photoPageTitles = res.getStringArray(R.array.Gallery106613_photo_titles);
                final String[] photoPageCaptions = res.getStringArray(R.array.Gallery106613_photo_captions);

                if ((photoPageFiles != null) && (photoPageTitles != null) && (photoPageCaptions != null))
                {
                    // Each new page copies the current captionsVisible, so pages built after a
                    // toggle match the rest.
                    return PhotoViewerFragment.newInstance("Gallery106613/gallery_679010_623844_106613/" + photoPageFiles[i], photoPageTitles[i],
                            photoPageCaptions[i], captionsVisible, settings);
                }
            }

            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);

            // The map entry stays but its reference is cleared, so the caption loop in
            // onOptionsItemSelected sees null for this position.
            final WeakReference<Fragment> fragRef = fragmentRefs.get(position);
            if (fragRef != null)
            {
                fragRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // Returns the already attached fragment for this position or a new one from getItem;
            // the cast assumes every page is a PhotoViewerFragment.
            Object obj = super.instantiateItem(container, position);

            if (obj != null)
            {
                PhotoViewerFragment frag = (PhotoViewerFragment)obj;

                // Any earlier reference for this position is cleared and replaced, so the map
                // always points at the fragment the pager last handed out.
                final WeakReference<Fragment> fragRef = fragmentRefs.get(position);
                if (fragRef != null)
                {
                    fragRef.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }

            return obj;
        }
    }

    /**
     * Receives every wallpaper-changed broadcast, including changes made by other apps, but toasts
     * only while the outer wallpaperPending flag is set, then clears it.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
