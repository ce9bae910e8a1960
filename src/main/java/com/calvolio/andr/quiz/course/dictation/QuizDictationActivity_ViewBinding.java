/*
 * Connects a QuizDictationActivity to its layout. The constructor finds the toolbar, the two tab
 * images and labels, the confirm button, the fragment container and the two intro VideoViews by
 * ID, and stores them in the activity's fields. It also sends clicks on the four tab views and the
 * button to the activity's onClick(View). unbind() releases them once; calling it again throws
 * IllegalStateException.
 */
package com.calvolio.andr.quiz.course.dictation;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizDictationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind(); the null check in unbind() relies on this.
   */
  private QuizDictationActivity target;

  /**
   * The five clickable views are also held here, since unbind() clears the activity's fields
   * before it removes their listeners.
   */
  private View viewImgWrite;

  private View viewTvWrite;

  private View viewImgOnline;

  private View viewTvOnline;

  private View viewBtnDictation;

  /**
   * Main thread only. Every lookup is required: a layout lacking one of these IDs, or holding a
   * view of another type, fails here with an error naming the quoted field.
   */
  @UiThread
  public QuizDictationActivity_ViewBinding(final QuizDictationActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.img_write, "field 'mImgWrite' and method 'onClick'");
    target.mImgWrite = Utils.castView(view, R.id.img_write, "field 'mImgWrite'", ImageView.class);
    viewImgWrite = view;
    // Debounced listener: a second click before the posted re-enable runs is ignored. Each
    // listener forwards the clicked view, so onClick can switch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_write, "field 'mTvWrite' and method 'onClick'");
    target.mTvWrite = Utils.castView(view, R.id.tv_write, "field 'mTvWrite'", TextView.class);
    viewTvWrite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_online, "field 'mImgOnline' and method 'onClick'");
    target.mImgOnline = Utils.castView(view, R.id.img_online, "field 'mImgOnline'", ImageView.class);
    viewImgOnline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_online, "field 'mTvOnline' and method 'onClick'");
    target.mTvOnline = Utils.castView(view, R.id.tv_online, "field 'mTvOnline'", TextView.class);
    viewTvOnline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dictation, "field 'mBtnDictation' and method 'onClick'");
    target.mBtnDictation = Utils.castView(view, R.id.btn_dictation, "field 'mBtnDictation'", Button.class);
    viewBtnDictation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handlers are only looked up and cast.
    target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
    target.mVideoWrite = Utils.findRequiredViewAsType(source, R.id.video_write, "field 'mVideoWrite'", VideoView.class);
    target.mVideoOnline = Utils.findRequiredViewAsType(source, R.id.video_online, "field 'mVideoOnline'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizDictationActivity target = this.target;
    // A second unbind is rejected instead of running on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity holds no views after unbinding.
    target.mToolbar = null;
    target.mImgWrite = null;
    target.mTvWrite = null;
    target.mImgOnline = null;
    target.mTvOnline = null;
    target.mBtnDictation = null;
    target.mFraContainer = null;
    target.mVideoWrite = null;
    target.mVideoOnline = null;

    // Each listener captures target; removing them stops the views from keeping the activity
    // reachable.
    viewImgWrite.setOnClickListener(null);
    viewImgWrite = null;
    viewTvWrite.setOnClickListener(null);
    viewTvWrite = null;
    viewImgOnline.setOnClickListener(null);
    viewImgOnline = null;
    viewTvOnline.setOnClickListener(null);
    viewTvOnline = null;
    viewBtnDictation.setOnClickListener(null);
    viewBtnDictation = null;
  }
}
