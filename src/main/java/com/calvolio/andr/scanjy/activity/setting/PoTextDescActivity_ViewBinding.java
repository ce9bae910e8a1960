/*
 * Links PoTextDescActivity's toolbar, title and body fields to their views in the inflated layout,
 * failing on a missing or wrongly typed view. unbind clears those fields, and calling unbind a
 * second time throws an IllegalStateException because target is already null.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoTextDescActivity_ViewBinding implements Unbinder {
  private PoTextDescActivity target;

  @UiThread
  public PoTextDescActivity_ViewBinding(PoTextDescActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'mTvAbout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoTextDescActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mTvAbout = null;
  }
}
