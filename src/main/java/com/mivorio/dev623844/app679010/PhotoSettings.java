/*
 * A shared memory cache of decoded asset images, keyed by asset path. loadBitmap answers hits at
 * once and starts the caller's ImageLoadTask on a miss. That task then stores its result back
 * through addBitmap.
 */
package com.mivorio.dev623844.app679010;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * One per app: a memory cache of the decoded asset images, sized to an eighth of the heap.
 */
public final class PhotoSettings {
    private static PhotoSettings instance;

    /**
     * Sizes are in KB: a 256 MB heap gives 268435456 / 8 / 1024 = 32768 KB.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8 / 1024)) {
        @Override
        protected int sizeOf(String assetPath, BitmapDrawable drawable) {
            // Example: a 120 by 120 ARGB_8888 bitmap is 57600 bytes, which counts as 56 KB after
            // integer division.
            return drawable.getBitmap().getByteCount() / 1024;
        }
    };

    private PhotoSettings() {}

    /**
     * Synchronized so that concurrent first calls still create only one cache.
     */
    public static synchronized PhotoSettings getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoSettings();
        }
        return instance;
    }

    /**
     * The cached drawable, or null after starting the task that decodes and caches it.
     */
    public BitmapDrawable loadBitmap(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // The thread pool lets several images decode in parallel; on a hit the task is never
            // executed.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    /**
     * Called from the task's background thread; LruCache guards its own state.
     */
    void addBitmap(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
