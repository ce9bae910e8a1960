/*
 * Binds the top-up activity's views. The constructor looks up each required view in source by id,
 * casts it to its type and stores it in the activity's fields. For five views it also attaches a
 * debouncing click listener that forwards to target.onClick. Views with listeners are kept in
 * their own fields so unbind can detach them. unbind clears the target reference, every activity
 * field and every listener, and may run only once, since a second call throws.
 */
package com.calvolio.andr.scanjy.activity.wallet.topup;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.scanjy.R;

public class WalletTopUpActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null value marks the binding as already released.
   */
  private WalletTopUpActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the four fields
   * below.
   */
  private View viewTvTopup;

  private View viewImgPackup;

  private View viewTvTest;

  private View viewImgActivityBgNew;

  private View viewRelaChannel;

  @UiThread
  public WalletTopUpActivity_ViewBinding(final WalletTopUpActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", WDNoScrollRecyclerView.class);
    target.mTvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'mTvChannel'", TextView.class);
    // A clickable view is looked up as a plain View first, so the same reference can be cast into
    // the field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.tv_topup, "field 'mTvTopup' and method 'onClick'");
    target.mTvTopup = Utils.castView(view, R.id.tv_topup, "field 'mTvTopup'", TextView.class);
    viewTvTopup = view;
    // All five listeners call the activity's single onClick, which gets the clicked view as v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTopupSelect = Utils.findRequiredViewAsType(source, R.id.tv_topup_select, "field 'mTvTopupSelect'", TextView.class);
    target.mEdtAmount = Utils.findRequiredViewAsType(source, R.id.edt_amount, "field 'mEdtAmount'", EditText.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_packup, "field 'mImgPackup' and method 'onClick'");
    target.mImgPackup = Utils.castView(view, R.id.img_packup, "field 'mImgPackup'", ImageView.class);
    viewImgPackup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRelaEdt = Utils.findRequiredViewAsType(source, R.id.rela_edt, "field 'mRelaEdt'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_test, "field 'mTvTest' and method 'onClick'");
    target.mTvTest = Utils.castView(view, R.id.tv_test, "field 'mTvTest'", TextView.class);
    viewTvTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRelaActivity = Utils.findRequiredViewAsType(source, R.id.rela_activity, "field 'mRelaActivity'", RelativeLayout.class);
    target.mImgActivityBg = Utils.findRequiredViewAsType(source, R.id.img_activity_bg, "field 'mImgActivityBg'", ImageView.class);
    target.mTvHourTips = Utils.findRequiredViewAsType(source, R.id.tv_hour_tips, "field 'mTvHourTips'", TextView.class);
    target.mTvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'mTvHour'", TextView.class);
    target.mTvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'mTvMin'", TextView.class);
    target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mTvSecond'", TextView.class);
    target.mTvActivityItemTips = Utils.findRequiredViewAsType(source, R.id.tv_activity_item_tips, "field 'mTvActivityItemTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_activity_bg_new, "field 'mImgActivityBgNew' and method 'onClick'");
    target.mImgActivityBgNew = Utils.castView(view, R.id.img_activity_bg_new, "field 'mImgActivityBgNew'", ImageView.class);
    viewImgActivityBgNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rela_channel only gets a click handler; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.rela_channel, "method 'onClick'");
    viewRelaChannel = view;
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
    WalletTopUpActivity target = this.target;
    // Guards against a second unbind: that call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call sees the binding as released.
    this.target = null;

    // Drops every view reference so the activity holds no views after unbinding.
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mTvChannel = null;
    target.mTvTopup = null;
    target.mTvTopupSelect = null;
    target.mEdtAmount = null;
    target.mSwipeRefreshLayout = null;
    target.mImgPackup = null;
    target.mRelaEdt = null;
    target.mTvTest = null;
    target.mRelaActivity = null;
    target.mImgActivityBg = null;
    target.mTvHourTips = null;
    target.mTvHour = null;
    target.mTvMin = null;
    target.mTvSecond = null;
    target.mTvActivityItemTips = null;
    target.mImgActivityBgNew = null;

    // Listeners are removed before the references are dropped, since each listener holds the
    // activity as target.
    viewTvTopup.setOnClickListener(null);
    viewTvTopup = null;
    viewImgPackup.setOnClickListener(null);
    viewImgPackup = null;
    viewTvTest.setOnClickListener(null);
    viewTvTest = null;
    viewImgActivityBgNew.setOnClickListener(null);
    viewImgActivityBgNew = null;
    viewRelaChannel.setOnClickListener(null);
    viewRelaChannel = null;
  }
}
