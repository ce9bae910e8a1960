/*
 * Connects QuizDictationFeedbackActivity to its layout: the constructor looks up each annotated
 * view in the source view, casts it into the activity's fields and attaches debounced click
 * listeners that all call onViewClicked. The views that carry listeners are kept in fields so that
 * unbind can detach them later, clearing every field and ending the link to the activity.
 */
package com.calvolio.andr.quiz.course.dictation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.quiz.R;

public class QuizDictationFeedbackActivity_ViewBinding implements Unbinder {
  private QuizDictationFeedbackActivity target;

  /**
   * Kept only so unbind can remove the listener; btn_again has no matching field on the activity.
   */
  private View viewAgain;

  private View viewSubmit;

  private View viewRecord;

  private View viewStudy;

  @UiThread
  public QuizDictationFeedbackActivity_ViewBinding(final QuizDictationFeedbackActivity target,
      View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the id is missing from the layout or the view has the
    // wrong type; the text argument names the field for that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", WDCircleImageView.class);
    target.mTvScoreTips = Utils.findRequiredViewAsType(source, R.id.tv_score_tips, "field 'mTvScoreTips'", TextView.class);
    // tv_study is both a field and a click target, so the view is found once, cast into the field,
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_study, "field 'mTvStudy' and method 'onViewClicked'");
    target.mTvStudy = Utils.castView(view, R.id.tv_study, "field 'mTvStudy'", TextView.class);
    viewStudy = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a double tap does not switch tabs or relaunch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'mTvRecord' and method 'onViewClicked'");
    target.mTvRecord = Utils.castView(view, R.id.tv_record, "field 'mTvRecord'", TextView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewBtnStudy = Utils.findRequiredView(source, R.id.view_btn_study, "field 'mViewBtnStudy'");
    target.mViewBtnRecord = Utils.findRequiredView(source, R.id.view_btn_record, "field 'mViewBtnRecord'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", WDNoScrollViewPager.class);
    // The retry and submit buttons are looked up only to attach listeners; the activity holds no
    // field for them.
    view = Utils.findRequiredView(source, R.id.btn_again, "method 'onViewClicked'");
    viewAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call throws because target is already null. Nulling the fields and removing the
   * listeners stops the views from referencing the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    QuizDictationFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mImgHead = null;
    target.mTvScoreTips = null;
    target.mTvStudy = null;
    target.mTvRecord = null;
    target.mViewBtnStudy = null;
    target.mViewBtnRecord = null;
    target.mViewPager = null;

    viewStudy.setOnClickListener(null);
    viewStudy = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewAgain.setOnClickListener(null);
    viewAgain = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
