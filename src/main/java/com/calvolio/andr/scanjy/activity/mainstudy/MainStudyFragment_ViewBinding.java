/*
 * Connects MainStudyFragment's view fields to views in an inflated layout, sends clicks on five of
 * them to the fragment's onViewClicked, and undoes both on unbind. The constructor looks up each
 * view by id in source, casts it to the field's type and writes it straight into the fragment, so
 * those fields must be reachable from this package. The five clickable views are also kept in
 * private fields here, because unbind still needs them to detach listeners after it has nulled the
 * fragment's own fields. The constructor runs once, and unbind may be called only once after it.
 */
package com.calvolio.andr.scanjy.activity.mainstudy;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.scanjy.R;

public class MainStudyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind treats null here as proof that the
   * bindings were already cleared.
   */
  private MainStudyFragment target;

  /**
   * Holds the same view as target.mTvCheck, so the listener can still be removed after unbind has
   * nulled the fragment's field.
   */
  private View tvCheckView;

  private View tvGoScanView;

  private View tvLastStudyMoreView;

  private View imgStudyCoverView;

  private View tvSceneMoreView;

  @UiThread
  public MainStudyFragment_ViewBinding(final MainStudyFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws IllegalStateException if the id is absent from
    // source, and the message names the given field description, so every id looked up here must
    // exist in the layout or construction fails.
    target.mRelaToolbar = Utils.findRequiredViewAsType(source, R.id.rela_toolbar, "field 'mRelaToolbar'", RelativeLayout.class);
    View view;
    // For clickable views, lookup and cast are separate steps so that the untyped View can be kept
    // for the listener while the typed TextView goes to the fragment field.
    view = Utils.findRequiredView(source, R.id.tv_check, "field 'mTvCheck' and method 'onViewClicked'");
    target.mTvCheck = Utils.castView(view, R.id.tv_check, "field 'mTvCheck'", TextView.class);
    tvCheckView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. All five clickable views call the
    // same onViewClicked, so the fragment has to tell them apart from the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvBookEmpty = Utils.findRequiredViewAsType(source, R.id.tv_book_empty, "field 'mTvBookEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_scan, "field 'mTvGoScan' and method 'onViewClicked'");
    target.mTvGoScan = Utils.castView(view, R.id.tv_go_scan, "field 'mTvGoScan'", TextView.class);
    tvGoScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvLastStudyTips = Utils.findRequiredViewAsType(source, R.id.tv_last_study_tips, "field 'mTvLastStudyTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_last_study_more, "field 'mTvLastStudyMore' and method 'onViewClicked'");
    target.mTvLastStudyMore = Utils.castView(view, R.id.tv_last_study_more, "field 'mTvLastStudyMore'", TextView.class);
    tvLastStudyMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_study_cover, "field 'mImgStudyCover' and method 'onViewClicked'");
    target.mImgStudyCover = Utils.castView(view, R.id.img_study_cover, "field 'mImgStudyCover'", ImageView.class);
    imgStudyCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvStudyTitle = Utils.findRequiredViewAsType(source, R.id.tv_study_title, "field 'mTvStudyTitle'", TextView.class);
    target.mTvStudyTodayDur = Utils.findRequiredViewAsType(source, R.id.tv_study_today_dur, "field 'mTvStudyTodayDur'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mRelaLastStudy = Utils.findRequiredViewAsType(source, R.id.rela_last_study, "field 'mRelaLastStudy'", RelativeLayout.class);
    target.mTvBookTips = Utils.findRequiredViewAsType(source, R.id.tv_book_tips, "field 'mTvBookTips'", TextView.class);
    target.mRvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'mRvBook'", RecyclerView.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mRvScene = Utils.findRequiredViewAsType(source, R.id.rv_scene, "field 'mRvScene'", RecyclerView.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.mVLineScene = Utils.findRequiredView(source, R.id.v_line_scene, "field 'mVLineScene'");
    view = Utils.findRequiredView(source, R.id.tv_scene_more, "field 'mTvSceneMore' and method 'onViewClicked'");
    target.mTvSceneMore = Utils.castView(view, R.id.tv_scene_more, "field 'mTvSceneMore'", TextView.class);
    tvSceneMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSrl'", SwipeRefreshLayout.class);
    target.mRelaTop = Utils.findRequiredViewAsType(source, R.id.rela_top, "field 'mRelaTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target first means a second unbind hits the exception
    // below, not a failure on fields that are already null.
    MainStudyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the view tree, and any fragment code
    // that reads them after unbind will get null.
    target.mRelaToolbar = null;
    target.mTvCheck = null;
    target.mCivAvatar = null;
    target.mTvName = null;
    target.mTvBookEmpty = null;
    target.mTvGoScan = null;
    target.mTvLastStudyTips = null;
    target.mTvLastStudyMore = null;
    target.mImgStudyCover = null;
    target.mTvStudyTitle = null;
    target.mTvStudyTodayDur = null;
    target.mProgressBar = null;
    target.mTvProgress = null;
    target.mRelaLastStudy = null;
    target.mTvBookTips = null;
    target.mRvBook = null;
    target.mTab = null;
    target.mRvScene = null;
    target.mVLineScene = null;
    target.mTvSceneMore = null;
    target.mSrl = null;
    target.mRelaTop = null;

    // Each anonymous listener captured the fragment as target, so removing the listeners stops the
    // views from keeping the fragment reachable.
    tvCheckView.setOnClickListener(null);
    tvCheckView = null;
    tvGoScanView.setOnClickListener(null);
    tvGoScanView = null;
    tvLastStudyMoreView.setOnClickListener(null);
    tvLastStudyMoreView = null;
    imgStudyCoverView.setOnClickListener(null);
    imgStudyCoverView = null;
    tvSceneMoreView.setOnClickListener(null);
    tvSceneMoreView = null;
  }
}
