/*
 * Gives every grid item the grid_insets dimension on all four sides, read once in pixels. Two
 * neighbouring items therefore end up twice that far apart.
 */
package com.cynetia.interfacelift.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynetia.interfacelift.R;

/**
 * Leaves the same inset around each item of the grid.
 */
public class RecyclerInsetsDecoration extends RecyclerView.ItemDecoration {

    private final int mInsets;

    public RecyclerInsetsDecoration(Context context) {
        mInsets = context.getResources().getDimensionPixelSize(R.dimen.grid_insets);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mInsets, mInsets, mInsets, mInsets);
    }
}
