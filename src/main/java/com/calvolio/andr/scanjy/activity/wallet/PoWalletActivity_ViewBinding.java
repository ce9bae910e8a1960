/*
 * Connects PoWalletActivity's annotated fields to views found under a given root and sends clicks
 * on five views to its onViewClicked. The constructor looks up each view by id, failing if one is
 * missing or of the wrong type, and keeps the clickable ones so unbind can detach their listeners.
 * unbind nulls every bound field and listener and can run only once, since a second call throws
 * IllegalStateException.
 */
package com.calvolio.andr.scanjy.activity.wallet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoWalletActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that bindings are already cleared.
   */
  private PoWalletActivity target;

  /**
   * Clickable views held only so unbind can remove their listeners.
   */
  private View topupView;
  private View cashView;
  private View reloadView;
  private View mouthView;
  private View connectView;

  @UiThread
  public PoWalletActivity_ViewBinding(final PoWalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    // Found and cast in two steps because this view is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.tv_topup, "field 'mTvTopup' and method 'onViewClicked'");
    target.mTvTopup = Utils.castView(view, R.id.tv_topup, "field 'mTvTopup'", TextView.class);
    topupView = view;
    // The debouncing listener suppresses rapid repeat taps, so a double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
        }
      });
    target.mTvCashPopcoin = Utils.findRequiredViewAsType(source, R.id.tv_cash_popcoin, "field 'mTvCashPopcoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cash, "field 'mTvCash' and method 'onViewClicked'");
    target.mTvCash = Utils.castView(view, R.id.tv_cash, "field 'mTvCash'", TextView.class);
    cashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
        }
      });
    target.mTvMouth = Utils.findRequiredViewAsType(source, R.id.tv_mouth, "field 'mTvMouth'", TextView.class);
    target.mTvMouthIncome = Utils.findRequiredViewAsType(source, R.id.tv_mouth_income, "field 'mTvMouthIncome'", TextView.class);
    target.mTvMouthPay = Utils.findRequiredViewAsType(source, R.id.tv_mouth_pay, "field 'mTvMouthPay'", TextView.class);
    target.mLlIncomePlay = Utils.findRequiredViewAsType(source, R.id.ll_income_play, "field 'mLlIncomePlay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_click_reload, "field 'mTvClickReload' and method 'onViewClicked'");
    target.mTvClickReload = Utils.castView(view, R.id.tv_click_reload, "field 'mTvClickReload'", TextView.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
        }
      });
    target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
    target.mVLineCashTips = Utils.findRequiredView(source, R.id.v_line_cash_tips, "field 'mVLineCashTips'");
    target.mLLLineCashTips = Utils.findRequiredViewAsType(source, R.id.ll_cash_tips, "field 'mLLLineCashTips'", LinearLayout.class);
    target.mSwl = Utils.findRequiredViewAsType(source, R.id.swl, "field 'mSwl'", SwipeRefreshLayout.class);
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mPb'", ProgressBar.class);
    target.mLlNotwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotwork'", LinearLayout.class);
    // rela_mouth and tv_connect have no field on the activity, only the click handler.
    view = Utils.findRequiredView(source, R.id.rela_mouth, "method 'onViewClicked'");
    mouthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
        }
      });
    view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onViewClicked'");
    connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
        }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    PoWalletActivity target = this.target;
    // Reading target into a local first lets the fields be cleared after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvBalance = null;
    target.mTvTopup = null;
    target.mTvCashPopcoin = null;
    target.mTvCash = null;
    target.mTvMouth = null;
    target.mTvMouthIncome = null;
    target.mTvMouthPay = null;
    target.mLlIncomePlay = null;
    target.mTvClickReload = null;
    target.mFraContainer = null;
    target.mVLineCashTips = null;
    target.mLLLineCashTips = null;
    target.mSwl = null;
    target.mFraTips = null;
    target.mPb = null;
    target.mLlNotwork = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    topupView.setOnClickListener(null);
    topupView = null;
    cashView.setOnClickListener(null);
    cashView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
    mouthView.setOnClickListener(null);
    mouthView = null;
    connectView.setOnClickListener(null);
    connectView = null;
  }
}
