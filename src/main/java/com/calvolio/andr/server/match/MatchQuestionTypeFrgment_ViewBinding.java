/*
 * Binds MatchQuestionTypeFrgment to its layout through ButterKnife. The constructor finds each
 * required view by id and assigns the three type buttons, the edit box, the help text and the
 * counter to the fragment's fields. It also sends clicks on the type buttons, close and confirm to
 * the fragment's onViewClicked. unbind() clears those fields and listeners and can run only once.
 */
package com.calvolio.andr.server.match;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class MatchQuestionTypeFrgment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(). A null here means the bindings are gone, and a second unbind() throws.
   */
  private MatchQuestionTypeFrgment target;

  private View viewTv1;

  private View viewTv2;

  private View viewTv3;

  private View viewImgClose;

  private View viewTvConfirm;

  /**
   * A missing id or a wrong widget type in the layout makes ButterKnife throw here, naming the
   * field or method from the description string.
   */
  @UiThread
  public MatchQuestionTypeFrgment_ViewBinding(MatchQuestionTypeFrgment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'mTv1' and method 'onViewClicked'");
    target.mTv1 = Utils.castView(view, R.id.tv_1, "field 'mTv1'", TextView.class);
    viewTv1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'mTv2' and method 'onViewClicked'");
    target.mTv2 = Utils.castView(view, R.id.tv_2, "field 'mTv2'", TextView.class);
    viewTv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'mTv3' and method 'onViewClicked'");
    target.mTv3 = Utils.castView(view, R.id.tv_3, "field 'mTv3'", TextView.class);
    viewTv3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", EditText.class);
    target.mTvEdt = Utils.findRequiredViewAsType(source, R.id.tv_edt, "field 'mTvEdt'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    // img_close and tv_confirm are bound for clicks only and have no fragment field, so
    // viewImgClose and viewTvConfirm are the only references used to detach them.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchQuestionTypeFrgment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv1 = null;
    target.mTv2 = null;
    target.mTv3 = null;
    target.mEdit = null;
    target.mTvEdt = null;
    target.mTvNum = null;

    // The anonymous listeners capture the fragment, so removing each one drops the views' link to
    // it.
    viewTv1.setOnClickListener(null);
    viewTv1 = null;
    viewTv2.setOnClickListener(null);
    viewTv2 = null;
    viewTv3.setOnClickListener(null);
    viewTv3 = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
