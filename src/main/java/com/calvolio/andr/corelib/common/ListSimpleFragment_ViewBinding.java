/*
 * Fills ListSimpleFragment's refresh layout, recycler view and tips text from an already inflated
 * view when constructed, and nulls them again in unbind. The constructor needs the layout to
 * exist, because each lookup requires its view. unbind works once only: it clears target first, so
 * a second call finds null and throws IllegalStateException.
 */
package com.calvolio.andr.corelib.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;

/**
 * Fills ListSimpleFragment's view fields from its inflated layout, for it and its subclasses.
 */
public class ListSimpleFragment_ViewBinding implements Unbinder {
    private ListSimpleFragment target;

    @UiThread
    public ListSimpleFragment_ViewBinding(ListSimpleFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing from source or
        // the view is of another type.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListSimpleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so that any later unbind call fails fast.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mTvTips = null;
    }
}
