/*
 * Connects a grade group row holder to its layout. The constructor stores the title text and the
 * nested grade grid from the row into the holder, failing if either view is missing, and unbind
 * drops both references so the row views can be released.
 */
package com.calvolio.andr.user.grade;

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
    target.mRvClass = Utils.findRequiredViewAsType(source, R.id.rv_class, "field 'mRvClass'", WDNoScrollRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGradeListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call hits the check above.
    this.target = null;

    target.mTvTitle = null;
    target.mRvClass = null;
  }
}
