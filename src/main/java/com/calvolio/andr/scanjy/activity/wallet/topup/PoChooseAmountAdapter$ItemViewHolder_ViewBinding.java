/*
 * Fills the six view fields of a top-up amount list item from its inflated layout, and clears them
 * again on unbind. Each lookup throws if the id is missing or the view is not of the expected
 * type. A layout change therefore surfaces when the holder is created rather than at first use.
 */
package com.calvolio.andr.scanjy.activity.wallet.topup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoChooseAmountAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PoChooseAmountAdapter.ItemViewHolder target;

  @UiThread
  public PoChooseAmountAdapter$ItemViewHolder_ViewBinding(PoChooseAmountAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // The order of these lookups does not matter: each one is independent and none registers a
    // listener, so unbind only has fields to clear.
    target.mRela = Utils.findRequiredViewAsType(source, R.id.rela, "field 'mRela'", RelativeLayout.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mTvAmountTips = Utils.findRequiredViewAsType(source, R.id.tv_amount_tips, "field 'mTvAmountTips'", TextView.class);
    target.mLlAmount = Utils.findRequiredViewAsType(source, R.id.ll_amount, "field 'mLlAmount'", LinearLayout.class);
    target.mTvActivity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'mTvActivity'", TextView.class);
    target.mTvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'mTvOther'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoChooseAmountAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind throws at the check above.
    this.target = null;

    target.mRela = null;
    target.mTvAmount = null;
    target.mTvAmountTips = null;
    target.mLlAmount = null;
    target.mTvActivity = null;
    target.mTvOther = null;
  }
}
