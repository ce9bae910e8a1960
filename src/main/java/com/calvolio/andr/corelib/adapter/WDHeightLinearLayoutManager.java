/*
 * A linear layout manager that only forwards its constructors and onMeasure to
 * WDContentLinearLayoutManager. It adds no behaviour of its own and measures exactly like that
 * parent.
 */
package com.calvolio.andr.corelib.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class WDHeightLinearLayoutManager extends WDContentLinearLayoutManager {

    private static final String TAG = WDHeightLinearLayoutManager.class.getSimpleName();

    public WDHeightLinearLayoutManager(Context context) {
        super(context);
    }

    public WDHeightLinearLayoutManager(Context context, @RecyclerView.Orientation int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WDHeightLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Measurement is left entirely to the parent class. Logic added here would change how
        // every RecyclerView using this manager is sized.
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }
}
