/*
 * Looks up the four views of a ListSimpleActivity by id, assigns them to its fields, and clears
 * them again on unbind.
 */
package com.calvolio.andr.corelib.common;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;

/**
 * ListSimpleActivity_ViewBinding
 */

public class ListSimpleActivity_ViewBinding implements Unbinder {
    private ListSimpleActivity target;

    @UiThread
    public ListSimpleActivity_ViewBinding(ListSimpleActivity target) {
        // Uses the activity's decor view as the search root, so any view in the window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ListSimpleActivity_ViewBinding(ListSimpleActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field from the quoted text, when the id is absent or the
        // view has another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mFraBottom = Utils.findRequiredViewAsType(source, R.id.fra_bottom, "field 'mFraBottom'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListSimpleActivity target = this.target;
        // A second unbind throws, because the first call sets target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mFraBottom = null;
    }
}
