/*
 * Wires PoWalletWithdrawActivity's views and clicks. The constructor finds each view by id in
 * source and assigns it to the target's field; a missing view or wrong type raises an error. The
 * commit button and channel row get debouncing listeners that forward to target.onClick. Both
 * views are kept so unbind can detach their listeners after clearing every field.
 */
package com.calvolio.andr.scanjy.activity.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoWalletWithdrawActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind, which is how a second unbind is detected.
   */
  private PoWalletWithdrawActivity target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View viewCommitApply;

  private View viewRelaChannel;

  @UiThread
  public PoWalletWithdrawActivity_ViewBinding(final PoWalletWithdrawActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvBalanceTips = Utils.findRequiredViewAsType(source, R.id.tv_balance_tips, "field 'mTvBalanceTips'", TextView.class);
    target.mTvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'mTvChannel'", TextView.class);
    target.mEdtMoney = Utils.findRequiredViewAsType(source, R.id.edt_money, "field 'mEdtMoney'", EditText.class);
    target.mEdtAcount = Utils.findRequiredViewAsType(source, R.id.edt_acount, "field 'mEdtAcount'", EditText.class);
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdtName'", EditText.class);
    // The commit view is found once, cast for the field, and also used as the listener host.
    view = Utils.findRequiredView(source, R.id.tv_commit_apply, "field 'mTvCommitApply' and method 'onClick'");
    target.mTvCommitApply = Utils.castView(view, R.id.tv_commit_apply, "field 'mTvCommitApply'", TextView.class);
    viewCommitApply = view;
    // Forwards to target.onClick, where the view id picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'mTvTimes'", TextView.class);
    target.mRelaName = Utils.findRequiredViewAsType(source, R.id.rela_name, "field 'mRelaName'", RelativeLayout.class);
    // The channel row has no field, only a click handler.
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
    PoWalletWithdrawActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvBalanceTips = null;
    target.mTvChannel = null;
    target.mEdtMoney = null;
    target.mEdtAcount = null;
    target.mEdtName = null;
    target.mTvCommitApply = null;
    target.mTvTimes = null;
    target.mRelaName = null;

    // Detaching the listeners means the views no longer hold the target through them.
    viewCommitApply.setOnClickListener(null);
    viewCommitApply = null;
    viewRelaChannel.setOnClickListener(null);
    viewRelaChannel = null;
  }
}
