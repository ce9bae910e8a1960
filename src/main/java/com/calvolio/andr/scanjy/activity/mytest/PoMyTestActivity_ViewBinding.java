/*
 * Assigns PoMyTestActivity's two TextView fields from the given root view and clears them on
 * unbind, which throws if called a second time. Each lookup throws IllegalStateException if its id
 * is absent, so the layout must contain both tv_test_22 and tv_test.
 */
package com.calvolio.andr.scanjy.activity.mytest;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoMyTestActivity_ViewBinding implements Unbinder {
  private PoMyTestActivity target;

  @UiThread
  public PoMyTestActivity_ViewBinding(PoMyTestActivity target, View source) {
    this.target = target;

    target.mTvTest22 = Utils.findRequiredViewAsType(source, R.id.tv_test_22, "field 'mTvTest22'", TextView.class);
    target.mTvTest = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'mTvTest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoMyTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTest22 = null;
    target.mTvTest = null;
  }
}
