package com.jalrivex.bullandro;

import android.content.Context;
import android.util.TypedValue;

/** Reads the theme's colours. */
public final class SpacingResolver {

    private SpacingResolver() {
    }

    /** The theme's accent colour, or -1 where the theme has none. */
    public static int resolve(Context aContext) {
        TypedValue value = new TypedValue();
        if (aContext.getTheme().resolveAttribute(R.attr.colorAccent, value, true))
            return value.data;
        return -1;
    }
}
