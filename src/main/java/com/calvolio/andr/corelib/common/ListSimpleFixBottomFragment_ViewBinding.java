/*
 * Fills the fragment's five view fields by finding each id under the given root view, and empties
 * them again. Each lookup is required, so a missing view or a view of the wrong type fails at bind
 * time instead of later. unbind clears the target reference first, so each binder can be unbound
 * only once.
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

public class ListSimpleFixBottomFragment_ViewBinding implements Unbinder {
    private ListSimpleFixBottomFragment target;

    @UiThread
    public ListSimpleFixBottomFragment_ViewBinding(ListSimpleFixBottomFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        // mVLineTop is declared as a plain View, so it is looked up without a type check.
        target.mVLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'mVLineTop'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ListSimpleFixBottomFragment target = this.target;
        // A second unbind call throws, because the target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mTvTips = null;
        target.mTvCancel = null;
        target.mVLineTop = null;
    }
}
