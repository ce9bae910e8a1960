/*
 * Connects the empty-state row holder of the grade list to its layout. The constructor looks up
 * the wrapper and message views in the row and stores them in the holder's fields, and unbind
 * clears those fields again.
 */
package com.calvolio.andr.user.grade;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserGradeListAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private UserGradeListAdapter.ItemEmptyViewHolder target;

  @UiThread
  public UserGradeListAdapter$ItemEmptyViewHolder_ViewBinding(UserGradeListAdapter.ItemEmptyViewHolder target,
      View source) {
    this.target = target;

    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGradeListAdapter.ItemEmptyViewHolder target = this.target;
    // A second unbind fails here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
  }
}
