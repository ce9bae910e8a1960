/*
 * Wires the two views of a WDImageMaxXUrlAdapter.ImageViewHolder to its item layout and clears
 * them again. The constructor finds img_show and tv_max_num under the source view and stores them
 * on the holder. unbind nulls both fields and its own target, so it can run only once.
 */
package com.calvolio.andr.corelib.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;

public class WDImageMaxXUrlAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private WDImageMaxXUrlAdapter.ImageViewHolder target;

  @UiThread
  public WDImageMaxXUrlAdapter$ImageViewHolder_ViewBinding(WDImageMaxXUrlAdapter.ImageViewHolder target, View source) {
    this.target = target;

    target.mImgShow = Utils.findRequiredViewAsType(source, R.id.img_show, "field 'mImgShow'", ImageView.class);
    target.mTvMaxNum = Utils.findRequiredViewAsType(source, R.id.tv_max_num, "field 'mTvMaxNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WDImageMaxXUrlAdapter.ImageViewHolder target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgShow = null;
    target.mTvMaxNum = null;
  }
}
