/*
 * Butter Knife view binding for the dictation submit screen. The constructor finds each required
 * view in source, casts it, assigns it to the activity's field, and routes the six clickable views
 * to the activity's onClick through debouncing listeners. unbind nulls the activity's fields and
 * detaches the listeners; calling it a second time throws.
 */
package com.calvolio.andr.quiz.course.dictation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizDictationSubmitActivity_ViewBinding implements Unbinder {
  private QuizDictationSubmitActivity target;

  /**
   * Clickable views are kept here so that unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View imgBack1View;
  private View btnNextView;
  private View imgBack2View;
  private View imgWordsPhotoView;
  private View btnRephotographView;
  private View btnSubmitInspectionView;

  @UiThread
  public QuizDictationSubmitActivity_ViewBinding(QuizDictationSubmitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_back_1, "field 'mImgBack1' and method 'onClick'");
    target.mImgBack1 = Utils.castView(view, R.id.img_back_1, "field 'mImgBack1'", ImageView.class);
    imgBack1View = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread re-enables
    // clicks after this one. A fast double tap on submit therefore runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back_2, "field 'mImgBack2' and method 'onClick'");
    target.mImgBack2 = Utils.castView(view, R.id.img_back_2, "field 'mImgBack2'", ImageView.class);
    imgBack2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_words_photo, "field 'mImgWordsPhoto' and method 'onClick'");
    target.mImgWordsPhoto = Utils.castView(view, R.id.img_words_photo, "field 'mImgWordsPhoto'", ImageView.class);
    imgWordsPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rephotograph, "field 'mBtnRephotograph' and method 'onClick'");
    target.mBtnRephotograph = Utils.castView(view, R.id.btn_rephotograph, "field 'mBtnRephotograph'", Button.class);
    btnRephotographView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_inspection, "field 'mBtnSubmitInspection' and method 'onClick'");
    target.mBtnSubmitInspection = Utils.castView(view, R.id.btn_submit_inspection, "field 'mBtnSubmitInspection'", Button.class);
    btnSubmitInspectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views have no click handler, so they are only looked up and type-checked.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mView1 = Utils.findRequiredViewAsType(source, R.id.view_1, "field 'mView1'", ConstraintLayout.class);
    target.mView2 = Utils.findRequiredViewAsType(source, R.id.view_2, "field 'mView2'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizDictationSubmitActivity target = this.target;
    // A null target means unbind has already run, so a repeated call fails fast instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBack1 = null;
    target.mBtnNext = null;
    target.mImgBack2 = null;
    target.mImgWordsPhoto = null;
    target.mBtnRephotograph = null;
    target.mBtnSubmitInspection = null;
    target.mRecyclerView = null;
    target.mView1 = null;
    target.mView2 = null;

    // Detaching the listeners removes the views' last references to the activity through the click
    // callbacks.
    imgBack1View.setOnClickListener(null);
    imgBack1View = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    imgBack2View.setOnClickListener(null);
    imgBack2View = null;
    imgWordsPhotoView.setOnClickListener(null);
    imgWordsPhotoView = null;
    btnRephotographView.setOnClickListener(null);
    btnRephotographView = null;
    btnSubmitInspectionView.setOnClickListener(null);
    btnSubmitInspectionView = null;
  }
}
