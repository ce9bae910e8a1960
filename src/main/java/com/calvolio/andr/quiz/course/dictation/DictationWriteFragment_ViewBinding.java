/*
 * Connects a DictationWriteFragment to its inflated layout. The constructor finds each required
 * view by ID in the source view and stores it in the fragment's fields. It also routes clicks on
 * the switch image and the three audio images to the fragment's onClick(View). unbind() reverses
 * this exactly once, clearing the fragment's view fields and every click listener; a second call
 * throws IllegalStateException.
 */
package com.calvolio.andr.quiz.course.dictation;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class DictationWriteFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); a null here is what marks the bindings as
   * already released.
   */
  private DictationWriteFragment target;

  /**
   * Each clickable view is also kept here because unbind() nulls the fragment's fields first and
   * still needs these views to remove their listeners.
   */
  private View viewImgSwitch;

  private View viewImgAudioLeft;

  private View viewImgAudioPlay;

  private View viewImgAudioRight;

  /**
   * Must run on the main thread. Every lookup is required: a layout missing one of these IDs, or
   * holding a view of another type, fails here with an error naming the quoted field rather than
   * with a later NullPointerException.
   */
  @UiThread
  public DictationWriteFragment_ViewBinding(final DictationWriteFragment target, View source) {
    this.target = target;

    View view;
    target.mProHor = Utils.findRequiredViewAsType(source, R.id.pro_hor, "field 'mProHor'", ProgressBar.class);
    target.mTvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'mTvCurrent'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    // Looked up as a plain View first so the same object can be cast into the field, remembered
    // for unbind(), and given a listener.
    view = Utils.findRequiredView(source, R.id.img_switch, "field 'mImgSwitch' and method 'onClick'");
    target.mImgSwitch = Utils.castView(view, R.id.img_switch, "field 'mImgSwitch'", ImageView.class);
    viewImgSwitch = view;
    // The debouncing listener drops a click that arrives before its posted re-enable runs, so a
    // fast double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvWords = Utils.findRequiredViewAsType(source, R.id.tv_words, "field 'mTvWords'", TextView.class);
    target.mTvYi = Utils.findRequiredViewAsType(source, R.id.tv_yi, "field 'mTvYi'", TextView.class);
    target.mTvTranslate = Utils.findRequiredViewAsType(source, R.id.tv_translate, "field 'mTvTranslate'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    // The three audio images follow the same pattern and all forward the clicked view to the one
    // onClick method.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    DictationWriteFragment target = this.target;
    // Guards against a second unbind, which would otherwise run on a target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old view hierarchy be collected while the fragment instance
    // lives on.
    target.mProHor = null;
    target.mTvCurrent = null;
    target.mTvTotal = null;
    target.mImgSwitch = null;
    target.mTvWords = null;
    target.mTvYi = null;
    target.mTvTranslate = null;
    target.mTvTips = null;
    target.mImgAudioLeft = null;
    target.mImgAudioPlay = null;
    target.mImgAudioRight = null;

    // Each anonymous listener captures target, so removing them stops the views from keeping the
    // fragment reachable.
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
