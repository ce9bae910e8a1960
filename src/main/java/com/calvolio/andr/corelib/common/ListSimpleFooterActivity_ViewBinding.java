/*
 * Fills and empties the activity's toolbar, list and refresh-layout fields. The one-argument
 * constructor searches under the window's decor view, so it only works after setContentView. The
 * two-argument form can take any root view. Each lookup is required and type-checked, and unbind
 * can run only once per binder.
 */
package com.calvolio.andr.corelib.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;

public class ListSimpleFooterActivity_ViewBinding implements Unbinder {
    private ListSimpleFooterActivity target;

    @UiThread
    public ListSimpleFooterActivity_ViewBinding(ListSimpleFooterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ListSimpleFooterActivity_ViewBinding(ListSimpleFooterActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListSimpleFooterActivity target = this.target;
        // Throws on a second unbind, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
