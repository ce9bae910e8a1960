/*
 * ButterKnife-style binder for MainIndexFragment. The constructor looks up each view by id in the
 * source layout and casts it into the fragment's field. Nine of those views are given a debounced
 * click listener that forwards to target.onViewClicked, and the binder keeps its own reference to
 * each of them. unbind reverses all of this: it clears the target, nulls the fragment's nineteen
 * view fields, and removes each stored listener, so the fragment and its views no longer reference
 * one another.
 */
package com.calvolio.andr.scanjy.activity.mainindex;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;
import com.calvolio.andr.corelib.widget.DragConstraintLayout;
import com.calvolio.andr.scanjy.R;

/**
 * Fills MainIndexFragment's view fields and sends taps on nine views to target.onViewClicked.
 * Call unbind exactly once.
 */
public class MainIndexFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which marks the binding as released.
   */
  private MainIndexFragment target;
  /**
   * These clickable views are stored only so that unbind can detach their listeners; two of them,
   * tv_recom_more and tv_last_scan_more, have no field in the fragment.
   */
  private View imgScanView;
  private View imgTopScanView;
  private View tvRecomMoreView;
  private View cslScanConsultantView;
  private View tvLastScanMoreView;
  private View tvMaxNewView;
  private View tvApplaudView;
  private View imgSearchView;
  private View tvQusMoreView;

  /**
   * Must run on the UI thread, because it reads views and attaches listeners.
   */
  @UiThread
  public MainIndexFragment_ViewBinding(final MainIndexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing from the layout, so a
    // layout without one of these views fails at bind time and not later.
    view = Utils.findRequiredView(source, R.id.img_top_scan, "field 'mImgTopScan' and method 'onViewClicked'");
    // castView throws if the view found is not an ImageView, and the message names the field.
    target.mImgTopScan = Utils.castView(view, R.id.img_top_scan, "field 'mImgTopScan'", ImageView.class);
    imgTopScanView = view;
    // A debounced listener ignores a tap that arrives while an earlier tap from any debounced
    // listener is still being handled in the same main-thread pass, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are not clicked are found and cast in one step, and they throw the same way if
    // missing or of the wrong type.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_scan, "field 'mImgScan' and method 'onViewClicked'");
    target.mImgScan = Utils.castView(view, R.id.img_scan, "field 'mImgScan'", ImageView.class);
    imgScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_search, "field 'mImgSearch' and method 'onViewClicked'");
    target.mImgSearch = Utils.castView(view, R.id.img_search, "field 'mImgSearch'", ImageView.class);
    imgSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'mRlBg'", RelativeLayout.class);
    // The view field is of the project's DragConstraintLayout type; the tap still goes to the
    // shared onViewClicked, which can tell the views apart by their ids.
    view = Utils.findRequiredView(source, R.id.csl_scan_consultant, "field 'mDragCsl' and method 'onViewClicked'");
    target.mDragCsl = Utils.castView(view, R.id.csl_scan_consultant, "field 'mDragCsl'", DragConstraintLayout.class);
    cslScanConsultantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvLastScan = Utils.findRequiredViewAsType(source, R.id.rv_last_scan, "field 'mRvLastScan'", RecyclerView.class);
    target.mRvRecom = Utils.findRequiredViewAsType(source, R.id.rv_recom, "field 'mRvRecom'", RecyclerView.class);
    target.mRelaLastScan = Utils.findRequiredViewAsType(source, R.id.rela_last_scan, "field 'mRelaLastScan'", RelativeLayout.class);
    target.mRelaRecom = Utils.findRequiredViewAsType(source, R.id.rela_recom, "field 'mRelaRecom'", RelativeLayout.class);
    target.mRelaToolbar = Utils.findRequiredViewAsType(source, R.id.rela_toolbar, "field 'mRelaToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_max_new, "field 'mTvMaxNew' and method 'onViewClicked'");
    target.mTvMaxNew = Utils.castView(view, R.id.tv_max_new, "field 'mTvMaxNew'", TextView.class);
    tvMaxNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_applaud, "field 'mTvAppland' and method 'onViewClicked'");
    target.mTvAppland = Utils.castView(view, R.id.tv_applaud, "field 'mTvAppland'", TextView.class);
    tvApplaudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCvWelcome = Utils.findRequiredViewAsType(source, R.id.cv_welcome, "field 'mCvWelcome'", CardView.class);
    target.mTvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'mTvWelcome'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_qus_more, "field 'mTvQusMore' and method 'onViewClicked'");
    target.mTvQusMore = Utils.castView(view, R.id.tv_qus_more, "field 'mTvQusMore'", TextView.class);
    tvQusMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'mAppbarLayout'", AppBarLayout.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSrl'", SwipeRefreshLayout.class);
    // A click-only binding: the view is kept here but is never stored in the fragment.
    view = Utils.findRequiredView(source, R.id.tv_recom_more, "method 'onViewClicked'");
    tvRecomMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Also click-only; onViewClicked receives it with the id tv_last_scan_more.
    view = Utils.findRequiredView(source, R.id.tv_last_scan_more, "method 'onViewClicked'");
    tvLastScanMoreView = view;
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
    MainIndexFragment target = this.target;
    // target is null only after an earlier unbind, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a call that re-enters here also sees the binding as
    // already released.
    this.target = null;

    // All nineteen fields set in the constructor are nulled, including the ones that have no
    // listener.
    target.mImgTopScan = null;
    target.mBanner = null;
    target.mTvTitle = null;
    target.mImgScan = null;
    target.mImgSearch = null;
    target.mRlBg = null;
    target.mDragCsl = null;
    target.mRvLastScan = null;
    target.mRvRecom = null;
    target.mRelaLastScan = null;
    target.mRelaRecom = null;
    target.mRelaToolbar = null;
    target.mTvMaxNew = null;
    target.mTvAppland = null;
    target.mCvWelcome = null;
    target.mTvWelcome = null;
    target.mTvQusMore = null;
    target.mAppbarLayout = null;
    target.mSrl = null;

    // Each listener holds the fragment through target, so it is removed before the view reference
    // is dropped; otherwise the views would keep the fragment reachable.
    imgScanView.setOnClickListener(null);
    imgScanView = null;
    imgTopScanView.setOnClickListener(null);
    imgTopScanView = null;
    tvRecomMoreView.setOnClickListener(null);
    tvRecomMoreView = null;
    cslScanConsultantView.setOnClickListener(null);
    cslScanConsultantView = null;
    tvLastScanMoreView.setOnClickListener(null);
    tvLastScanMoreView = null;
    tvMaxNewView.setOnClickListener(null);
    tvMaxNewView = null;
    tvApplaudView.setOnClickListener(null);
    tvApplaudView = null;
    imgSearchView.setOnClickListener(null);
    imgSearchView = null;
    tvQusMoreView.setOnClickListener(null);
    tvQusMoreView = null;
  }
}
