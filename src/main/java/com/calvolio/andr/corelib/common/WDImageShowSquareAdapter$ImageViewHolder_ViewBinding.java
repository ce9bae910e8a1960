/*
 * Wires the image view of a WDImageShowSquareAdapter.ImageViewHolder. The constructor finds
 * img_show under the source view and stores it on the holder, and unbind nulls that field and the
 * stored target.
 */
package com.calvolio.andr.corelib.common;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;

public class WDImageShowSquareAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private WDImageShowSquareAdapter.ImageViewHolder target;

  @UiThread
  public WDImageShowSquareAdapter$ImageViewHolder_ViewBinding(WDImageShowSquareAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    target.mImgShow = Utils.findRequiredViewAsType(source, R.id.img_show, "field 'mImgShow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WDImageShowSquareAdapter.ImageViewHolder target = this.target;
    // Unbind works once; a repeated call fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgShow = null;
  }
}
