/*
 * ButterKnife binding that fills the dialog's seven view fields from the inflated layout and
 * clears them again on unbind.
 */
package com.calvolio.andr.corelib.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.view.WDCirclePercentView;

public class WDRecordSendDialog_ViewBinding implements Unbinder {
  private WDRecordSendDialog target;

  @UiThread
  public WDRecordSendDialog_ViewBinding(WDRecordSendDialog target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing, so a layout lacking any of these views fails
    // at bind time.
    target.mVLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'mVLineTop'");
    // The AsType variants also cast the found view to the field's type.
    target.mLlRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'mLlRecord'", LinearLayout.class);
    target.mTvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'mTvRecordTime'", TextView.class);
    target.mTvRecordTips = Utils.findRequiredViewAsType(source, R.id.tv_record_tips, "field 'mTvRecordTips'", TextView.class);
    target.mRelaRecord = Utils.findRequiredViewAsType(source, R.id.rela_record, "field 'mRelaRecord'", RelativeLayout.class);
    target.mIvRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'mIvRecord'", ImageView.class);
    target.mIvRecordBg = Utils.findRequiredViewAsType(source, R.id.circleview, "field 'mIvRecordBg'", WDCirclePercentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WDRecordSendDialog target = this.target;
    // Unbinding twice throws; target is cleared first so this binding no longer holds the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the fragment lives on; the dialog must
    // not touch them after this.
    target.mVLineTop = null;
    target.mLlRecord = null;
    target.mTvRecordTime = null;
    target.mTvRecordTips = null;
    target.mRelaRecord = null;
    target.mIvRecord = null;
    target.mIvRecordBg = null;
  }
}
