package com.jalrivex.bullandro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the grid's thumbnails from the assets, one loader per app. A thumbnail already loaded is
 * returned at once; any other is decoded off the main thread, then cached and handed to its
 * callback on the main thread.
 */
public final class ThumbnailLoader {

    private static final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private static ThumbnailLoader instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BitmapDrawable> cache = new HashMap<>();

    private ThumbnailLoader(Context aContext) {
        context = aContext;
    }

    public static synchronized ThumbnailLoader getInstance(Context aContext) {
        Context app = aContext.getApplicationContext();
        if (instance == null || instance.context != app)
            instance = new ThumbnailLoader(app);
        return instance;
    }

    /** Returns the cached thumbnail, or null once a load that ends in the callback is started. */
    public BitmapDrawable load(final String aPath, final ThumbnailCallback aCallback) {
        BitmapDrawable cached = cache.get(aPath);
        if (cached != null)
            return cached;
        decoder.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = context.getAssets().open(aPath)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap == null)
                return;
            final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            mainHandler.post(() -> {
                cache.put(aPath, drawable);
                aCallback.onThumbnailLoaded(drawable);
            });
        });
        return null;
    }
}
