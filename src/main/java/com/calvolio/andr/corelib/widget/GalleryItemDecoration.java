/*
 * Sets only left and right offsets: every item gets half of an 8dp gap on each side, so neighbours
 * are a full gap apart, while the first and last items get an edge offset that can put them in the
 * middle of the list.
 */
package com.calvolio.andr.corelib.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal gallery: a small gap between items, and enough room before the first
 * and after the last item for either to be snapped to the centre.
 */
public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    private static final int GAP_DP = 8;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Half the gap, in pixels: at density 3, round(8 × 3) / 2 = 12 per side.
        int gap = Math.round(GAP_DP * view.getResources().getDisplayMetrics().density) / 2;
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int left = gap;
        int right = gap;
        if (position == 0 || position == count - 1) {
            // Edge = (list width − item width) / 2, never below the half gap; a 1080 px list with
            // a 600 px item gives 240, which centres that item. A single item gets the edge on
            // both sides.
            int edge = Math.max(gap, (parent.getWidth() - itemWidth(view, parent)) / 2);
            if (position == 0) {
                left = edge;
            }
            if (position == count - 1) {
                right = edge;
            }
        }
        outRect.set(left, 0, right, 0);
    }

    private static int itemWidth(View view, RecyclerView parent) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.width > 0) {
            return lp.width;
        }
        // With no fixed width and no measured width yet, the item is measured here, at most the
        // list's width, to learn its size.
        if (view.getMeasuredWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        return view.getMeasuredWidth();
    }
}
