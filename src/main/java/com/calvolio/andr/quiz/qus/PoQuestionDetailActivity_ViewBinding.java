/*
 * Links each view field of PoQuestionDetailActivity to its view in the layout by id and sends
 * clicks on the scan button and the two sort buttons to onViewClicked. The constructor looks up
 * every id, keeps the three clickable views so their listeners can be removed later, and unbind
 * clears all fields and listeners. unbind may run only once.
 */
package com.calvolio.andr.quiz.qus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.calvolio.andr.quiz.R;

public class PoQuestionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here means the bindings are already cleared.
   */
  private PoQuestionDetailActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners after the
   * activity fields are nulled.
   */
  private View tvScanView;

  private View tvMaxNewView;

  private View tvMaxHotView;

  @UiThread
  public PoQuestionDetailActivity_ViewBinding(final PoQuestionDetailActivity target, View source) {
    this.target = target;

    View view;
    // The library throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvBookInfo = Utils.findRequiredViewAsType(source, R.id.tv_book_info, "field 'mTvBookInfo'", TextView.class);
    // Lookup and cast are separate steps so the same View can be stored in the field and also be
    // given a click listener.
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'mTvScan' and method 'onViewClicked'");
    target.mTvScan = Utils.castView(view, R.id.tv_scan, "field 'mTvScan'", TextView.class);
    tvScanView = view;
    // The debouncing listener filters rapid repeated clicks before passing the view to
    // onViewClicked, which then dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'mTvQuestion'", TextView.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_max_new, "field 'mTvMaxNew' and method 'onViewClicked'");
    target.mTvMaxNew = Utils.castView(view, R.id.tv_max_new, "field 'mTvMaxNew'", TextView.class);
    tvMaxNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_max_hot, "field 'mTvMaxHot' and method 'onViewClicked'");
    target.mTvMaxHot = Utils.castView(view, R.id.tv_max_hot, "field 'mTvMaxHot'", TextView.class);
    tvMaxHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
    target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mProBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProBar'", ProgressBar.class);
    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
    target.mLLNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLLNotNetwork'", LinearLayout.class);
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoQuestionDetailActivity target = this.target;
    // A second unbind fails here instead of clearing an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvBookInfo = null;
    target.mTvScan = null;
    target.mTvQuestion = null;
    target.mCollapsingToolbarLayout = null;
    target.mTvMaxNew = null;
    target.mTvMaxHot = null;
    target.mAppbarLayout = null;
    target.mFraContainer = null;
    target.mCoordinatorLayout = null;
    target.mProBar = null;
    target.mTvNoNetworkTip = null;
    target.mTvConnect = null;
    target.mLLNotNetwork = null;
    target.mFraTips = null;
    target.mRecyclerView = null;

    // The listeners are removed through the stored views because the activity fields pointing at
    // them are already null.
    tvScanView.setOnClickListener(null);
    tvScanView = null;
    tvMaxNewView.setOnClickListener(null);
    tvMaxNewView = null;
    tvMaxHotView.setOnClickListener(null);
    tvMaxHotView = null;
  }
}
