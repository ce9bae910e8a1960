/*
 * Wires QuizExpressionActivity to its layout. The constructor looks up each view by id in the
 * source view, casts it to the field's type and stores it on the activity. It also attaches
 * debounced click listeners that forward to onViewClicked. unbind reverses this by clearing the
 * activity's view fields and detaching the listeners, and it may be called only once: a second
 * call throws IllegalStateException. Both run on the UI thread, and the activity's fields hold
 * views only between the two calls.
 */
package com.calvolio.andr.quiz.course;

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
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.view.WDCirclePercentView;
import com.calvolio.andr.quiz.R;

public class QuizExpressionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private QuizExpressionActivity target;

  /**
   * Held apart from the activity field so unbind can still reach the view to remove its click
   * listener. mRlAudio below works the same way.
   */
  private View mTvTopicHide;

  private View mRlAudio;

  @UiThread
  public QuizExpressionActivity_ViewBinding(final QuizExpressionActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRelaTime = Utils.findRequiredViewAsType(source, R.id.rela_time, "field 'mRelaTime'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mProHor = Utils.findRequiredViewAsType(source, R.id.pro_hor, "field 'mProHor'", ProgressBar.class);
    target.mTvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'mTvCurrent'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    target.mRelaTopic = Utils.findRequiredViewAsType(source, R.id.rela_topic, "field 'mRelaTopic'", RelativeLayout.class);
    target.mTvTopicNo = Utils.findRequiredViewAsType(source, R.id.tv_topic_no, "field 'mTvTopicNo'", TextView.class);
    // Looked up as a plain View first, so the same reference can be cast into the activity field
    // and also given a listener.
    view = Utils.findRequiredView(source, R.id.tv_topic_hide, "field 'mTvTopicHide' and method 'onViewClicked'");
    target.mTvTopicHide = Utils.castView(view, R.id.tv_topic_hide, "field 'mTvTopicHide'", TextView.class);
    mTvTopicHide = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick. The clicked
    // view is passed on, and it is the only thing that separates this click from one on mRlAudio,
    // which calls the same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Uses findRequiredView without a type, so the field receives the view uncast.
    target.mVLineTopic = Utils.findRequiredView(source, R.id.v_line_topic, "field 'mVLineTopic'");
    target.mTvTopicContent = Utils.findRequiredViewAsType(source, R.id.tv_topic_content, "field 'mTvTopicContent'", TextView.class);
    target.mTvOriginalTips = Utils.findRequiredViewAsType(source, R.id.tv_original_tips, "field 'mTvOriginalTips'", TextView.class);
    target.mTvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'mTvOriginal'", TextView.class);
    target.mRelaVoiveTop = Utils.findRequiredViewAsType(source, R.id.rela_voice_top, "field 'mRelaVoiveTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_audio, "field 'mRlAudio' and method 'onViewClicked'");
    target.mRlAudio = Utils.castView(view, R.id.rl_audio, "field 'mRlAudio'", RelativeLayout.class);
    mRlAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mImgAudioPlay = Utils.findRequiredViewAsType(source, R.id.img_audio_play, "field 'mImgAudioPlay'", ImageView.class);
    // The expected class is WDCirclePercentView, so a layout that puts a different view type at
    // this id fails the cast.
    target.mImgAudioLoad = Utils.findRequiredViewAsType(source, R.id.img_audio_load, "field 'mImgAudioLoad'", WDCirclePercentView.class);
    target.mTvAutoCountdown = Utils.findRequiredViewAsType(source, R.id.tv_auto_countdown, "field 'mTvAutoCountdown'", TextView.class);
    target.mProBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProBar'", ProgressBar.class);
    target.mLLNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLLNotNetwork'", LinearLayout.class);
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
    target.mFraRecord = Utils.findRequiredViewAsType(source, R.id.fra_record, "field 'mFraRecord'", FrameLayout.class);
    target.mVLineRecord = Utils.findRequiredView(source, R.id.v_line_record, "field 'mVLineRecord'");
    target.mTvTick = Utils.findRequiredViewAsType(source, R.id.tv_tick, "field 'mTvTick'", TextView.class);
    target.mTvTickTip = Utils.findRequiredViewAsType(source, R.id.tv_tick_tip, "field 'mTvTickTip'", TextView.class);
    target.mRlTick = Utils.findRequiredViewAsType(source, R.id.rl_tick, "field 'mRlTick'", RelativeLayout.class);
    target.mCVContentTips = Utils.findRequiredViewAsType(source, R.id.cv_content_tips, "field 'mCVContentTips'", CardView.class);
    target.mImgContentTipsClose = Utils.findRequiredViewAsType(source, R.id.img_content_tips_close, "field 'mImgContentTipsClose'", ImageView.class);
    target.mTvContentTips = Utils.findRequiredViewAsType(source, R.id.tv_content_tips, "field 'mTvContentTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling target up front makes a second unbind fail fast instead of clearing an
    // activity that was already released.
    QuizExpressionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field set in the constructor, so the activity no longer references the old
    // view hierarchy.
    target.mToolbar = null;
    target.mRelaTime = null;
    target.mTvTime = null;
    target.mProHor = null;
    target.mTvCurrent = null;
    target.mTvTotal = null;
    target.mRelaTopic = null;
    target.mTvTopicNo = null;
    target.mTvTopicHide = null;
    target.mVLineTopic = null;
    target.mTvTopicContent = null;
    target.mTvOriginalTips = null;
    target.mTvOriginal = null;
    target.mRelaVoiveTop = null;
    target.mRlAudio = null;
    target.mImgAudioPlay = null;
    target.mImgAudioLoad = null;
    target.mTvAutoCountdown = null;
    target.mProBar = null;
    target.mLLNotNetwork = null;
    target.mFraTips = null;
    target.mTvConnect = null;
    target.mFraRecord = null;
    target.mVLineRecord = null;
    target.mTvTick = null;
    target.mTvTickTip = null;
    target.mRlTick = null;
    target.mCVContentTips = null;
    target.mImgContentTipsClose = null;
    target.mTvContentTips = null;

    // Listeners are removed through the binding's own references because the activity's fields
    // were just cleared. Those references are then dropped too.
    mTvTopicHide.setOnClickListener(null);
    mTvTopicHide = null;
    mRlAudio.setOnClickListener(null);
    mRlAudio = null;
  }
}
