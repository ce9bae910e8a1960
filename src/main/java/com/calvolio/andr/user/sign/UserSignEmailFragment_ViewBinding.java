/*
 * Connects UserSignEmailFragment to its inflated layout: the constructor looks up each annotated
 * view by id, stores it in the fragment's field and wires the four clickable views to
 * onViewClicked. It keeps its own references to those four views so that unbind can remove their
 * listeners, and unbind clears every field it filled. Construction must come before the fragment
 * touches its views, and unbind may run only once.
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

public class UserSignEmailFragment_ViewBinding implements Unbinder {
  private UserSignEmailFragment target;

  /**
   * References kept only so unbind can detach the click listeners.
   */
  private View imgClearView;

  private View imgCheckView;

  private View tvSubmitView;

  private View tvGotoView;

  @UiThread
  public UserSignEmailFragment_ViewBinding(final UserSignEmailFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws, with the quoted field description in the
    // message.
    target.mEdtAcount = Utils.findRequiredViewAsType(source, R.id.edt_acount, "field 'mEdtAcount'", EditText.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
    // Views that are both fields and click targets are found once, then cast to their field type.
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'mImgClear' and method 'onViewClicked'");
    target.mImgClear = Utils.castView(view, R.id.img_clear, "field 'mImgClear'", ImageView.class);
    imgClearView = view;
    // The debouncing listener drops a click that arrives before an earlier one has been handled,
    // then forwards to onViewClicked, which dispatches on the view id.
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
    target.mTvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'mTvForgetPwd'", TextView.class);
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
    UserSignEmailFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail fast.
    this.target = null;

    target.mEdtAcount = null;
    target.mEdtPwd = null;
    target.mImgClear = null;
    target.mImgCheck = null;
    target.mTvForgetPwd = null;
    target.mTvSubmit = null;
    target.mTvGoto = null;
    target.mTvGotoTips = null;
    target.mLlGoto = null;

    // Removing each listener stops the views from calling back into the fragment after the
    // bindings are cleared.
    imgClearView.setOnClickListener(null);
    imgClearView = null;
    imgCheckView.setOnClickListener(null);
    imgCheckView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvGotoView.setOnClickListener(null);
    tvGotoView = null;
  }
}
