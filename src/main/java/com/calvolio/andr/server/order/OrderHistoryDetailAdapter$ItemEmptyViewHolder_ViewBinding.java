/*
 * Binds and releases the two views of the empty-list placeholder,
 * OrderHistoryDetailAdapter.ItemEmptyViewHolder. The constructor fills its container and text
 * fields from the source view by id, and unbind nulls them, throwing IllegalStateException on a
 * second call.
 */
package com.calvolio.andr.server.order;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class OrderHistoryDetailAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private OrderHistoryDetailAdapter.ItemEmptyViewHolder target;

  @UiThread
  public OrderHistoryDetailAdapter$ItemEmptyViewHolder_ViewBinding(OrderHistoryDetailAdapter.ItemEmptyViewHolder target,
      View source) {
    this.target = target;

    // Both ids must exist in the inflated empty layout, or construction fails with an error naming
    // the field.
    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryDetailAdapter.ItemEmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
  }
}
