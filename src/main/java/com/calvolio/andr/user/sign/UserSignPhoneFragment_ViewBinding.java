/*
 * Binds UserSignPhoneFragment's views from an inflated layout and later releases them, following
 * the Butter Knife Unbinder contract. The constructor looks up each required view by id and casts
 * it into the fragment's field. For five clickable views it also installs a
 * DebouncingOnClickListener that forwards to onViewClicked. Those five views are kept in this
 * object too, so unbind can detach their listeners after clearing the fragment's fields. unbind
 * may run only once.
 */
package com.calvolio.andr.user.sign;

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

public class UserSignPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, and a null value marks the bindings as already released.
   */
  private UserSignPhoneFragment target;

  /**
   * Clickable views are held here apart from the fragment fields, so their listeners can still be
   * removed after those fields are nulled.
   */
  private View viewTvCc;

  private View viewImgClear;

  private View viewImgCheck;

  private View viewTvSubmit;

  private View viewTvGoto;

  @UiThread
  public UserSignPhoneFragment_ViewBinding(UserSignPhoneFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if tv_cc is missing from the layout. The description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_cc, "field 'mTvCc' and method 'onViewClicked'");
    target.mTvCc = Utils.castView(view, R.id.tv_cc, "field 'mTvCc'", TextView.class);
    viewTvCc = view;
    // DebouncingOnClickListener ignores clicks that arrive right after an accepted one, so rapid
    // taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Input fields and display-only views get no listener, so findRequiredViewAsType does the
    // lookup and the cast in one call.
    target.mEdtAcount = Utils.findRequiredViewAsType(source, R.id.edt_acount, "field 'mEdtAcount'", EditText.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'mImgClear' and method 'onViewClicked'");
    target.mImgClear = Utils.castView(view, R.id.img_clear, "field 'mImgClear'", ImageView.class);
    viewImgClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_check, "field 'mImgCheck' and method 'onViewClicked'");
    target.mImgCheck = Utils.castView(view, R.id.img_check, "field 'mImgCheck'", ImageView.class);
    viewImgCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'mTvForgetPwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goto, "field 'mTvGoto' and method 'onViewClicked'");
    target.mTvGoto = Utils.castView(view, R.id.tv_goto, "field 'mTvGoto'", TextView.class);
    viewTvGoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvGotoTips = Utils.findRequiredViewAsType(source, R.id.tv_goto_tips, "field 'mTvGotoTips'", TextView.class);
    target.mLlGoto = Utils.findRequiredViewAsType(source, R.id.ll_goto, "field 'mLlGoto'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSignPhoneFragment target = this.target;
    // A second unbind throws instead of doing nothing, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // The listeners are removed from the saved views because each forwarding listener captures the
    // fragment as target.
    viewTvCc.setOnClickListener(null);
    viewTvCc = null;
    viewImgClear.setOnClickListener(null);
    viewImgClear = null;
    viewImgCheck.setOnClickListener(null);
    viewImgCheck = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
    viewTvGoto.setOnClickListener(null);
    viewTvGoto = null;
  }
}
