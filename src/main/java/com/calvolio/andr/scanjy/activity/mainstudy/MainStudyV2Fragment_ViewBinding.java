/*
 * Connects MainStudyV2Fragment's view fields to views found by id in the inflated layout, sends
 * clicks on three of them to the fragment's onClick, and reverses both on unbind. Each field is
 * written directly into the fragment. The three click sources are also kept here, so unbind can
 * detach their listeners after it has cleared the fragment's fields.
 */
package com.calvolio.andr.scanjy.activity.mainstudy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.DragConstraintLayout;
import com.calvolio.andr.corelib.widget.indicatorview.CircleIndicator2;
import com.calvolio.andr.scanjy.R;

public class MainStudyV2Fragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind call gets rejected.
   */
  private MainStudyV2Fragment target;

  private View tvCheckView;

  private View tvCatalogueView;

  private View dragCslView;

  @UiThread
  public MainStudyV2Fragment_ViewBinding(final MainStudyV2Fragment target, View source) {
    this.target = target;

    target.mRelaToolbar = Utils.findRequiredViewAsType(source, R.id.rela_toolbar, "field 'mRelaToolbar'", RelativeLayout.class);
    View view;
    // A missing id throws IllegalStateException carrying this description, so the layout must
    // contain tv_check for binding to succeed.
    view = Utils.findRequiredView(source, R.id.tv_check, "field 'mTvCheck' and method 'onClick'");
    target.mTvCheck = Utils.castView(view, R.id.tv_check, "field 'mTvCheck'", TextView.class);
    tvCheckView = view;
    // All three listeners call the same onClick, so the fragment has to branch on the view passed
    // in; DebouncingOnClickListener filters rapid repeat clicks before that call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The cast fails at bind time if the view at this id is not a CircleIndicator2.
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicatorView'", CircleIndicator2.class);
    target.mTvChapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'mTvChapter'", TextView.class);
    target.mTvPart = Utils.findRequiredViewAsType(source, R.id.tv_part, "field 'mTvPart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_catalogue, "field 'mTvCatalogue' and method 'onClick'");
    target.mTvCatalogue = Utils.castView(view, R.id.tv_catalogue, "field 'mTvCatalogue'", TextView.class);
    tvCatalogueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
    target.mFraContainerEmpty = Utils.findRequiredViewAsType(source, R.id.fra_container_empty, "field 'mFraContainerEmpty'", FrameLayout.class);
    target.mRlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'mRlBg'", RelativeLayout.class);
    // The field name mDragCsl does not match the layout id csl_scan_consultant, so renaming either
    // side means updating this lookup and the cast below together.
    view = Utils.findRequiredView(source, R.id.csl_scan_consultant, "field 'mDragCsl' and method 'onClick'");
    target.mDragCsl = Utils.castView(view, R.id.csl_scan_consultant, "field 'mDragCsl'", DragConstraintLayout.class);
    dragCslView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'mTvWelcome'", TextView.class);
    target.mCvWelcome = Utils.findRequiredViewAsType(source, R.id.cv_welcome, "field 'mCvWelcome'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainStudyV2Fragment target = this.target;
    // The check comes before clearing, so a repeated unbind fails immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelaToolbar = null;
    target.mTvCheck = null;
    target.mRecyclerView = null;
    target.mIndicatorView = null;
    target.mTvChapter = null;
    target.mTvPart = null;
    target.mTvCatalogue = null;
    target.mFraContainer = null;
    target.mFraContainerEmpty = null;
    target.mRlBg = null;
    target.mDragCsl = null;
    target.mTvWelcome = null;
    target.mCvWelcome = null;

    // Removing the listeners breaks the link from each view back to the fragment captured in its
    // listener.
    tvCheckView.setOnClickListener(null);
    tvCheckView = null;
    tvCatalogueView.setOnClickListener(null);
    tvCatalogueView = null;
    dragCslView.setOnClickListener(null);
    dragCslView = null;
  }
}
