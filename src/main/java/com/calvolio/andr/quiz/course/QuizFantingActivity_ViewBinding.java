/*
 * Connects QuizFantingActivity to its layout. The constructor finds each view by id in the source
 * view, casts it into the activity's fields, and gives eight controls debounced click listeners
 * that all call the same onViewClicked. Three of those controls, img_5_left, img_5_right and
 * tv_connect, get a listener but no activity field. unbind may run only once and throws
 * IllegalStateException on a repeat; it nulls the activity's fields and then removes every
 * listener through references the binding kept for itself.
 */
package com.calvolio.andr.quiz.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.quiz.R;

public class QuizFantingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null here marks the binding as already released.
   */
  private QuizFantingActivity target;

  /**
   * Each private View below keeps a clickable control, so unbind can remove its listener even
   * after the matching activity field, if there is one, is nulled.
   */
  private View mTvOriginalHide;

  private View mTvTransHide;

  private View mFraSpeed;

  private View mImgPlay;

  private View mFraLang;

  private View mImg5Left;

  private View mImg5Right;

  private View mTvConnect;

  @UiThread
  public QuizFantingActivity_ViewBinding(final QuizFantingActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mVOriginalLine = Utils.findRequiredView(source, R.id.v_original_line, "field 'mVOriginalLine'");
    // Found as a plain View and then cast for the activity field, so the same object receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_original_hide, "field 'mTvOriginalHide' and method 'onViewClicked'");
    target.mTvOriginalHide = Utils.castView(view, R.id.tv_original_hide, "field 'mTvOriginalHide'", TextView.class);
    mTvOriginalHide = view;
    // Debounced against rapid repeat taps. The clicked view is handed to onViewClicked and is the
    // only clue to which of the eight controls fired, since all of them call it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as YHRichEditor rather than TextView, so the layout must declare that class at this id
    // or the cast fails.
    target.mTvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'mTvOriginal'", YHRichEditor.class);
    target.mVTransLine = Utils.findRequiredView(source, R.id.v_trans_line, "field 'mVTransLine'");
    view = Utils.findRequiredView(source, R.id.tv_trans_hide, "field 'mTvTransHide' and method 'onViewClicked'");
    target.mTvTransHide = Utils.castView(view, R.id.tv_trans_hide, "field 'mTvTransHide'", TextView.class);
    mTvTransHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTrans = Utils.findRequiredViewAsType(source, R.id.tv_trans, "field 'mTvTrans'", YHRichEditor.class);
    target.mRelaTrans = Utils.findRequiredViewAsType(source, R.id.rela_trans, "field 'mRelaTrans'", RelativeLayout.class);
    target.mRelaBottom = Utils.findRequiredViewAsType(source, R.id.rela_bottom, "field 'mRelaBottom'", RelativeLayout.class);
    target.mProBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProBar'", ProgressBar.class);
    target.mLLNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLLNotNetwork'", LinearLayout.class);
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fra_speed, "field 'mFraSpeed' and method 'onViewClicked'");
    target.mFraSpeed = Utils.castView(view, R.id.fra_speed, "field 'mFraSpeed'", RelativeLayout.class);
    mFraSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_play, "field 'mImgPlay' and method 'onViewClicked'");
    target.mImgPlay = Utils.castView(view, R.id.img_play, "field 'mImgPlay'", ImageView.class);
    mImgPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvProTime = Utils.findRequiredViewAsType(source, R.id.tv_pro_time, "field 'mTvProTime'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_bottom, "field 'mSeekBar'", SeekBar.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", TextView.class);
    target.mTvVoiceSpeed = Utils.findRequiredViewAsType(source, R.id.tv_voice_speed, "field 'mTvVoiceSpeed'", TextView.class);
    target.mTvLang = Utils.findRequiredViewAsType(source, R.id.tv_lang, "field 'mTvLang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fra_lang, "field 'mFraLang' and method 'onViewClicked'");
    target.mFraLang = Utils.castView(view, R.id.fra_lang, "field 'mFraLang'", RelativeLayout.class);
    mFraLang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Has no activity field: the description mentions only the method, and the view is kept solely
    // in mImg5Left for unbind.
    view = Utils.findRequiredView(source, R.id.img_5_left, "method 'onViewClicked'");
    mImg5Left = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_5_right, "method 'onViewClicked'");
    mImg5Right = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_connect is clickable here but is not bound to a field, unlike in
    // QuizExpressionActivity_ViewBinding.
    view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onViewClicked'");
    mTvConnect = view;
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
    // Capturing and nulling target first means a second unbind throws before touching any view.
    QuizFantingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears only the twenty fields assigned in the constructor, because the three listener-only
    // views have no activity field.
    target.mToolbar = null;
    target.mVOriginalLine = null;
    target.mTvOriginalHide = null;
    target.mTvOriginal = null;
    target.mVTransLine = null;
    target.mTvTransHide = null;
    target.mTvTrans = null;
    target.mRelaTrans = null;
    target.mRelaBottom = null;
    target.mProBar = null;
    target.mLLNotNetwork = null;
    target.mFraTips = null;
    target.mFraSpeed = null;
    target.mImgPlay = null;
    target.mTvProTime = null;
    target.mSeekBar = null;
    target.mTvTotalTime = null;
    target.mTvVoiceSpeed = null;
    target.mTvLang = null;
    target.mFraLang = null;

    // Each of the eight kept views has its listener removed and its reference dropped. After that,
    // no view still holds the activity through the anonymous listeners that captured it.
    mTvOriginalHide.setOnClickListener(null);
    mTvOriginalHide = null;
    mTvTransHide.setOnClickListener(null);
    mTvTransHide = null;
    mFraSpeed.setOnClickListener(null);
    mFraSpeed = null;
    mImgPlay.setOnClickListener(null);
    mImgPlay = null;
    mFraLang.setOnClickListener(null);
    mFraLang = null;
    mImg5Left.setOnClickListener(null);
    mImg5Left = null;
    mImg5Right.setOnClickListener(null);
    mImg5Right = null;
    mTvConnect.setOnClickListener(null);
    mTvConnect = null;
  }
}
