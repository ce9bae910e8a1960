/*
 * Binds the four views of UserLogoffTipsActivity's layout into its fields and clears them on
 * unbind. Each lookup is by id and cast to the field type, and it fails with the field's name if
 * the view is missing. unbind clears the stored target before the fields, so calling it twice
 * throws IllegalStateException.
 */
package com.calvolio.andr.user.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserLogoffTipsActivity_ViewBinding implements Unbinder {
  private UserLogoffTipsActivity target;

  @UiThread
  public UserLogoffTipsActivity_ViewBinding(UserLogoffTipsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvSuccTip11 = Utils.findRequiredViewAsType(source, R.id.tv_succ_tip_11, "field 'mTvSuccTip11'", TextView.class);
    target.mTvSuccTime = Utils.findRequiredViewAsType(source, R.id.tv_succ_time, "field 'mTvSuccTime'", TextView.class);
    target.mRelaSucc = Utils.findRequiredViewAsType(source, R.id.rela_succ, "field 'mRelaSucc'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLogoffTipsActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvSuccTip11 = null;
    target.mTvSuccTime = null;
    target.mRelaSucc = null;
  }
}
