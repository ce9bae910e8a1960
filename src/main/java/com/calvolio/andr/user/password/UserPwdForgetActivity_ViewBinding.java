/*
 * Fills the activity's six view fields from the given root view and clears them again on unbind.
 * Each typed lookup throws, naming the field, if the id is absent or the view has a different
 * class. The target reference is kept only so that unbind can null those same fields.
 */
package com.calvolio.andr.user.password;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.user.R;

public class UserPwdForgetActivity_ViewBinding implements Unbinder {
  private UserPwdForgetActivity target;

  @UiThread
  public UserPwdForgetActivity_ViewBinding(UserPwdForgetActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    // mVLine is declared as a plain View, so only presence is checked, not the class.
    target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPwdForgetActivity target = this.target;
    // Bindings can be cleared once; a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what makes a repeated call fail at the check
    // above.
    this.target = null;

    target.mToolbar = null;
    target.mAppbar = null;
    target.mTvTips = null;
    target.mTab = null;
    target.mVLine = null;
    target.mViewPager = null;
  }
}
