package com.jalrivex.bullandro;

/** The app's feature settings. */
public final class FeatureSupport {

    private FeatureSupport() {
    }

    /** This app offers its photos as wallpapers. */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
