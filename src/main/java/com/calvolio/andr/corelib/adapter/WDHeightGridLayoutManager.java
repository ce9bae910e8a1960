/*
 * A grid layout manager that sizes the RecyclerView to its content. onMeasure measures the first
 * item of each row through measureScrapChild and sums those heights. When the sum exceeds the
 * spec's size, the height becomes the sum, or the spec size under EXACTLY mode. Otherwise, or when
 * measuring throws, GridLayoutManager's own measurement is used.
 */
package com.calvolio.andr.corelib.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WDHeightGridLayoutManager extends GridLayoutManager{

    /**
     * The row stride for onMeasure, fixed to the span count given at construction. Later
     * setSpanCount calls do not update it.
     */
    private int mChildPerLines;
    /**
     * A reused output buffer: index 0 receives the width plus horizontal margins, and index 1 the
     * height plus vertical margins.
     */
    private int[] mMeasuredDimension = new int[2];

    public WDHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        mChildPerLines = spanCount;
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int hightSpec, int[] measureDimension) {
        // Binds a real view for the position from the recycler. It is handed back through
        // recycleView once measured.
        View view = recycler.getViewForPosition(position);
        super.measureChildWithMargins(view,0,0);
        if (view == null) {
            return;
        } else {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childwidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,getPaddingLeft()+getPaddingRight()+getDecoratedLeft(view)+getDecoratedRight(view),p.width);
            int childhightSpec = ViewGroup.getChildMeasureSpec(hightSpec, getPaddingTop()+getPaddingBottom()+getPaddingBottom()+getDecoratedBottom(view),p.height);
            view.measure(childwidthSpec,childhightSpec);
            measureDimension[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
            measureDimension[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin+ p.topMargin;
            recycler.recycleView(view);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        try{
            int hieghtUseForMeasure = 0;
            int hightSpecMode = View.MeasureSpec.getMode(heightSpec);
            int widthSize = View.MeasureSpec.getSize(widthSpec);
            int hieghtSize = View.MeasureSpec.getSize(heightSpec);
            // measure the first child of each row and sum up their heights
            for (int i = 0;i<getItemCount();i+=mChildPerLines) {
                // The specs are UNSPECIFIED, so the item takes its natural height, and each row's
                // height comes from its first item alone. For example, 7 items with 3 spans
                // measure positions 0, 3 and 6, giving three rows.
                measureScrapChild(recycler,i,View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),mMeasuredDimension);
                hieghtUseForMeasure += mMeasuredDimension[1];
            }
            // For example, rows of 100, 120 and 80 px sum to 300. With an AT_MOST size of 250 the
            // height becomes 300, while under EXACTLY it stays 250.
            if (hieghtUseForMeasure>hieghtSize) {
                setMeasuredDimension(widthSize,hightSpecMode==View.MeasureSpec.EXACTLY? hieghtSize:hieghtUseForMeasure);
            } else {
                super.onMeasure(recycler,state,widthSpec,heightSpec);
            }
        }catch (Exception e){
            // Any exception during measurement is logged, and the default grid measurement is used
            // instead.
            Log.e("onMeasure",e.getMessage() );
            super.onMeasure(recycler,state,widthSpec,heightSpec);
        }
    }
}
