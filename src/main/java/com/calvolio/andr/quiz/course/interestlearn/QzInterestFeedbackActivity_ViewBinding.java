/*
 * Connects the feedback activity's fields to views in its inflated layout and routes four clicks
 * to its `onClick` method. The constructor looks up each required view, casts it to the field's
 * type, and attaches a debouncing listener to the two tabs and the two buttons. `unbind` reverses
 * this by nulling the fields and detaching the listeners, and it can run only once per binding.
 */
package com.calvolio.andr.quiz.course.interestlearn;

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

/**
 * Created by `ButterKnife.bind` with the activity and its content view. It keeps the target and
 * the clickable views so `unbind` can release them later.
 */
public class QzInterestFeedbackActivity_ViewBinding implements Unbinder {
  private QzInterestFeedbackActivity target;

  /**
   * Kept only so `unbind` can remove this view's click listener.
   */
  private View viewStudy;

  private View viewRecord;

  private View viewAgain;

  private View viewSubmit;

  /**
   * `source` must already contain every id looked up here. A missing view or a wrong type makes
   * the required lookups throw, and the quoted field text is used in that error.
   */
  @UiThread
  public QzInterestFeedbackActivity_ViewBinding(final QzInterestFeedbackActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", WDCircleImageView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'mTvAccuracy'", TextView.class);
    target.mTvAccuracyTips = Utils.findRequiredViewAsType(source, R.id.tv_accuracy_tips, "field 'mTvAccuracyTips'", TextView.class);
    target.mIvAccuracy = Utils.findRequiredViewAsType(source, R.id.iv_accuracy, "field 'mIvAccuracy'", ImageView.class);
    target.mTvFluency = Utils.findRequiredViewAsType(source, R.id.tv_fluency, "field 'mTvFluency'", TextView.class);
    target.mTvFluencyTips = Utils.findRequiredViewAsType(source, R.id.tv_fluency_tips, "field 'mTvFluencyTips'", TextView.class);
    target.mIvFluency = Utils.findRequiredViewAsType(source, R.id.iv_fluency, "field 'mIvFluency'", ImageView.class);
    // A view that is both a field and a click source is fetched once, cast into the field, and
    // remembered for unbinding before its listener is set.
    view = Utils.findRequiredView(source, R.id.tv_study, "field 'mTvStudy' and method 'onClick'");
    target.mTvStudy = Utils.castView(view, R.id.tv_study, "field 'mTvStudy'", TextView.class);
    viewStudy = view;
    // `DebouncingOnClickListener` swallows rapid repeat clicks before forwarding the clicked view
    // to the activity's `onClick`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'mTvRecord' and method 'onClick'");
    target.mTvRecord = Utils.castView(view, R.id.tv_record, "field 'mTvRecord'", TextView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mViewBtnStudy = Utils.findRequiredView(source, R.id.view_btn_study, "field 'mViewBtnStudy'");
    target.mViewBtnRecord = Utils.findRequiredView(source, R.id.view_btn_record, "field 'mViewBtnRecord'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", WDNoScrollViewPager.class);
    target.mTvScoreTips = Utils.findRequiredViewAsType(source, R.id.tv_score_tips, "field 'mTvScoreTips'", TextView.class);
    // The "again" and "submit" buttons have no field in the activity; they are bound only for
    // their clicks.
    view = Utils.findRequiredView(source, R.id.btn_again, "method 'onClick'");
    viewAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Clears every injected field and listener so the activity's views are no longer referenced
   * through this binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    QzInterestFeedbackActivity target = this.target;
    // A second call finds `target` already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mImgHead = null;
    target.mTvScore = null;
    target.mTvAccuracy = null;
    target.mTvAccuracyTips = null;
    target.mIvAccuracy = null;
    target.mTvFluency = null;
    target.mTvFluencyTips = null;
    target.mIvFluency = null;
    target.mTvStudy = null;
    target.mTvRecord = null;
    target.mViewBtnStudy = null;
    target.mViewBtnRecord = null;
    target.mViewPager = null;
    target.mTvScoreTips = null;

    // Listeners are detached from the stored views because the target fields were already cleared
    // above and can no longer reach them.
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
