/*
 * Binds the activity's toolbar, list and refresh layout fields from the given root view and clears
 * them again on unbind; unbind works once, since a second call finds no target and throws.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoAccountBindActivity_ViewBinding implements Unbinder {
    private PoAccountBindActivity target;

    @UiThread
    public PoAccountBindActivity_ViewBinding(PoAccountBindActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or of another type, naming the quoted
        // field in its message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PoAccountBindActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so a repeated unbind reaches the exception
        // above.
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
