/*
 * Fills the toolbar, tab and pager fields of an OrderHistoryListActivity from the views under
 * source, throwing if any id is missing or has the wrong type. unbind nulls these fields again.
 */
package com.calvolio.andr.server.order;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calvolio.andr.server.R;

public class OrderHistoryListActivity_ViewBinding implements Unbinder {
    private OrderHistoryListActivity target;

    @UiThread
    public OrderHistoryListActivity_ViewBinding(OrderHistoryListActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderHistoryListActivity target = this.target;
        // unbind works only once: the first call nulls target, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTab = null;
        target.mViewPager = null;
    }
}
