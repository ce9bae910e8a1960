package com.calvolio.andr.corelib.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.andr.corelib.utils.WDL;

/**
 * LinearLayoutManager that survives a data set changed without a matching notify: the
 * "Inconsistency detected" IndexOutOfBoundsException of a layout pass is logged instead of
 * crashing, and the next layout pass shows the new data.
 */
public class WDContentLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = WDContentLinearLayoutManager.class.getSimpleName();

    public WDContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WDContentLinearLayoutManager(Context context, @RecyclerView.Orientation int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WDContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            WDL.e(TAG, "onLayoutChildren IndexOutOfBoundsException:", e);
        }
    }
}
