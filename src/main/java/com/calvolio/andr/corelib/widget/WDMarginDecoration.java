/*
 * Adds horizontal gaps between the columns of a RecyclerView grid, taking each item's layout
 * position modulo the span count as its column; vertical offsets stay zero.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.andr.corelib.utils.WDDensityUtil;

/**
 * RecycleView Margin Decoration
 */

public class WDMarginDecoration extends RecyclerView.ItemDecoration {
    /**
     * Column gap in px, converted from dp; each neighbor takes half of it.
     */
    private int mMargin;
    private int mSpanCount;
    /**
     * Outer edge inset in px; it stays 0 with the three-argument constructor, which selects the
     * branch with no outer inset.
     */
    private int mRecyclerMargin;

    private Context mContext;

    public WDMarginDecoration(Context context, int margin, int spanCount) {
        mSpanCount = spanCount;
        mContext = context;
        mMargin = WDDensityUtil.getInstance(mContext).dip2px(margin);
    }

    public WDMarginDecoration(Context context, int margin, int spanCount, int recyclerMargin) {
        mSpanCount = spanCount;
        mContext = context;
        mMargin = WDDensityUtil.getInstance(mContext).dip2px(margin);
        mRecyclerMargin = WDDensityUtil.getInstance(mContext).dip2px(recyclerMargin);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Example: a 32 px margin with span 3 gives column 0 right 16, column 1 16 on both sides,
        // and column 2 left 16, so neighbors sit 32 px apart. An odd margin loses a pixel to
        // integer division, and with span 1 every item takes the first-column branch.
        if (mRecyclerMargin > 0) {
            if (parent.getChildLayoutPosition(view) % mSpanCount == 0) {//first column
                outRect.set(mRecyclerMargin, 0, mMargin / 2, 0);//Left Top Right Bottom
            } else if (parent.getChildLayoutPosition(view) % mSpanCount == mSpanCount - 1) {//last column
                outRect.set(mMargin / 2, 0, mRecyclerMargin, 0);
            } else {
                outRect.set(mMargin / 2, 0, mMargin / 2, 0);
            }
        } else {
            if (parent.getChildLayoutPosition(view) % mSpanCount == 0) {//first column
                outRect.set(0, 0, mMargin / 2, 0);//Left Top Right Bottom
            } else if (parent.getChildLayoutPosition(view) % mSpanCount == mSpanCount - 1) {//last column
                outRect.set(mMargin / 2, 0, 0, 0);
            } else {
                outRect.set(mMargin / 2, 0, mMargin / 2, 0);
            }
        }
    }
}
