/*
 * Connects UserGradeSelectActivity to its layout. The constructor stores each required view in the
 * activity's fields and routes taps on the submit and retry buttons to onViewClicked, which tells
 * them apart by id. unbind reverses this, nulling the fields and removing both click listeners,
 * and may be called only once.
 */
package com.calvolio.andr.user.grade;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserGradeSelectActivity_ViewBinding implements Unbinder {
  private UserGradeSelectActivity target;

  /**
   * The clicked views are kept here only so unbind can detach their listeners.
   */
  private View viewSubmit;

  private View viewConnect;

  @UiThread
  public UserGradeSelectActivity_ViewBinding(final UserGradeSelectActivity target, View source) {
    this.target = target;

    View view;
    target.mRvClass = Utils.findRequiredViewAsType(source, R.id.rv_grade, "field 'mRvClass'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mFlNetErr = Utils.findRequiredViewAsType(source, R.id.fl_net_err, "field 'mFlNetErr'", FrameLayout.class);
    target.mLlNotNetWork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetWork'", LinearLayout.class);
    // Looked up once as a plain View so the same instance both gets the click listener and is cast
    // into mTvSubmit; the description string names both uses in the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    viewSubmit = view;
    // DebouncingOnClickListener filters repeated taps that arrive in quick succession before
    // passing one to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The retry button has no field; it is only wired to the click handler.
    view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onViewClicked'");
    viewConnect = view;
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
    UserGradeSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvClass = null;
    target.mSwipeRefreshLayout = null;
    target.mLlContent = null;
    target.mFlNetErr = null;
    target.mLlNotNetWork = null;
    target.mTvSubmit = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewConnect.setOnClickListener(null);
    viewConnect = null;
  }
}
