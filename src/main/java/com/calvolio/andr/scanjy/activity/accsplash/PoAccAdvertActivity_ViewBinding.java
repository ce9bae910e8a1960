/*
 * ButterKnife binding for the advert screen. The constructor looks up the skip label and
 * background image in the inflated view, assigns them to the activity's fields and routes
 * debounced clicks on the label to onViewClicked. unbind reverses each of these steps.
 */
package com.calvolio.andr.scanjy.activity.accsplash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoAccAdvertActivity_ViewBinding implements Unbinder {
  private PoAccAdvertActivity target;

  private View viewTvTime;

  @UiThread
  public PoAccAdvertActivity_ViewBinding(PoAccAdvertActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the given description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'onViewClicked'");
    target.mTvTime = Utils.castView(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // Kept so that unbind can detach the click listener.
    viewTvTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoAccAdvertActivity target = this.target;
    // A second unbind call fails here instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mImgBg = null;

    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
  }
}
