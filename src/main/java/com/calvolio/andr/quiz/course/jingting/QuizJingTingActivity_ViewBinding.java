/*
 * Wires the views of the listening-practice activity's layout into that activity's fields and
 * sends clicks from twelve of those views to the activity's single onClick(View). The constructor
 * looks up each view by id in the given root, checks its type and assigns it to the matching field
 * on the target. For each clickable view it also keeps a private reference and attaches a
 * debouncing listener. unbind() must be called at most once after construction; it clears the
 * target's fields, then detaches and drops every listener reference.
 */
package com.calvolio.andr.quiz.course.jingting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.view.WDCirclePercentView;
import com.calvolio.andr.quiz.R;

public class QuizJingTingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind(), which uses a null value here to detect a second call.
   */
  private QuizJingTingActivity target;

  /**
   * This and the following private View fields are kept only so unbind() can remove the click
   * listeners it attached. Each one stays non-null from the end of the constructor until unbind()
   * runs.
   */
  private View tvYingTipsView;

  private View tvZhongTipsView;

  private View tvPinTipsView;

  private View imgRoundView;

  private View tvRoundView;

  private View llPlayView;

  private View imgMineView;

  private View tvMineView;

  private View llMineView;

  private View ivRecordView;

  private View imgLastView;

  private View imgNextView;

  /**
   * Runs on the UI thread and must be given the root that holds every listed id. Each lookup is
   * required, so an absent id or a view of the wrong class fails here. The quoted description
   * string is the text that error uses to name the field.
   */
  @UiThread
  public QuizJingTingActivity_ViewBinding(final QuizJingTingActivity target, View source) {
    this.target = target;

    // Reused scratch reference for the views that need both a field assignment and a click
    // listener.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProBar'", ProgressBar.class);
    target.mLLNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLLNotNetwork'", LinearLayout.class);
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
    target.mTvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'mTvCurrent'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    target.mProHor = Utils.findRequiredViewAsType(source, R.id.pro_hor, "field 'mProHor'", ProgressBar.class);
    // Looked up untyped first so the same View can be stored, cast into the field and given a
    // listener. The description names both the field and onClick because both depend on this id.
    view = Utils.findRequiredView(source, R.id.tv_ying_tips, "field 'mTvYingTips' and method 'onClick'");
    target.mTvYingTips = Utils.castView(view, R.id.tv_ying_tips, "field 'mTvYingTips'", TextView.class);
    tvYingTipsView = view;
    // Every clickable view forwards to the same target.onClick, which tells the views apart by id.
    // The debouncing base class drops repeat clicks that arrive in quick succession before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhong_tips, "field 'mTvZhongTips' and method 'onClick'");
    target.mTvZhongTips = Utils.castView(view, R.id.tv_zhong_tips, "field 'mTvZhongTips'", TextView.class);
    tvZhongTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pin_tips, "field 'mTvPinTips' and method 'onClick'");
    target.mTvPinTips = Utils.castView(view, R.id.tv_pin_tips, "field 'mTvPinTips'", TextView.class);
    tvPinTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'mTvYuan'", TextView.class);
    target.mTvYuanYi = Utils.findRequiredViewAsType(source, R.id.tv_yuan_yi, "field 'mTvYuanYi'", TextView.class);
    // The id img_round fills the field mImgPlay, and tv_round fills mTvPlay. Renaming an id in the
    // layout means changing it here, not just the field name.
    view = Utils.findRequiredView(source, R.id.img_round, "field 'mImgPlay' and method 'onClick'");
    target.mImgPlay = Utils.castView(view, R.id.img_round, "field 'mImgPlay'", ImageView.class);
    imgRoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_round, "field 'mTvPlay' and method 'onClick'");
    target.mTvPlay = Utils.castView(view, R.id.tv_round, "field 'mTvPlay'", TextView.class);
    tvRoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_play, "field 'mLlPlay' and method 'onClick'");
    target.mLlPlay = Utils.castView(view, R.id.ll_play, "field 'mLlPlay'", LinearLayout.class);
    llPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_mine, "field 'mImgMine' and method 'onClick'");
    target.mImgMine = Utils.castView(view, R.id.img_mine, "field 'mImgMine'", ImageView.class);
    imgMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine, "field 'mTvMine' and method 'onClick'");
    target.mTvMine = Utils.castView(view, R.id.tv_mine, "field 'mTvMine'", TextView.class);
    tvMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine, "field 'mLlMine' and method 'onClick'");
    target.mLlMine = Utils.castView(view, R.id.ll_mine, "field 'mLlMine'", LinearLayout.class);
    llMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.clContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'clContent'", ConstraintLayout.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mLLScoreTips = Utils.findRequiredViewAsType(source, R.id.ll_score_tips, "field 'mLLScoreTips'", LinearLayout.class);
    target.mIvScoreTips = Utils.findRequiredViewAsType(source, R.id.iv_score_tips, "field 'mIvScoreTips'", ImageView.class);
    target.mTvScoreTips = Utils.findRequiredViewAsType(source, R.id.tv_score_tips, "field 'mTvScoreTips'", TextView.class);
    target.mTvAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'mTvAccuracy'", TextView.class);
    target.mTvFluency = Utils.findRequiredViewAsType(source, R.id.tv_fluency, "field 'mTvFluency'", TextView.class);
    target.mTvIntegrity = Utils.findRequiredViewAsType(source, R.id.tv_integrity, "field 'mTvIntegrity'", TextView.class);
    target.mClResult = Utils.findRequiredViewAsType(source, R.id.cl_result, "field 'mClResult'", ConstraintLayout.class);
    // The layout element with id circleview must be a WDCirclePercentView, or the typed lookup
    // fails even though the field name suggests an image.
    target.mIvRecordBg = Utils.findRequiredViewAsType(source, R.id.circleview, "field 'mIvRecordBg'", WDCirclePercentView.class);
    // The record button is the only clickable view in the result area; mRelaRecord, bound next,
    // gets no listener.
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'mIvRecord' and method 'onClick'");
    target.mIvRecord = Utils.castView(view, R.id.iv_record, "field 'mIvRecord'", ImageView.class);
    ivRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRelaRecord = Utils.findRequiredViewAsType(source, R.id.rela_record, "field 'mRelaRecord'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_last, "field 'mImgLast' and method 'onClick'");
    target.mImgLast = Utils.castView(view, R.id.img_last, "field 'mImgLast'", ImageView.class);
    imgLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next, "field 'mImgNext' and method 'onClick'");
    target.mImgNext = Utils.castView(view, R.id.img_next, "field 'mImgNext'", ImageView.class);
    imgNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last binding. If any lookup above fails, the constructor throws before this line and the
    // listener-holder fields are left partly set.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizJingTingActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work so the state reads as unbound from here on.
    this.target = null;

    // Nulling every bound field on the activity drops its references to the view hierarchy, so
    // views are not used after unbinding.
    target.mToolbar = null;
    target.mProBar = null;
    target.mLLNotNetwork = null;
    target.mFraTips = null;
    target.mTvConnect = null;
    target.mTvCurrent = null;
    target.mTvTotal = null;
    target.mProHor = null;
    target.mTvYingTips = null;
    target.mTvZhongTips = null;
    target.mTvPinTips = null;
    target.mTvYuan = null;
    target.mTvYuanYi = null;
    target.mImgPlay = null;
    target.mTvPlay = null;
    target.mLlPlay = null;
    target.mImgMine = null;
    target.mTvMine = null;
    target.mLlMine = null;
    target.clContent = null;
    target.mTvScore = null;
    target.mLLScoreTips = null;
    target.mIvScoreTips = null;
    target.mTvScoreTips = null;
    target.mTvAccuracy = null;
    target.mTvFluency = null;
    target.mTvIntegrity = null;
    target.mClResult = null;
    target.mIvRecordBg = null;
    target.mIvRecord = null;
    target.mRelaRecord = null;
    target.mImgLast = null;
    target.mImgNext = null;
    target.mScrollView = null;

    // Setting each listener to null removes the anonymous listener that captured the final target.
    // Without this, a clickable view would keep the activity reachable and could still call
    // onClick.
    tvYingTipsView.setOnClickListener(null);
    tvYingTipsView = null;
    tvZhongTipsView.setOnClickListener(null);
    tvZhongTipsView = null;
    tvPinTipsView.setOnClickListener(null);
    tvPinTipsView = null;
    imgRoundView.setOnClickListener(null);
    imgRoundView = null;
    tvRoundView.setOnClickListener(null);
    tvRoundView = null;
    llPlayView.setOnClickListener(null);
    llPlayView = null;
    imgMineView.setOnClickListener(null);
    imgMineView = null;
    tvMineView.setOnClickListener(null);
    tvMineView = null;
    llMineView.setOnClickListener(null);
    llMineView = null;
    ivRecordView.setOnClickListener(null);
    ivRecordView = null;
    imgLastView.setOnClickListener(null);
    imgLastView = null;
    imgNextView.setOnClickListener(null);
    imgNextView = null;
  }
}
