/*
 * Connects QuizInterestLearnActivity to the views of its layout through Butter Knife. The
 * constructor looks up each view by id in source, checks its type and assigns it to a field of the
 * activity, so a missing or wrongly typed view fails at bind time. Five of the views also get a
 * DebouncingOnClickListener that forwards to the activity's onViewClicked, and they are kept in
 * fields so unbind can detach those listeners again. unbind clears every field it set, and a
 * second call throws.
 */
package com.calvolio.andr.quiz.course.interestlearn;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.view.WDCirclePercentView;
import com.calvolio.andr.quiz.R;

public class QuizInterestLearnActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind is detected.
   */
  private QuizInterestLearnActivity target;

  /**
   * This and the next four fields hold the clickable views only so unbind can remove their
   * listeners.
   */
  private View wordView;

  private View playView;

  private View recordView;

  private View lastView;

  private View nextView;

  @UiThread
  public QuizInterestLearnActivity_ViewBinding(final QuizInterestLearnActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProHor = Utils.findRequiredViewAsType(source, R.id.pro_hor, "field 'mProHor'", ProgressBar.class);
    target.mTvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'mTvCurrent'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    // Clickable views are found and cast in two steps so the same View can be kept in wordView and
    // given a listener; DebouncingOnClickListener filters rapid repeated clicks before calling
    // doClick.
    view = Utils.findRequiredView(source, R.id.tv_word, "field 'mTvWord' and method 'onViewClicked'");
    target.mTvWord = Utils.castView(view, R.id.tv_word, "field 'mTvWord'", TextView.class);
    wordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners route to the same onViewClicked, passing the clicked view as its
        // argument.
        target.onViewClicked(v);
      }
    });
    target.mTvWordPhonetic = Utils.findRequiredViewAsType(source, R.id.tv_word_phonetic, "field 'mTvWordPhonetic'", TextView.class);
    target.mTvWordAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_word_analysis, "field 'mTvWordAnalysis'", TextView.class);
    target.mImgPic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'mImgPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_yuan, "field 'mImgPlay' and method 'onViewClicked'");
    target.mImgPlay = Utils.castView(view, R.id.img_yuan, "field 'mImgPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mProBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProBar'", ProgressBar.class);
    target.mLLNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLLNotNetwork'", LinearLayout.class);
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'mIvRecord' and method 'onViewClicked'");
    target.mIvRecord = Utils.castView(view, R.id.iv_record, "field 'mIvRecord'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvRecordBg = Utils.findRequiredViewAsType(source, R.id.circleview, "field 'mIvRecordBg'", WDCirclePercentView.class);
    view = Utils.findRequiredView(source, R.id.img_last, "field 'mImgLast' and method 'onViewClicked'");
    target.mImgLast = Utils.castView(view, R.id.img_last, "field 'mImgLast'", ImageView.class);
    lastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next, "field 'mImgNext' and method 'onViewClicked'");
    target.mImgNext = Utils.castView(view, R.id.img_next, "field 'mImgNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvScoreTips = Utils.findRequiredViewAsType(source, R.id.tv_score_tips, "field 'mTvScoreTips'", TextView.class);
    target.mLLScoreTips = Utils.findRequiredViewAsType(source, R.id.ll_score_tips, "field 'mLLScoreTips'", LinearLayout.class);
    target.mIvScoreTips = Utils.findRequiredViewAsType(source, R.id.iv_score_tips, "field 'mIvScoreTips'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and cleared first, so each binding can be undone only once.
    QuizInterestLearnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled, so the activity no longer holds the views; any use after this sees
    // null.
    target.mToolbar = null;
    target.mProHor = null;
    target.mTvCurrent = null;
    target.mTvTotal = null;
    target.mTvWord = null;
    target.mTvWordPhonetic = null;
    target.mTvWordAnalysis = null;
    target.mImgPic = null;
    target.mImgPlay = null;
    target.mProBar = null;
    target.mLLNotNetwork = null;
    target.mFraTips = null;
    target.mTvConnect = null;
    target.mIvRecord = null;
    target.mIvRecordBg = null;
    target.mImgLast = null;
    target.mImgNext = null;
    target.mTvScore = null;
    target.mTvScoreTips = null;
    target.mLLScoreTips = null;
    target.mIvScoreTips = null;

    // Listeners are removed before the references are dropped, since these saved fields are the
    // only way left to reach the views.
    wordView.setOnClickListener(null);
    wordView = null;
    playView.setOnClickListener(null);
    playView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    lastView.setOnClickListener(null);
    lastView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
