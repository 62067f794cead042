/*
 * Loads one asset image for one ImageView. The constructor captures resources and the shared cache
 * on the calling thread, and doInBackground decodes the image and caches it. onPostExecute then
 * hands the result to the view on the main thread, if the view still wants it.
 */
package com.mivorio.dev623844.app679010;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset image off the main thread and caches it. The view gets it only while its tag
 * still names this path, since a recycled view may have moved on to another photo.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * Weak, so a pending task does not keep a closed screen's view in memory; it may be cleared
     * before onPostExecute runs.
     */
    private final WeakReference<ImageView> viewRef;
    private final Resources resources;
    private final PhotoSettings settings;
    private final String assetPath;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.viewRef = new WeakReference<>(view);
        // Captured now, on the calling thread, because the view may be gone by the time the
        // background step runs.
        this.resources = view.getResources();
        this.settings = PhotoSettings.getInstance(view.getContext());
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
            // The image is cached even when its view has gone, so the next request for this path
            // is a cache hit.
            settings.addBitmap(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            // A missing or unreadable asset yields null, which onPostExecute ignores.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        // All three must hold: a result, a live view, and a tag that still names this path.
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as loaded, so a later result for the same path no
            // longer matches it.
            view.setTag(null);
        }
    }
}
