/*
 * Wires QzExpressionRecordFrgment to its layout: it looks up ten views by id, stores them in the
 * fragment's fields, and routes clicks on the centre image, tip image, save image and wave to
 * onViewClicked. The four clickable views are kept here so that unbind can detach their listeners
 * after clearing the fragment's fields.
 */
package com.calvolio.andr.quiz.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.SoundWaveView;
import com.calvolio.andr.quiz.R;

public class QzExpressionRecordFrgment_ViewBinding implements Unbinder {
  private QzExpressionRecordFrgment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View imgCenterView;

  private View imgShangView;

  private View imgSaveView;

  private View waveView;

  @UiThread
  public QzExpressionRecordFrgment_ViewBinding(final QzExpressionRecordFrgment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the layout lacks this id, so the
    // fragment never holds a null field after binding.
    view = Utils.findRequiredView(source, R.id.img_center, "field 'mImgCenter' and method 'onViewClicked'");
    target.mImgCenter = Utils.castView(view, R.id.img_center, "field 'mImgCenter'", ImageView.class);
    imgCenterView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the main thread
    // re-enables clicks, so a double tap cannot trigger onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_shang, "field 'mImgShang' and method 'onViewClicked'");
    target.mImgShang = Utils.castView(view, R.id.img_shang, "field 'mImgShang'", ImageView.class);
    imgShangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvShang = Utils.findRequiredViewAsType(source, R.id.tv_shang, "field 'mTvShang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_save, "field 'mImgSave' and method 'onViewClicked'");
    target.mImgSave = Utils.castView(view, R.id.img_save, "field 'mImgSave'", ImageView.class);
    imgSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    target.mCtlOpt = Utils.findRequiredViewAsType(source, R.id.ctl_opt, "field 'mCtlOpt'", ConstraintLayout.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.wave, "field 'mWave' and method 'onViewClicked'");
    target.mWave = Utils.castView(view, R.id.wave, "field 'mWave'", SoundWaveView.class);
    waveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QzExpressionRecordFrgment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgCenter = null;
    target.mTvCenter = null;
    target.mImgShang = null;
    target.mTvShang = null;
    target.mImgSave = null;
    target.mTvSave = null;
    target.mCtlOpt = null;
    target.mRlBottom = null;
    target.mWave = null;
    target.mTvTime = null;

    // Listeners are removed so the views stop calling back into the fragment once its fields are
    // cleared.
    imgCenterView.setOnClickListener(null);
    imgCenterView = null;
    imgShangView.setOnClickListener(null);
    imgShangView = null;
    imgSaveView.setOnClickListener(null);
    imgSaveView = null;
    waveView.setOnClickListener(null);
    waveView = null;
  }
}
