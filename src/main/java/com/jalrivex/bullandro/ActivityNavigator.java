/*
 * A single static helper that starts the given intent from the given activity, keeping no state.
 */
package com.jalrivex.bullandro;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's activities. */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static void start(Activity aActivity, Intent aIntent) {
        aActivity.startActivity(aIntent);
    }
}
