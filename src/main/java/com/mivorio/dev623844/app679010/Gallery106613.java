/*
 * Shows a grid of photo thumbnails packaged as app assets. Tapping a photo opens a detail screen,
 * and a long press opens a context menu to set the photo as wallpaper or share it. onCreate sizes
 * the thumbnails from the display and wires up PhotoAdapter. Its view holders report taps back to
 * the activity through ItemClickListener and build context menus in which the group id picks the
 * action and the item id carries the adapter position. Setting a wallpaper checks storage write
 * permission first. It then either streams the asset into WallpaperManager or copies it to public
 * Pictures storage, registers the copy with the media store and offers an ATTACH_DATA chooser. The
 * wallpaperPending flag links the direct-set path to WallpaperReceiver.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery106613 extends MivorioActivity implements ItemClickListener {

    /**
     * Static flags read by both the activity and the static view holder class. shareEnabled gates
     * the share entry and wallpaperEnabled the wallpaper entry; wallpaperEnabled is fixed once,
     * when the class loads.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();

    /// Activity Overrides
    @Override
    protected final boolean isAdEnabled() {
        return helper.isAdEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery106613_activity_title);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final boolean hasNavigationDrawer() {
        return false;
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }


    RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;

    int permissionRequest;

    /**
     * -1 means the index has not been loaded yet; onCreate calls IndexLoader only while it still
     * holds -1.
     */
    int loadedIndex = -1;

    /**
     * thumbnailSize and spanCount are computed in onCreate. layoutMode 1 selects a grid, and any
     * other value selects a vertical list.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutMode = 1;

    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
     * because the receiver is an inner class holding a reference to this activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (this.loadedIndex == -1) {
            this.loadedIndex = IndexLoader.load(this);
        }

        initActionBar();

        // use the compute device dimensions to determine column count and images sizes
        this.recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the smaller display side. For a 1000x1800 display: min(333,
            // 600) = 333, and 1000 / 333 = 3 columns.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width is not an exact multiple. In the example,
            // 3 < 1000 / 333.0 (about 3.003), so the count becomes 4.
            if (this.spanCount < (double)display.getWidth() / (double)thumbnailSize) {
                this.spanCount++;
            }
            // Recomputes the size so the columns fill the width. In the example, 1000 / 4 gives
            // 250-pixel thumbnails; a 1080-wide display with 360-pixel thumbnails stays at 3
            // columns of 360.
            this.thumbnailSize = display.getWidth() / this.spanCount;

            // The item count comes from a fixed resource array, so the size of the RecyclerView
            // does not change with its contents.
            recyclerView.setHasFixedSize(true);

            switch (this.layoutMode) {
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);

            // Spacing between cells is added only in grid mode.
            if (this.layoutMode == 1) {
                RecyclerView.ItemDecoration itemDecoration = new SpacingDecoration(this, 4);
                recyclerView.addItemDecoration(itemDecoration);
            }

            recyclerView.setAdapter(adapter);
        }

        AdManager.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }







    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void refreshAdLayout() {
        super.refreshAdLayout();
        // Reloads the content ad after the base class refreshes its own ad layout.
        AdManager.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored by PhotoViewHolder.onCreateContextMenu, and
        // the group id selects the action.
        final int id = item.getItemId();

        // NO_POSITION means the holder had no adapter position when the menu was built, so the
        // base class handles the item.
        if (id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Group 1 sets a wallpaper and group 3 shares. Group 2 performs no action but is still
        // reported as handled.
        switch (item.getGroupId()) {
            case 1:
                if (!wallpaperEnabled) {
                    break;
                }
                // The position is stored so that onRequestPermissionsResult can resume the
                // wallpaper action once the permission dialog returns.
                this.permissionRequest = 2;
                this.selectedItemId = id;

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Should we show the rationale
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // The rationale dialog shares one listener between both buttons. Only the
                        // positive button goes on to request the permission; cancel simply closes
                        // the dialog.
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener dl = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery106613.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequest);
                                }
                            }
                        };
                        new AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, dl)
                                .setNegativeButton(android.R.string.cancel, dl)
                                .create()
                                .show();
                    } else {
                        // Request code 2 matches the only case handled in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    // Permission is already granted, so the wallpaper is set right away.
                    this.setAsWallpaper(this.selectedItemId);
                }
                break;
            case 2:
                break;
            case 3:
                if (!shareEnabled) {
                    break;
                }
                Intent i = null;
                if (shareEnabled) {
                    i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/jpeg");

                    // getFilePath returns the asset path under the gallery folder, or an empty
                    // string, which means there is nothing to share.
                    final String filePath = getFilePath(id);
                    if (filePath != "") {
                        // The asset path is appended to the app's content provider URI, so the
                        // receiving app reads the image through that provider.
                        i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app679010.provider.FileAssetProvider/" + filePath));
                        i = Intent.createChooser(i, getString(R.string.share_using));

                    } else {
                        i = null;
                    }

                }
                if (i != null) {
                    // i stays null when no path was found, so no activity starts.
                    startActivity(i);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        // Returns true, meaning the item was consumed, even when the chosen action is disabled.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            // Code 2 is the wallpaper write-permission request. On grant, the action resumes with
            // the position saved in selectedItemId; on denial nothing happens.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Write permission granted
                    setAsWallpaper(this.selectedItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    private String getFilePath(int id) {
        Resources resources = getResources();
        // id indexes the photo_files array directly. An id outside the array throws
        // ArrayIndexOutOfBoundsException.
        String[] photoFiles = resources.getStringArray(R.array.Gallery106613_photo_files);

        String path = "";
        if (photoFiles[id] != "") {
            path = "Gallery106613/gallery_679010_623844_106613/" + photoFiles[id];
        }

        return path;
    }


    /**
     * selectedItemId holds the position awaiting a permission result. wallpaperPending is true
     * only while a direct WallpaperManager write is in progress.
     */
    private int selectedItemId;
    private boolean wallpaperPending = false;

    private void setAsWallpaper(int id) {

        // Does nothing when wallpapers are disabled.
        if (!wallpaperEnabled) {
            return;
        }

        // Pre-Gingerbread devices set the wallpaper directly
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserPreferred()) {

            if (wallpaperEnabled) {

                final String path = this.getFilePath(id);
                if (path != "") {
                    try (InputStream in = getResources().getAssets().open(path)) {
                        // The flag is set before setStream so that the wallpaper-changed broadcast
                        // produces a success toast. It is cleared on failure, so the failure toast
                        // is not followed by a success toast.
                        this.wallpaperPending = true;

                        WallpaperManager.getInstance(this).setStream(in);

                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }


            // Returns so that the chooser path below does not also run.
            return;
        }

        if (wallpaperEnabled) {
            String path = getFilePath(id);
            if (path != "") {

                final Uri uri = exportPhotoUri(id, wallpaperEnabled);
                File photo = new File(uri.getPath());

                String filePath = photo.getAbsolutePath();

                // get file URI from file path
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.Media._ID },
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[] { filePath }, null);

                Uri mediaUri = null;
                if (cursor != null && cursor.moveToFirst()) {
                    // this file is already in the media db
                    int mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
                } else if (photo.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                // The cursor is closed on every branch, whether or not a row matched.
                if (cursor != null) {
                    cursor.close();
                }

                if (mediaUri != null) {
                    // ATTACH_DATA with a media store URI lets the user pick any app that accepts
                    // images. The grant flags give that app access to the URI.
                    Intent wallIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallIntent.setDataAndType(mediaUri, "image/*");
                    wallIntent.putExtra("mimeType", "image/*");
                    wallIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(wallIntent, getString(R.string.set_as_chooser_title));
                    // The chooser runs as a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no app accepts ATTACH_DATA, open the system wallpaper chooser if
                        // possible, else fall back to writing the asset straight to WallpaperManager.
                        if (WallpaperSupport.canOpenWallpaperChooser()) {
                            WallpaperSupport.openWallpaperChooser(this);
                        } else {
                            try {
                                if (path != "") {
                                    try (InputStream in = getResources().getAssets().open(path)) {
                                        this.wallpaperPending = true;

                                        WallpaperManager.getInstance(this).setStream(in);

                                    } catch (IOException ee) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException nnex) {
                            }
                        }
                    }
                } else {
                    // Shown when neither the lookup nor the insert produced a media store URI.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }

            }
        }

    }



    private Uri exportPhotoUri(int id, boolean forWallpaper) {
        String path = getFilePath(id);
        if (path == "") return null;

        Uri fileUri = null;

        Uri uri = Uri.parse(path);
        if (uri != null) {
            String name = uri.getLastPathSegment();
            // The extension is taken from the last dot: "photo.png" gives ".png". A name with no
            // dot makes lastIndexOf return -1, and substring then throws
            // StringIndexOutOfBoundsException.
            String ext = name.substring(name.lastIndexOf("."));

            // For wallpapers the base name is replaced by "wallpaper" and the extension is kept,
            // so "photo.png" is saved as "wallpaper.png" or a numbered variant.
            if (forWallpaper) {
                if (name == null || "".equals(name)) {
                    name = "wallpaper";
                    ext = ".jpg";
                } else {
                    ext = name.substring(name.lastIndexOf("."));
                    name = "wallpaper";
                }
            } else {
                if (name == null || "".equals(name)) {
                    name = "image";
                    ext = ".jpg";
                }
            }

            String folder = "Skull Wallpaper";
            File dstFolder;
            // Builds before FROYO assemble the Pictures path by hand under external storage; later
            // builds use the public Pictures directory.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                dstFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + folder);
            } else {
                dstFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + folder);
            }

            if (!dstFolder.exists()) {
                dstFolder.mkdirs();
            }

            String tofile = dstFolder.getAbsolutePath();
            if (tofile != null) {
                tofile = uniqueFilePath(tofile, name, ext);
            }

            File photo = null;
            fileUri = tofile != null ? Uri.parse(tofile) : null;
            if (fileUri != null) {
                photo = new File(fileUri.getPath());
            }

            if (photo != null) {
                try {
                    Resources resources = getResources();
                    copyStream(resources.getAssets().openFd(path), photo);

                    // The scan broadcast makes the copied file visible to gallery apps and to the
                    // media store query in setAsWallpaper.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return fileUri;
    }



    private static String uniqueFilePath(String basePath, String name, String ext) {
        String uniqueName = name + ext;
        File file = new File(basePath, uniqueName);
        int version = 0;
        while (file.exists()) {
            version++;

            uniqueName = name + version + ext;
            file = new File(basePath, uniqueName);
        }

        return "file://" + basePath + File.separator + uniqueName;
    }

    /**
     * Copies the asset to the target file through buffered streams, in 8 KB chunks. IOExceptions
     * are printed and rethrown to the caller, and the finally block attempts to close both
     * streams.
     */
    private static void copyStream(AssetFileDescriptor in, File out) throws IOException {

        InputStream streamIn = null;
        OutputStream streamOut = null;
        try {

            final byte[] buffer = new byte[8192];
            streamIn =  new BufferedInputStream(in.createInputStream());
            streamOut = new BufferedOutputStream(new FileOutputStream(out));

            int len;
            // read returns -1 at end of stream; each chunk writes only the len bytes actually
            // read.
            while ((len = streamIn.read(buffer)) != -1) {
                streamOut.write(buffer, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (streamIn != null) {
                    streamIn.close();
                }
                if (streamOut != null) {
                    streamOut.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }




    @Override
    public final void onItemClick(int id) {
        // id is the adapter position reported by PhotoViewHolder.onClick.
        this.openPhotoDetail(id);
    }

    private void openPhotoDetail(int id) {
        try {
            // The detail activity is looked up by name. If the class cannot be found, the tap is
            // silently ignored.
            Class<?> cls = Class.forName("com.mivorio.dev623844.app679010.Gallery106613_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP brings an existing detail screen back to the top instead of stacking
            // another copy of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The detail screen receives the tapped position under the "index_position" key.
            intent.putExtra("index_position", id);
            Navigator.start(this, intent);
        } catch (ClassNotFoundException ignored) {
        }
    }







    /// Photo Adapter
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * The shared PhotoSettings instance. Its loadBitmap receives the asset path and a load
         * task; a non-null result is applied at once.
         */
        private PhotoSettings imageCache = null;

        /**
         * The grid lists photo_index_files. Positions reported by taps and context menus are
         * indexes into this list.
         */
        int photoArrayRes = R.array.Gallery106613_photo_index_files;
        String[] photoFiles;
        Resources resources;

        private final LayoutInflater inflater;
        private int thumbSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = PhotoSettings.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoArrayRes);
            this.thumbSize = thumbnailSize;
            this.clickListener = clickListener;
        }


        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder receives the thumbnail size computed by the activity and the activity as
            // its click listener.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbSize, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            if (photoHolder != null) {
                if (photoHolder.thumbnail != null) {
                    // Uses the same asset folder prefix as the activity's getFilePath.
                    final String photoPath = "Gallery106613/gallery_679010_623844_106613/" + this.photoFiles[position];
                    final ImageLoadTask photoTask = new ImageLoadTask(photoHolder.thumbnail, photoPath);
                    // The tag records the requested path. It is cleared once a drawable has been
                    // applied synchronously.
                    photoHolder.thumbnail.setTag(photoPath);
                    BitmapDrawable result = this.imageCache.loadBitmap(photoPath, photoTask);
                    if (result != null) {
                        photoHolder.thumbnail.setImageDrawable(result);
                        photoHolder.thumbnail.setTag(null);
                    }
                }
            }
        }


        // VIEW HOLDER
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            /**
             * Null when the inflated layout has no thumbnail view; binding and sizing then skip
             * it.
             */
            ImageView thumbnail = null;
            private ItemClickListener clickListener;


            public PhotoViewHolder(View view, int imageSize, ItemClickListener clickListener) {
                super(view);

                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // The context menu listener is attached only when at least one menu action is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = view.findViewById(R.id.thumbnail);

                // Makes the thumbnail a square of the computed size. LinearLayout.LayoutParams is
                // used for its parent layout.
                ViewGroup.LayoutParams layoutParams = this.thumbnail != null ? new LinearLayout.LayoutParams(imageSize, imageSize) : null;
                if (layoutParams != null) {
                    this.thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition can return NO_POSITION (-1), which is passed on unchanged
                    // to onItemClick.
                    final int position = getAdapterPosition();
                    this.clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, and the group ids 1 and 3 tell
                // onContextItemSelected which action was chosen.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }
    }

    /**
     * A non-static inner class, so it can read and clear the activity's wallpaperPending flag.
     * Wallpaper changes made while the flag is false produce no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }




}
