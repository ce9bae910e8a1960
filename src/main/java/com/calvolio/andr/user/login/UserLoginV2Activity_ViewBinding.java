/*
 * Binds the views of UserLoginV2Activity's layout into its fields and clears them again. The
 * constructor looks up each view by id under the given root and casts it to the field type. A
 * missing or wrongly typed view fails at bind time with an error naming the field. unbind clears
 * the stored target first and then every bound field, so a second call throws
 * IllegalStateException.
 */
package com.calvolio.andr.user.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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

public class UserLoginV2Activity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; null marks the binding as cleared.
   */
  private UserLoginV2Activity target;

  @UiThread
  public UserLoginV2Activity_ViewBinding(UserLoginV2Activity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    // The line view is kept as a plain View, so no type cast is done.
    target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
    target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
    target.mTvPrivatePolicy = Utils.findRequiredViewAsType(source, R.id.tv_private_policy, "field 'mTvPrivatePolicy'", TextView.class);
    target.mCbPrivatePolicy = Utils.findRequiredViewAsType(source, R.id.cb_private_policy, "field 'mCbPrivatePolicy'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLoginV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppbar = null;
    target.mTvTips = null;
    target.mTab = null;
    target.mVLine = null;
    target.mViewPager = null;
    target.mFraContainer = null;
    target.mTvPrivatePolicy = null;
    target.mCbPrivatePolicy = null;
  }
}
