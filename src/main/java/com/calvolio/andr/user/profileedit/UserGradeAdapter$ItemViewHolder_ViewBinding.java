/*
 * Binds the single title TextView of a UserGradeAdapter row holder by id and clears it on unbind;
 * a missing view makes the constructor throw, and a second unbind throws IllegalStateException.
 */
package com.calvolio.andr.user.profileedit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserGradeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private UserGradeAdapter.ItemViewHolder target;

  @UiThread
  public UserGradeAdapter$ItemViewHolder_ViewBinding(UserGradeAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // The holder's field is package-private, which lets this class assign it directly.
    target.mTvClassTitle = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGradeAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvClassTitle = null;
  }
}
