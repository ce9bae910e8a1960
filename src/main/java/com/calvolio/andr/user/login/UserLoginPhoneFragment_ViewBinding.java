/*
 * Binds the fragment's layout views to its fields and routes clicks to it. The constructor looks
 * up each required view by id, casts it and stores it on target. Each of the six clickable views
 * gets a DebouncingOnClickListener that forwards to onViewClicked. References to those six views
 * are kept here so unbind can detach their listeners, and unbind clears target's fields as well
 * and may run only once.
 */
package com.calvolio.andr.user.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserLoginPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were already cleared.
   */
  private UserLoginPhoneFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View tvCcView;

  private View imgClearView;

  private View imgCheckView;

  private View tvForgetPwdView;

  private View tvSubmitView;

  private View tvGotoView;

  @UiThread
  public UserLoginPhoneFragment_ViewBinding(final UserLoginPhoneFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cc, "field 'mTvCc' and method 'onViewClicked'");
    target.mTvCc = Utils.castView(view, R.id.tv_cc, "field 'mTvCc'", TextView.class);
    tvCcView = view;
    // All bound clicks go to the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that take no clicks are found and cast in one step, with no listener or kept
    // reference.
    target.mEdtAcount = Utils.findRequiredViewAsType(source, R.id.edt_acount, "field 'mEdtAcount'", EditText.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'mImgClear' and method 'onViewClicked'");
    target.mImgClear = Utils.castView(view, R.id.img_clear, "field 'mImgClear'", ImageView.class);
    imgClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_check, "field 'mImgCheck' and method 'onViewClicked'");
    target.mImgCheck = Utils.castView(view, R.id.img_check, "field 'mImgCheck'", ImageView.class);
    imgCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'mTvForgetPwd' and method 'onViewClicked'");
    target.mTvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'mTvForgetPwd'", TextView.class);
    tvForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goto, "field 'mTvGoto' and method 'onViewClicked'");
    target.mTvGoto = Utils.castView(view, R.id.tv_goto, "field 'mTvGoto'", TextView.class);
    tvGotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvGotoTips = Utils.findRequiredViewAsType(source, R.id.tv_goto_tips, "field 'mTvGotoTips'", TextView.class);
    target.mLlGoto = Utils.findRequiredViewAsType(source, R.id.ll_goto, "field 'mLlGoto'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLoginPhoneFragment target = this.target;
    // A second unbind fails here rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so the guard above holds for any later call.
    this.target = null;

    target.mTvCc = null;
    target.mEdtAcount = null;
    target.mEdtPwd = null;
    target.mImgClear = null;
    target.mImgCheck = null;
    target.mTvForgetPwd = null;
    target.mTvSubmit = null;
    target.mTvGoto = null;
    target.mTvGotoTips = null;
    target.mLlGoto = null;

    // Removing each listener drops its captured reference to target along with the view reference.
    tvCcView.setOnClickListener(null);
    tvCcView = null;
    imgClearView.setOnClickListener(null);
    imgClearView = null;
    imgCheckView.setOnClickListener(null);
    imgCheckView = null;
    tvForgetPwdView.setOnClickListener(null);
    tvForgetPwdView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvGotoView.setOnClickListener(null);
    tvGotoView = null;
  }
}
