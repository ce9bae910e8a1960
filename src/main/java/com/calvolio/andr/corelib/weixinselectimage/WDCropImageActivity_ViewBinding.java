/*
 * Wires WDCropImageActivity's annotated fields and click handler to its layout: the constructor
 * finds each view by id, assigns it to the activity field, keeps the four clickable views and
 * attaches listeners that forward to target.onClick. unbind reverses this, nulling the activity
 * fields, detaching listeners and releasing the views; it may run only once per binding.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.widget.photo.ClipImageLayout;

public class WDCropImageActivity_ViewBinding implements Unbinder {
  private WDCropImageActivity target;

  private View tvCancelView;
  private View tvSaveView;
  private View tvSaveTopView;
  private View imgCancelView;

  @UiThread
  public WDCropImageActivity_ViewBinding(WDCropImageActivity target) {
    // The single-argument form uses the window decor view as the lookup root, so the content view
    // has to be set beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WDCropImageActivity_ViewBinding(final WDCropImageActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception naming the field if the id is absent or the view has
    // another type.
    target.mImgModifyAvatarImage = Utils.findRequiredViewAsType(source, R.id.img_modify_avatar_image, "field 'mImgModifyAvatarImage'", ClipImageLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvModifyAvatarCancel' and method 'onClick'");
    target.mTvModifyAvatarCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvModifyAvatarCancel'", TextView.class);
    // The view is retained so unbind can clear its listener.
    tvCancelView = view;
    // The debouncing listener drops rapid repeated clicks, so quick repeated taps do not each
    // reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvModifyAvatarSave' and method 'onClick'");
    target.mTvModifyAvatarSave = Utils.castView(view, R.id.tv_save, "field 'mTvModifyAvatarSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_top, "field 'mTvSaveTop' and method 'onClick'");
    target.mTvSaveTop = Utils.castView(view, R.id.tv_save_top, "field 'mTvSaveTop'", TextView.class);
    tvSaveTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'mImgCancel' and method 'onClick'");
    target.mImgCancel = Utils.castView(view, R.id.img_cancel, "field 'mImgCancel'", ImageView.class);
    imgCancelView = view;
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
    WDCropImageActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so any later call hits the guard above.
    this.target = null;

    target.mImgModifyAvatarImage = null;
    target.mTvModifyAvatarCancel = null;
    target.mTvModifyAvatarSave = null;
    target.mTvSaveTop = null;
    target.mImgCancel = null;

    // Listeners are removed before the references are dropped so the detached views no longer
    // point back into the activity.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvSaveTopView.setOnClickListener(null);
    tvSaveTopView = null;
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
  }
}
