/*
 * getItemOffsets reserves mSize pixels after every item except the last, and onDraw paints a
 * rectangle into that same gap. Both use isLast, so the reserved space and the painted area match.
 * Any orientation other than VERTICAL takes the horizontal path.
 */
package com.calvolio.andr.corelib.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider of a given colour and thickness (pixels) between the items of a linear list: below each
 * item for LinearLayoutManager.VERTICAL, to the right of each item for HORIZONTAL. None after the
 * last item.
 */
public class WDRecycleViewDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSize;
    /**
     * Used for a solid fill in the divider colour.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WDRecycleViewDecoration(int orientation, int color, int size) {
        mOrientation = orientation;
        mSize = size;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Counts a view as last whenever its position cannot be placed: no adapter, or NO_POSITION (as
     * for a view being removed). With 5 items, position 4 is at least 5 − 1, so it is last.
     */
    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isLast(view, parent)) {
            // The last item gets no gap, so the list does not end with a divider.
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are visited, so dividers are drawn only for items currently laid
        // out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The bar starts at the child's bottom edge, fills the reserved mSize gap and
                // spans the list's width inside its padding.
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
            } else {
                // The bar starts at the child's right edge and spans the list's height inside its
                // padding.
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
