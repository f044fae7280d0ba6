package com.jalrivex.bullandro;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Puts the given number of dp between the cells of a grid: half of it on each side of a cell. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(Context aContext, float aSpacingDp) {
        halfSpacing = Math.round(aSpacingDp * aContext.getResources().getDisplayMetrics().density) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
