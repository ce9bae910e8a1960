/*
 * Connects QuizRecitationFeedbackActivity's annotated view fields and its click handler to an
 * inflated layout, and later disconnects them. The constructor looks up each view by id and
 * assigns it into the activity. It attaches debounced click listeners to four views, all
 * forwarding to onViewClicked, which tells them apart by id. Those four views are also kept in
 * this object's fields so unbind can remove their listeners. unbind works once, clearing the
 * activity's view fields and the listeners.
 */
package com.calvolio.andr.quiz.course.recitation;

import android.view.View;
import android.widget.ImageView;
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

public class QuizRecitationFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private QuizRecitationFeedbackActivity target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View tvStudyView;

  private View tvRecordView;

  private View btnAgainView;

  private View btnSubmitView;

  @UiThread
  public QuizRecitationFeedbackActivity_ViewBinding(final QuizRecitationFeedbackActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted description names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", WDCircleImageView.class);
    target.mTvScoreTips = Utils.findRequiredViewAsType(source, R.id.tv_score_tips, "field 'mTvScoreTips'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'mTvAccuracy'", TextView.class);
    target.mTvAccuracyTips = Utils.findRequiredViewAsType(source, R.id.tv_accuracy_tips, "field 'mTvAccuracyTips'", TextView.class);
    target.mIvAccuracy = Utils.findRequiredViewAsType(source, R.id.iv_accuracy, "field 'mIvAccuracy'", ImageView.class);
    target.mTvFluency = Utils.findRequiredViewAsType(source, R.id.tv_fluency, "field 'mTvFluency'", TextView.class);
    target.mTvFluencyTips = Utils.findRequiredViewAsType(source, R.id.tv_fluency_tips, "field 'mTvFluencyTips'", TextView.class);
    target.mIvFluency = Utils.findRequiredViewAsType(source, R.id.iv_fluency, "field 'mIvFluency'", ImageView.class);
    target.mTvIntegrity = Utils.findRequiredViewAsType(source, R.id.tv_integrity, "field 'mTvIntegrity'", TextView.class);
    target.mTvIntegrityTips = Utils.findRequiredViewAsType(source, R.id.tv_integrity_tips, "field 'mTvIntegrityTips'", TextView.class);
    target.mIvIntegrity = Utils.findRequiredViewAsType(source, R.id.iv_integrity, "field 'mIvIntegrity'", ImageView.class);
    // tv_study is both a field and a click source, so it is looked up once, then cast for the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_study, "field 'mTvStudy' and method 'onViewClicked'");
    target.mTvStudy = Utils.castView(view, R.id.tv_study, "field 'mTvStudy'", TextView.class);
    tvStudyView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'mTvRecord' and method 'onViewClicked'");
    target.mTvRecord = Utils.castView(view, R.id.tv_record, "field 'mTvRecord'", TextView.class);
    tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewBtnStudy = Utils.findRequiredView(source, R.id.view_btn_study, "field 'mViewBtnStudy'");
    target.mViewBtnRecord = Utils.findRequiredView(source, R.id.view_btn_record, "field 'mViewBtnRecord'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", WDNoScrollViewPager.class);
    // btn_again and btn_submit have no field in the activity; they are bound only as click
    // sources, so their lookup is untyped.
    view = Utils.findRequiredView(source, R.id.btn_again, "method 'onViewClicked'");
    btnAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    btnSubmitView = view;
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
    // target is copied to a local before the field is nulled, so a second unbind sees null and
    // throws.
    QuizRecitationFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields leaves it holding no view references after unbind.
    target.mToolbar = null;
    target.mImgHead = null;
    target.mTvScoreTips = null;
    target.mTvScore = null;
    target.mTvAccuracy = null;
    target.mTvAccuracyTips = null;
    target.mIvAccuracy = null;
    target.mTvFluency = null;
    target.mTvFluencyTips = null;
    target.mIvFluency = null;
    target.mTvIntegrity = null;
    target.mTvIntegrityTips = null;
    target.mIvIntegrity = null;
    target.mTvStudy = null;
    target.mTvRecord = null;
    target.mViewBtnStudy = null;
    target.mViewBtnRecord = null;
    target.mViewPager = null;

    // Removing the listeners stops these views from calling back into the activity once bindings
    // are cleared.
    tvStudyView.setOnClickListener(null);
    tvStudyView = null;
    tvRecordView.setOnClickListener(null);
    tvRecordView = null;
    btnAgainView.setOnClickListener(null);
    btnAgainView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
