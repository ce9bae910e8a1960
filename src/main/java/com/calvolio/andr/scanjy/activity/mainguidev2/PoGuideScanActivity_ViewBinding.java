/*
 * Binds the activity's four view fields, the toolbar, book image, scan view and blur layout, by
 * looking up each id in the source view. Binding fails if a view is missing or has the wrong type.
 * unbind clears all four fields again.
 */
package com.calvolio.andr.scanjy.activity.mainguidev2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bertsir.zbar.view.ScanView;

import com.calvolio.andr.scanjy.R;

import io.alterac.blurkit.BlurLayout;

public class PoGuideScanActivity_ViewBinding implements Unbinder {
  private PoGuideScanActivity target;

  @UiThread
  public PoGuideScanActivity_ViewBinding(PoGuideScanActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mImgBook = Utils.findRequiredViewAsType(source, R.id.img_book, "field 'mImgBook'", ImageView.class);
    target.mScanView = Utils.findRequiredViewAsType(source, R.id.scan_view, "field 'mScanView'", ScanView.class);
    target.blurLayout = Utils.findRequiredViewAsType(source, R.id.blurLayout, "field 'blurLayout'", BlurLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoGuideScanActivity target = this.target;
    // A second call to unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mImgBook = null;
    target.mScanView = null;
    target.blurLayout = null;
  }
}
