/*
 * Stand-in for the ad banner service, which is not rebuilt here: it is handed the activity's ad
 * area and shows no ad in it, so the empty area is collapsed.
 */
package com.jalrivex.bullandro;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBannerHelper {

    private AdBannerHelper() {
    }

    public static void loadAd(Activity aActivity, LinearLayout aAdLayout) {
        if (aAdLayout != null)
            aAdLayout.setVisibility(View.GONE);
    }
}
