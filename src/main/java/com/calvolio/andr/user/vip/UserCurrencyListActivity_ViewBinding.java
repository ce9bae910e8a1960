/*
 * Binds the three views of UserCurrencyListActivity in ButterKnife's generated style: the
 * constructor finds the toolbar, tab layout and pager in source and assigns them to the activity's
 * fields. unbind clears those fields and may run only once; a second call throws.
 */
package com.calvolio.andr.user.vip;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calvolio.andr.user.R;

public class UserCurrencyListActivity_ViewBinding implements Unbinder {
  private UserCurrencyListActivity target;

  @UiThread
  public UserCurrencyListActivity_ViewBinding(UserCurrencyListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCurrencyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the
    // IllegalStateException above.
    this.target = null;

    target.mToolbar = null;
    target.mTab = null;
    target.mViewPager = null;
  }
}
