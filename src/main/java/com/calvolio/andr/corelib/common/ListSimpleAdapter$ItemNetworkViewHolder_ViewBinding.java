/*
 * Fills the three view fields of an ItemNetworkViewHolder by looking each one up by id in the
 * row's view, and clears those fields again in unbind.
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

public class ListSimpleAdapter$ItemNetworkViewHolder_ViewBinding implements Unbinder {
  private ListSimpleAdapter.ItemNetworkViewHolder target;

  @UiThread
  public ListSimpleAdapter$ItemNetworkViewHolder_ViewBinding(ListSimpleAdapter.ItemNetworkViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the field, so the
    // no-network layout must contain all three views.
    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListSimpleAdapter.ItemNetworkViewHolder target = this.target;
    // A second unbind throws, because target is set to null before the holder's fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoNetworkTip = null;
    target.mLlNotNetwork = null;
    target.mTvConnect = null;
  }
}
