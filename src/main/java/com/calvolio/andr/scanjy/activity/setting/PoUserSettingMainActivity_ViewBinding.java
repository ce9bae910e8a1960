/*
 * Wires the settings activity to its layout. It stores the toolbar, the password row and its label
 * in the activity's fields, and sends clicks from six clickable views to onViewClicked through
 * debouncing listeners. The constructor does all the binding at once; unbind reverses it and may
 * run only once.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoUserSettingMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private PoUserSettingMainActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View changePwdView;

  private View clearView;

  private View aboutView;

  private View supportView;

  private View logoffView;

  private View logOutView;

  /**
   * Every lookup is required: a missing id or a wrong view type throws with the quoted
   * description, so the layout must contain all the listed ids.
   */
  @UiThread
  public PoUserSettingMainActivity_ViewBinding(final PoUserSettingMainActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // rl_change_pwd is both a field and a click target, so it is found once as a View, cast for
    // the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.rl_change_pwd, "field 'mRlChangePwd' and method 'onViewClicked'");
    target.mRlChangePwd = Utils.castView(view, R.id.rl_change_pwd, "field 'mRlChangePwd'", RelativeLayout.class);
    changePwdView = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, then passes the view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvChangePwd = Utils.findRequiredViewAsType(source, R.id.tv_change_pwd, "field 'mTvChangePwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_clear, "method 'onViewClicked'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_support, "method 'onViewClicked'");
    supportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_logoff, "method 'onViewClicked'");
    logoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_log_out, "method 'onViewClicked'");
    logOutView = view;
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
    PoUserSettingMainActivity target = this.target;
    // A second unbind fails fast instead of quietly nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRlChangePwd = null;
    target.mTvChangePwd = null;

    // Removing each listener drops the activity reference it captured.
    changePwdView.setOnClickListener(null);
    changePwdView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    supportView.setOnClickListener(null);
    supportView = null;
    logoffView.setOnClickListener(null);
    logoffView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
  }
}
