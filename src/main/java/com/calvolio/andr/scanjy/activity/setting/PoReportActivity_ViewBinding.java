/*
 * Connects a PoReportActivity's view fields to the views in an inflated layout and later removes
 * those links. The constructor finds each required view by id and casts it to the field's type. It
 * also routes clicks on the commit view to onViewClicked through a debouncing listener. The commit
 * view is kept in its own field so unbind can detach that listener after clearing the activity's
 * fields.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.corelib.widget.WDScrollEditText;
import com.calvolio.andr.scanjy.R;

public class PoReportActivity_ViewBinding implements Unbinder {
  private PoReportActivity target;

  private View commitView;

  @UiThread
  public PoReportActivity_ViewBinding(final PoReportActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'mEdtContent'", WDScrollEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", WDNoScrollRecyclerView.class);
    // The commit view is looked up once and serves as both the mTvCommit field and the target of
    // the click listener.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onViewClicked'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRvReport = Utils.findRequiredViewAsType(source, R.id.rv_report, "field 'mRvReport'", RecyclerView.class);
    target.tvPicCount = Utils.findRequiredViewAsType(source, R.id.tv_pic_count, "field 'tvPicCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoReportActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEdtContent = null;
    target.mRecyclerView = null;
    target.mTvCommit = null;
    target.mRvReport = null;
    target.tvPicCount = null;

    commitView.setOnClickListener(null);
    commitView = null;
  }
}
