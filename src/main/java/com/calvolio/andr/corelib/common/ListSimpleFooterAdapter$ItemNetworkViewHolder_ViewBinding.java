/*
 * Does the same lookup for the network-error row: the tip text, its container and the retry button
 * are found by id in the inflated row and written into ItemNetworkViewHolder's fields, and unbind
 * clears them again.
 */
package com.calvolio.andr.corelib.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;

public class ListSimpleFooterAdapter$ItemNetworkViewHolder_ViewBinding implements Unbinder {
    private ListSimpleFooterAdapter.ItemNetworkViewHolder target;

    @UiThread
    public ListSimpleFooterAdapter$ItemNetworkViewHolder_ViewBinding(ListSimpleFooterAdapter.ItemNetworkViewHolder target, View source) {
        this.target = target;

        // Each lookup throws with the field name in its message when the id is missing or the view
        // has another class.
        target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
        target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
        target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListSimpleFooterAdapter.ItemNetworkViewHolder target = this.target;
        // target is nulled before the fields, so unbind succeeds only once and a repeat call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNoNetworkTip = null;
        target.mLlNotNetwork = null;
        target.mTvConnect = null;
    }
}
