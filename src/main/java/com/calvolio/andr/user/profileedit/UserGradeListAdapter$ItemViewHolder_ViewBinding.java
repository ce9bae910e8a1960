/*
 * Binds the title TextView and the nested WDNoScrollRecyclerView of a UserGradeListAdapter
 * grade-type row into the holder's fields, throwing if either id is missing or has another type.
 * unbind clears both fields and throws IllegalStateException if called again.
 */
package com.calvolio.andr.user.profileedit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.user.R;

public class UserGradeListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private UserGradeListAdapter.ItemViewHolder target;

  @UiThread
  public UserGradeListAdapter$ItemViewHolder_ViewBinding(UserGradeListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The nested list is looked up as WDNoScrollRecyclerView, so the layout must declare that
    // class for this id.
    target.mRvClass = Utils.findRequiredViewAsType(source, R.id.rv_class, "field 'mRvClass'", WDNoScrollRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGradeListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRvClass = null;
  }
}
