/*
 * Connects the record fragment's layout to its fields. The constructor looks up each view by id in
 * source, casts it to the declared type and stores it on target. For eleven of those views it also
 * installs a click listener that forwards to target.onViewClicked, and keeps the view in its own
 * field so unbind can detach that listener later. The constructor runs on the UI thread once the
 * fragment's layout exists, and unbind is its one-time teardown that clears both the fragment's
 * view fields and the listeners.
 */
package com.calvolio.andr.quiz.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.view.WDCirclePercentView;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.quiz.R;

public class QuizTalkRecordFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set in the constructor and nulled by unbind, which uses that null to
   * detect a second call.
   */
  private QuizTalkRecordFragment target;

  /**
   * Each clickable view is stored here only so unbind can remove the listener installed on it;
   * every one is set once in the constructor.
   */
  private View viewYingTips;

  private View viewPinTips;

  private View viewRecord;

  private View viewImgPlay;

  private View viewTvPlay;

  private View viewLlPlay;

  private View viewImgMine;

  private View viewTvMine;

  private View viewLlMine;

  private View viewImgLast;

  private View viewImgNext;

  @UiThread
  public QuizTalkRecordFragment_ViewBinding(final QuizTalkRecordFragment target, View source) {
    this.target = target;

    View view;
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // Views with a handler are first found untyped so one reference can be cast for the field,
    // saved for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_ying_tips, "field 'mTvYingTips' and method 'onViewClicked'");
    target.mTvYingTips = Utils.castView(view, R.id.tv_ying_tips, "field 'mTvYingTips'", TextView.class);
    viewYingTips = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind removes it; DebouncingOnClickListener filters rapid repeat clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pin_tips, "field 'mTvPinTips' and method 'onViewClicked'");
    target.mTvPinTips = Utils.castView(view, R.id.tv_pin_tips, "field 'mTvPinTips'", TextView.class);
    viewPinTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'mTvYuan'", TextView.class);
    target.mTvYuanYi = Utils.findRequiredViewAsType(source, R.id.tv_yuan_yi, "field 'mTvYuanYi'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvScoreTips = Utils.findRequiredViewAsType(source, R.id.tv_score_tips, "field 'mTvScoreTips'", TextView.class);
    target.mLLScoreTips = Utils.findRequiredViewAsType(source, R.id.ll_score_tips, "field 'mLLScoreTips'", LinearLayout.class);
    target.mIvScoreTips = Utils.findRequiredViewAsType(source, R.id.iv_score_tips, "field 'mIvScoreTips'", ImageView.class);
    target.mRelaRecord = Utils.findRequiredViewAsType(source, R.id.rela_record, "field 'mRelaRecord'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'mIvRecord' and method 'onViewClicked'");
    target.mIvRecord = Utils.castView(view, R.id.iv_record, "field 'mIvRecord'", ImageView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field mIvRecordBg is filled from the id circleview as a WDCirclePercentView, so renaming
    // either side must keep this pairing.
    target.mIvRecordBg = Utils.findRequiredViewAsType(source, R.id.circleview, "field 'mIvRecordBg'", WDCirclePercentView.class);
    target.mRelaBottom = Utils.findRequiredViewAsType(source, R.id.rela_bottom, "field 'mRelaBottom'", RelativeLayout.class);
    target.mNsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'mNsv'", NestedScrollView.class);
    // Image, text and container for play, and below for mine, all forward to the same
    // onViewClicked with the clicked view, so which of the three was tapped is known only from v.
    view = Utils.findRequiredView(source, R.id.img_round, "field 'mImgPlay' and method 'onViewClicked'");
    target.mImgPlay = Utils.castView(view, R.id.img_round, "field 'mImgPlay'", ImageView.class);
    viewImgPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_round, "field 'mTvPlay' and method 'onViewClicked'");
    target.mTvPlay = Utils.castView(view, R.id.tv_round, "field 'mTvPlay'", TextView.class);
    viewTvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_play, "field 'mLlPlay' and method 'onViewClicked'");
    target.mLlPlay = Utils.castView(view, R.id.ll_play, "field 'mLlPlay'", LinearLayout.class);
    viewLlPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_mine, "field 'mImgMine' and method 'onViewClicked'");
    target.mImgMine = Utils.castView(view, R.id.img_mine, "field 'mImgMine'", ImageView.class);
    viewImgMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine, "field 'mTvMine' and method 'onViewClicked'");
    target.mTvMine = Utils.castView(view, R.id.tv_mine, "field 'mTvMine'", TextView.class);
    viewTvMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine, "field 'mLlMine' and method 'onViewClicked'");
    target.mLlMine = Utils.castView(view, R.id.ll_mine, "field 'mLlMine'", LinearLayout.class);
    viewLlMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last and next images share the single handler used by every other clickable view here.
    view = Utils.findRequiredView(source, R.id.img_last, "field 'mImgLast' and method 'onViewClicked'");
    target.mImgLast = Utils.castView(view, R.id.img_last, "field 'mImgLast'", ImageView.class);
    viewImgLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next, "field 'mImgNext' and method 'onViewClicked'");
    target.mImgNext = Utils.castView(view, R.id.img_next, "field 'mImgNext'", ImageView.class);
    viewImgNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * May be called at most once: the first call swaps target for null before clearing, so a second
   * call finds null and throws. The clearing works on the local copy because this.target is
   * already null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    QuizTalkRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be released while the fragment instance
    // itself lives on.
    target.mCivAvatar = null;
    target.mTvName = null;
    target.mTvYingTips = null;
    target.mTvPinTips = null;
    target.mTvYuan = null;
    target.mTvYuanYi = null;
    target.mTvScore = null;
    target.mTvScoreTips = null;
    target.mLLScoreTips = null;
    target.mIvScoreTips = null;
    target.mRelaRecord = null;
    target.mIvRecord = null;
    target.mIvRecordBg = null;
    target.mRelaBottom = null;
    target.mNsv = null;
    target.mImgPlay = null;
    target.mTvPlay = null;
    target.mLlPlay = null;
    target.mImgMine = null;
    target.mTvMine = null;
    target.mLlMine = null;
    target.mImgLast = null;
    target.mImgNext = null;

    // Removing each listener breaks the chain from view to listener to fragment created in the
    // constructor. The saved views are still non-null here, because the constructor sets all of
    // them and only this method clears them.
    viewYingTips.setOnClickListener(null);
    viewYingTips = null;
    viewPinTips.setOnClickListener(null);
    viewPinTips = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewImgPlay.setOnClickListener(null);
    viewImgPlay = null;
    viewTvPlay.setOnClickListener(null);
    viewTvPlay = null;
    viewLlPlay.setOnClickListener(null);
    viewLlPlay = null;
    viewImgMine.setOnClickListener(null);
    viewImgMine = null;
    viewTvMine.setOnClickListener(null);
    viewTvMine = null;
    viewLlMine.setOnClickListener(null);
    viewLlMine = null;
    viewImgLast.setOnClickListener(null);
    viewImgLast = null;
    viewImgNext.setOnClickListener(null);
    viewImgNext = null;
  }
}
