package com.jalrivex.bullandro;

import android.app.Activity;
import android.content.Intent;

/** The app's wallpaper settings, and the system's wallpaper picker as the fallback handler. */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /** The "set as" chooser is offered only where the system has one. */
    public static boolean isChooserForced() {
        return false;
    }

    /** With no app for the chooser, the photo goes straight to the WallpaperManager. */
    public static boolean hasFallbackHandler() {
        return false;
    }

    public static void openFallback(Activity aActivity) {
        aActivity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
