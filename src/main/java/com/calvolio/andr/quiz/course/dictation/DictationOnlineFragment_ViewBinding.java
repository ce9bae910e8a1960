/*
 * Connects DictationOnlineFragment's view fields to the views of its inflated layout by id, and
 * routes taps on its four image buttons (switch, left, play, right) to the fragment's single
 * onClick method. The constructor does every lookup at once. unbind reverses it by nulling the
 * fragment's fields and detaching the click listeners. A binding can be cleared only once.
 */
package com.calvolio.andr.quiz.course.dictation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class DictationOnlineFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the binding as cleared.
   */
  private DictationOnlineFragment target;

  /**
   * The clickable views are kept separately so unbind can still remove their listeners after the
   * fragment's own fields have been nulled.
   */
  private View viewImgAudioPlay;

  private View viewImgAudioLeft;

  private View viewImgAudioRight;

  private View viewImgSwitch;

  @UiThread
  public DictationOnlineFragment_ViewBinding(final DictationOnlineFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.mProHor = Utils.findRequiredViewAsType(source, R.id.pro_hor, "field 'mProHor'", ProgressBar.class);
    target.mTvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'mTvCurrent'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    target.mTvWords = Utils.findRequiredViewAsType(source, R.id.tv_words, "field 'mTvWords'", TextView.class);
    target.mTvYi = Utils.findRequiredViewAsType(source, R.id.tv_yi, "field 'mTvYi'", TextView.class);
    target.mTvTranslate = Utils.findRequiredViewAsType(source, R.id.tv_translate, "field 'mTvTranslate'", TextView.class);
    target.mEditWords = Utils.findRequiredViewAsType(source, R.id.edit_words, "field 'mEditWords'", EditText.class);
    // Clickable views are found and cast in two steps because the same view is needed both for the
    // fragment field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.img_switch, "field 'mImgSwitch' and method 'onClick'");
    target.mImgSwitch = Utils.castView(view, R.id.img_switch, "field 'mImgSwitch'", ImageView.class);
    viewImgSwitch = view;
    // The debouncing listener drops taps that arrive before it re-enables itself on the main
    // thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four buttons call the same handler, which has to tell them apart by view id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_audio_left, "field 'mImgAudioLeft' and method 'onClick'");
    target.mImgAudioLeft = Utils.castView(view, R.id.img_audio_left, "field 'mImgAudioLeft'", ImageView.class);
    viewImgAudioLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_audio_play, "field 'mImgAudioPlay' and method 'onClick'");
    target.mImgAudioPlay = Utils.castView(view, R.id.img_audio_play, "field 'mImgAudioPlay'", ImageView.class);
    viewImgAudioPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_audio_right, "field 'mImgAudioRight' and method 'onClick'");
    target.mImgAudioRight = Utils.castView(view, R.id.img_audio_right, "field 'mImgAudioRight'", ImageView.class);
    viewImgAudioRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mBottomView'", ConstraintLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DictationOnlineFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProHor = null;
    target.mTvCurrent = null;
    target.mTvTotal = null;
    target.mTvWords = null;
    target.mTvYi = null;
    target.mTvTranslate = null;
    target.mEditWords = null;
    target.mImgSwitch = null;
    target.mImgAudioLeft = null;
    target.mImgAudioPlay = null;
    target.mImgAudioRight = null;
    target.mBottomView = null;
    target.mRootView = null;

    // The anonymous listeners capture the fragment, so removing them keeps these views from
    // referencing it after unbind.
    viewImgSwitch.setOnClickListener(null);
    viewImgSwitch = null;
    viewImgAudioLeft.setOnClickListener(null);
    viewImgAudioLeft = null;
    viewImgAudioPlay.setOnClickListener(null);
    viewImgAudioPlay = null;
    viewImgAudioRight.setOnClickListener(null);
    viewImgAudioRight = null;
  }
}
