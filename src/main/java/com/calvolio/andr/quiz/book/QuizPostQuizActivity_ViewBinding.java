/*
 * Binds the activity's views by id and routes taps on the send button and on the background view
 * to onViewClicked. Both listeners are ButterKnife DebouncingOnClickListener instances, which
 * ignore extra clicks until a reset posted to the main thread runs; this is separate from the
 * activity's three-second guard. The two clicked views are kept in fields so unbind can remove
 * their listeners after nulling the activity's fields.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizPostQuizActivity_ViewBinding implements Unbinder {
  private QuizPostQuizActivity target;

  private View tvBtnView;

  private View viewBgView;

  @UiThread
  public QuizPostQuizActivity_ViewBinding(final QuizPostQuizActivity target, View source) {
    this.target = target;

    View view;
    target.mVLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'mVLineTop'");
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'mTvBtn' and method 'onViewClicked'");
    target.mTvBtn = Utils.castView(view, R.id.tv_btn, "field 'mTvBtn'", TextView.class);
    tvBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The background view has no field in the activity; it is looked up only so the click handler
    // can be attached.
    view = Utils.findRequiredView(source, R.id.view_bg, "method 'onViewClicked'");
    viewBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizPostQuizActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVLineTop = null;
    target.mEtInput = null;
    target.mTvNum = null;
    target.mTvBtn = null;

    tvBtnView.setOnClickListener(null);
    tvBtnView = null;
    viewBgView.setOnClickListener(null);
    viewBgView = null;
  }
}
