/*
 * Connects the activity to its layout. The constructor looks up five views by id into the
 * activity's fields and puts debounced click listeners on the close and confirm images, both
 * forwarding to onViewClicked. unbind reverses this: it clears the fields, removes the listeners
 * and marks the binding as used up.
 */
package com.calvolio.andr.server.match;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class ServerCouponSelectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, and that null is how a second unbind is detected.
   */
  private ServerCouponSelectActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners later.
   */
  private View viewImgClose;

  private View viewImgConfirm;

  @UiThread
  public ServerCouponSelectActivity_ViewBinding(final ServerCouponSelectActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if a view with this id is missing or has a different type, naming the field in the
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRelaNum = Utils.findRequiredViewAsType(source, R.id.rela_num, "field 'mRelaNum'", RelativeLayout.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvPopcoin = Utils.findRequiredViewAsType(source, R.id.tv_popcoin, "field 'mTvPopcoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    viewImgClose = view;
    // The debouncing listener drops rapid repeat taps, so confirm cannot set the result and finish
    // twice from one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_confirm, "method 'onViewClicked'");
    viewImgConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerCouponSelectActivity target = this.target;
    // Calling unbind twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mRelaNum = null;
    target.mTvNum = null;
    target.mTvPopcoin = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewImgConfirm.setOnClickListener(null);
    viewImgConfirm = null;
  }
}
