/*
 * Links the six annotated view fields of the record fragment to views inside an inflated layout
 * and clears them again later. The constructor looks up each view by id and expected type under
 * the given root. unbind then nulls the same fields and can succeed only once for each binding.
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

public class WDRecordSendFragment_ViewBinding implements Unbinder {
  private WDRecordSendFragment target;

  /**
   * Runs on the UI thread; each lookup fails, naming the quoted field, when the id is absent or
   * the view has another type.
   */
  @UiThread
  public WDRecordSendFragment_ViewBinding(WDRecordSendFragment target, View source) {
    this.target = target;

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
    WDRecordSendFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so that this binding no longer holds the fragment.
    this.target = null;

    target.mLlRecord = null;
    target.mTvRecordTime = null;
    target.mTvRecordTips = null;
    target.mRelaRecord = null;
    target.mIvRecord = null;
    target.mIvRecordBg = null;
  }
}
