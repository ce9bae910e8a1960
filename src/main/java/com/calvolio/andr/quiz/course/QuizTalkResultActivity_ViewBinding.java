/*
 * Connects the result activity's layout to its fields. The constructor looks up ten views by id,
 * casting each to its field's type, and wires tv_back's click to onViewClicked. unbind clears
 * those fields and detaches that listener, and may run only once.
 */
package com.calvolio.andr.quiz.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.calvolio.andr.quiz.R;

public class QuizTalkResultActivity_ViewBinding implements Unbinder {
  private QuizTalkResultActivity target;

  /**
   * Back view, kept only so unbind can detach its listener; the activity has no field for it.
   */
  private View viewBack;

  @UiThread
  public QuizTalkResultActivity_ViewBinding(final QuizTalkResultActivity target, View source) {
    this.target = target;

    View view;
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvScoreTips = Utils.findRequiredViewAsType(source, R.id.tv_score_tips, "field 'mTvScoreTips'", TextView.class);
    target.mTvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'mTvPercentage'", TextView.class);
    target.mTvWordsTips = Utils.findRequiredViewAsType(source, R.id.tv_words_tips, "field 'mTvWordsTips'", TextView.class);
    target.mRvWords = Utils.findRequiredViewAsType(source, R.id.rv_words, "field 'mRvWords'", RecyclerView.class);
    target.mLlWords = Utils.findRequiredViewAsType(source, R.id.ll_words, "field 'mLlWords'", LinearLayout.class);
    target.mRelaContent = Utils.findRequiredViewAsType(source, R.id.rela_content, "field 'mRelaContent'", RelativeLayout.class);
    // A missing tv_back throws here, because the lookup is required even though no field receives
    // the view.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    viewBack = view;
    // The listener captures target, keeping the activity reachable from the view until unbind
    // clears it.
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
    QuizTalkResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppbar = null;
    target.mToolbar = null;
    target.mTvTitle = null;
    target.mTvScore = null;
    target.mTvScoreTips = null;
    target.mTvPercentage = null;
    target.mTvWordsTips = null;
    target.mRvWords = null;
    target.mLlWords = null;
    target.mRelaContent = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
