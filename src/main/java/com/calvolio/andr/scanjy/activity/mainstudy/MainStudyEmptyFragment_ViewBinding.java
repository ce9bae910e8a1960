/*
 * Binds the empty-state study screen's views by id into the fragment's fields and sends taps on
 * the check text and the scan area to the fragment's onClick, passing in the tapped view. unbind
 * undoes both steps: it clears the fragment's fields first, then removes the listeners through the
 * binding's own references. The constructor must run first, and unbind may run only once.
 */
package com.calvolio.andr.scanjy.activity.mainstudy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class MainStudyEmptyFragment_ViewBinding implements Unbinder {
  private MainStudyEmptyFragment target;

  /**
   * Kept here so unbind can still reach the two clickable views after the fragment's fields are
   * nulled.
   */
  private View checkView;

  private View scanView;

  /**
   * Throws if any id is missing from the inflated layout or has a different view type. The
   * listeners are debounced, so a fast double tap produces only one onClick.
   */
  @UiThread
  public MainStudyEmptyFragment_ViewBinding(final MainStudyEmptyFragment target, View source) {
    this.target = target;

    target.mRelaToolbar = Utils.findRequiredViewAsType(source, R.id.rela_toolbar, "field 'mRelaToolbar'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_check, "field 'mTvCheck' and method 'onClick'");
    target.mTvCheck = Utils.castView(view, R.id.tv_check, "field 'mTvCheck'", TextView.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scan, "field 'mLlScan' and method 'onClick'");
    target.mLlScan = Utils.castView(view, R.id.ll_scan, "field 'mLlScan'", LinearLayout.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlRecom = Utils.findRequiredViewAsType(source, R.id.ll_recom, "field 'mLlRecom'", LinearLayout.class);
    target.mRelaRecom = Utils.findRequiredViewAsType(source, R.id.rela_recom, "field 'mRelaRecom'", RelativeLayout.class);
    target.mRvRecom = Utils.findRequiredViewAsType(source, R.id.rv_recom, "field 'mRvRecom'", RecyclerView.class);
  }

  /**
   * A second call throws because target is already null. Removing the listeners releases the
   * fragment that the anonymous listeners captured.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainStudyEmptyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelaToolbar = null;
    target.mTvCheck = null;
    target.mLlScan = null;
    target.mLlRecom = null;
    target.mRelaRecom = null;
    target.mRvRecom = null;

    checkView.setOnClickListener(null);
    checkView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
