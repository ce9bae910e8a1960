/*
 * Fills the four view fields of an ItemEmptyViewHolder by looking each one up by id in the row's
 * view, and clears those fields again in unbind.
 */
package com.calvolio.andr.corelib.common;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;

public class ListSimpleAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private ListSimpleAdapter.ItemEmptyViewHolder target;

  @UiThread
  public ListSimpleAdapter$ItemEmptyViewHolder_ViewBinding(ListSimpleAdapter.ItemEmptyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the empty-row layout must contain all four views.
    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvEmptyButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'mTvEmptyButton'", TextView.class);
    target.mTvClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'mTvClick'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListSimpleAdapter.ItemEmptyViewHolder target = this.target;
    // Only one unbind is allowed per binding: target is nulled before the fields are cleared, so a
    // second call throws instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
    target.mTvEmptyButton = null;
    target.mTvClick = null;
  }
}
