/*
 * Looks up the payment fragment's views in a given root view, stores them in the fragment's
 * fields, and routes clicks on the three option rows and the confirm-order text to the fragment's
 * single onClick method. The constructor does every lookup at once, so a missing id or a wrong
 * view type fails there with an exception naming the field. unbind reverses this work. It nulls
 * the fragment's fields, detaches the four click listeners and drops its own references. It can
 * run only once per binding.
 */
package com.calvolio.andr.scanjy.activity.wallet.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class ShowPaymentFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private ShowPaymentFragment target;

  /**
   * Kept only so unbind can remove the click listener from this row; the three View fields below
   * serve the same purpose for their views.
   */
  private View llPoponsView;

  private View llWechatView;

  private View llApiView;

  private View tvConfirmOrderView;

  @UiThread
  public ShowPaymentFragment_ViewBinding(final ShowPaymentFragment target, View source) {
    this.target = target;

    View view;
    target.mVLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'mVLineTop'");
    target.mTvPopons = Utils.findRequiredViewAsType(source, R.id.tv_popons, "field 'mTvPopons'", TextView.class);
    target.mIvPopons = Utils.findRequiredViewAsType(source, R.id.iv_popons, "field 'mIvPopons'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_popons, "field 'mLlPopons' and method 'onClick'");
    target.mLlPopons = Utils.castView(view, R.id.ll_popons, "field 'mLlPopons'", LinearLayout.class);
    llPoponsView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a fast double tap reaches onClick once; the clicked view is passed on so onClick can tell
    // the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvWechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'mIvWechat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'mLlWechat' and method 'onClick'");
    target.mLlWechat = Utils.castView(view, R.id.ll_wechat, "field 'mLlWechat'", LinearLayout.class);
    llWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvApi = Utils.findRequiredViewAsType(source, R.id.iv_api, "field 'mIvApi'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_api, "field 'mLlApi' and method 'onClick'");
    target.mLlApi = Utils.castView(view, R.id.ll_api, "field 'mLlApi'", LinearLayout.class);
    llApiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_order, "field 'mTvConfirmOrder' and method 'onClick'");
    target.mTvConfirmOrder = Utils.castView(view, R.id.tv_confirm_order, "field 'mTvConfirmOrder'", TextView.class);
    tvConfirmOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowPaymentFragment target = this.target;
    // A second call fails here with a clear message instead of reaching the null references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVLineTop = null;
    target.mTvPopons = null;
    target.mIvPopons = null;
    target.mLlPopons = null;
    target.mIvWechat = null;
    target.mLlWechat = null;
    target.mIvApi = null;
    target.mLlApi = null;
    target.mTvConfirmOrder = null;

    llPoponsView.setOnClickListener(null);
    llPoponsView = null;
    llWechatView.setOnClickListener(null);
    llWechatView = null;
    llApiView.setOnClickListener(null);
    llApiView = null;
    tvConfirmOrderView.setOnClickListener(null);
    tvConfirmOrderView = null;
  }
}
