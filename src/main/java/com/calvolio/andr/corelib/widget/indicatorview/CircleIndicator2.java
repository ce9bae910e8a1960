/*
 * Draws one small oval per adapter item in a centred horizontal row and colours the dot of the
 * item the SnapHelper currently snaps to. attachToRecyclerView stores the list and helper, builds
 * the dots and starts listening to scrolls. On each scroll the SnapHelper is asked for the snapped
 * view, and the dots are recoloured when its position differs from mLastPosition. The dots are
 * rebuilt only through the data observer, which the caller has to register on the adapter.
 */
package com.calvolio.andr.corelib.widget.indicatorview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Row of dots for a RecyclerView paged by a SnapHelper: one dot per item, the snapped item's dot
 * highlighted. Register getAdapterDataObserver() on the adapter to follow changes to the data.
 */
public class CircleIndicator2 extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#44C8D7");
    private static final int COLOR_NORMAL = Color.parseColor("#D8D8D8");

    private RecyclerView mRecyclerView;
    private SnapHelper mSnapHelper;
    private int mLastPosition = -1;

    public CircleIndicator2(Context context) {
        this(context, null);
    }

    public CircleIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void attachToRecyclerView(@NonNull RecyclerView recyclerView, @NonNull SnapHelper snapHelper) {
        mRecyclerView = recyclerView;
        mSnapHelper = snapHelper;
        mLastPosition = -1;
        createIndicators();
        // Removing first keeps a second attach to the same RecyclerView from registering the
        // listener twice.
        recyclerView.removeOnScrollListener(mScrollListener);
        recyclerView.addOnScrollListener(mScrollListener);
    }

    public RecyclerView.AdapterDataObserver getAdapterDataObserver() {
        return mAdapterDataObserver;
    }

    private void createIndicators() {
        removeAllViews();
        RecyclerView.Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // An empty list or a single item shows no dots at all, and the old ones were already
        // removed above.
        if (count <= 1) {
            return;
        }
        // Dot diameter is 6dp rounded: at density 3 that is 18px, with 9px margins on each side,
        // so neighbouring dots sit 18px apart.
        int size = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            addView(dot, lp);
        }
        int current = getSnapPosition();
        // Before the first layout the SnapHelper finds no snapped view, so the first dot is
        // marked.
        select(current < 0 ? 0 : current);
    }

    private int getSnapPosition() {
        if (mRecyclerView == null || mSnapHelper == null || mRecyclerView.getLayoutManager() == null) {
            return RecyclerView.NO_POSITION;
        }
        View snapView = mSnapHelper.findSnapView(mRecyclerView.getLayoutManager());
        return snapView == null ? RecyclerView.NO_POSITION : mRecyclerView.getLayoutManager().getPosition(snapView);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets a fresh oval drawable, so every call repaints all dots, not just the
            // old and new one.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            getChildAt(i).setBackground(dot);
        }
        mLastPosition = position;
    }

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            int position = getSnapPosition();
            // Skips repeated callbacks for the same item and positions that have no dot, as when
            // items were added but the dots were not rebuilt.
            if (position != RecyclerView.NO_POSITION && position != mLastPosition && position < getChildCount()) {
                select(position);
            }
        }
    };

    /**
     * Insertions, removals and full changes rebuild every dot; item changes and moves keep the
     * existing dots, because the base class leaves those callbacks empty.
     */
    private final RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            createIndicators();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            createIndicators();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            createIndicators();
        }
    };
}
