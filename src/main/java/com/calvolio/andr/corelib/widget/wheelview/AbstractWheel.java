/*
 * Holds the state shared by wheel views: the adapter, the current index, the number of visible
 * rows and whether the wheel wraps around. Subclasses draw and handle touch, and they change the
 * selection through setCurrentItem, which checks the index and notifies the listeners. A new
 * adapter can also move the index, and listeners hear of that too.
 */
package com.calvolio.andr.corelib.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calvolio.andr.corelib.widget.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items from an adapter, one of which is current. Changing the current item, by code
 * or by the user, tells the changing listeners.
 */
public abstract class AbstractWheel extends View {

    protected NumericWheelAdapter mViewAdapter;
    protected int mCurrentItem;
    protected int mVisibleItems = 5;
    protected boolean mCyclic;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        int count = getItemsCount();
        // A new adapter shorter than the current index pulls it to the last item: current 7 with 5
        // items gives 4, and listeners hear 7 to 4; an empty adapter sets it to 0.
        if (mCurrentItem >= count) {
            int old = mCurrentItem;
            mCurrentItem = Math.max(0, count - 1);
            if (old != mCurrentItem) {
                notifyChangingListeners(old, mCurrentItem);
            }
        }
        requestLayout();
        invalidate();
    }

    public NumericWheelAdapter getViewAdapter() {
        return mViewAdapter;
    }

    protected int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Out-of-range indices wrap round on a cyclic wheel and are ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // The double modulo maps negatives too: with 12 items, -1 becomes 11 and 14 becomes 2.
            index = ((index % count) + count) % count;
        }
        // Setting the same index again notifies no one.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            notifyChangingListeners(old, index);
            invalidate();
        }
    }

    public boolean isCyclic() {
        return mCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.mCyclic = isCyclic;
        invalidate();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
