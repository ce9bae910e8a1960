/*
 * Binds the empty-state container and its message TextView for UserGradeListAdapter's placeholder
 * row by id and stores them in the holder's fields. A view missing from the layout makes the
 * constructor throw. unbind nulls both fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.calvolio.andr.user.profileedit;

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
  public UserGradeListAdapter$ItemEmptyViewHolder_ViewBinding(
      UserGradeListAdapter.ItemEmptyViewHolder target, View source) {
    this.target = target;

    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGradeListAdapter.ItemEmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
  }
}
