package com.jalrivex.bullandro;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a thumbnail that ThumbnailLoader loaded off the main thread. It is set only while the
 * view's tag is still that file: a recycled view waits for another one.
 */
public class ThumbnailCallback {

    private final ImageView view;
    private final String path;

    public ThumbnailCallback(ImageView aView, String aPath) {
        view = aView;
        path = aPath;
    }

    public void onThumbnailLoaded(BitmapDrawable aDrawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(aDrawable);
            view.setTag(null);
        }
    }
}
