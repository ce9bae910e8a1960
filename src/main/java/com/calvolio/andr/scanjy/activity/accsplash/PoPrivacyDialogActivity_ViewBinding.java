/*
 * ButterKnife binding for the privacy screen. The constructor looks up the accept, decline and
 * content views and assigns them to the activity's fields, and unbind clears them again.
 */
package com.calvolio.andr.scanjy.activity.accsplash;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoPrivacyDialogActivity_ViewBinding implements Unbinder {
  private PoPrivacyDialogActivity target;

  @UiThread
  public PoPrivacyDialogActivity_ViewBinding(PoPrivacyDialogActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView.
    target.mTvYes = Utils.findRequiredViewAsType(source, R.id.tv_yes, "field 'mTvYes'", TextView.class);
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoPrivacyDialogActivity target = this.target;
    // A second unbind call fails instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvYes = null;
    target.mTvNo = null;
    target.mTvContent = null;
  }
}
