/*
 * Wires the image view of a WDImageShowSquareUrlAdapter.ImageViewHolder. The constructor finds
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

public class WDImageShowSquareUrlAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private WDImageShowSquareUrlAdapter.ImageViewHolder target;

  @UiThread
  public WDImageShowSquareUrlAdapter$ImageViewHolder_ViewBinding(WDImageShowSquareUrlAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    target.mImgShow = Utils.findRequiredViewAsType(source, R.id.img_show, "field 'mImgShow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WDImageShowSquareUrlAdapter.ImageViewHolder target = this.target;
    // Unbind works once; calling it again fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgShow = null;
  }
}
