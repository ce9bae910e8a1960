/*
 * Binds MainActivity's layout views to its fields and routes clicks on the three bottom tab
 * containers to onViewClicked. The constructor looks up each id in the given source view and must
 * run before the activity uses those fields. unbind reverses it, clearing the fields and detaching
 * the click listeners. The three container views are kept here so unbind can reach their
 * listeners.
 */
package com.calvolio.andr.scanjy.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.scanjy.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * Held so its click listener can be removed in unbind; the same view is also cast into
   * target.relaBottom1.
   */
  private View relaBottom1View;

  private View relaBottom2View;

  private View relaBottom3View;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view has a different
    // type; the quoted text names the field in that error.
    target.mParent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
    target.mImgBottom1 = Utils.findRequiredViewAsType(source, R.id.img_bottom_1, "field 'mImgBottom1'", ImageView.class);
    target.mTvBottom1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_1, "field 'mTvBottom1'", TextView.class);
    target.mTvBottom1Red = Utils.findRequiredViewAsType(source, R.id.tv_bottom_1_red, "field 'mTvBottom1Red'", TextView.class);
    // The first tab container is both a field and a click source, so it is found once and then
    // cast. The second and third containers are click sources only.
    view = Utils.findRequiredView(source, R.id.rela_bottom_1, "field 'relaBottom1' and method 'onViewClicked'");
    target.relaBottom1 = Utils.castView(view, R.id.rela_bottom_1, "field 'relaBottom1'", RelativeLayout.class);
    relaBottom1View = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so rapid taps
    // reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three tabs share onViewClicked and pass it the clicked view, so the activity can
        // tell the tabs apart by id.
        target.onViewClicked(p0);
      }
    });
    target.mImgBottom2 = Utils.findRequiredViewAsType(source, R.id.img_bottom_2, "field 'mImgBottom2'", ImageView.class);
    target.mTvBottom2 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_2, "field 'mTvBottom2'", TextView.class);
    target.mTvBottom2Red = Utils.findRequiredViewAsType(source, R.id.tv_bottom_2_red, "field 'mTvBottom2Red'", TextView.class);
    target.mImgBottom3 = Utils.findRequiredViewAsType(source, R.id.img_bottom_3, "field 'mImgBottom3'", ImageView.class);
    target.mTvBottom3 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_3, "field 'mTvBottom3'", TextView.class);
    target.mTvBottom3Red = Utils.findRequiredViewAsType(source, R.id.tv_bottom_3_red, "field 'mTvBottom3Red'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rela_bottom_2, "method 'onViewClicked'");
    relaBottom2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_bottom_3, "method 'onViewClicked'");
    relaBottom3View = view;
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
    MainActivity target = this.target;
    // A second unbind fails here instead of reaching the views that were already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer refers to the activity.
    this.target = null;

    target.mParent = null;
    target.mViewPager = null;
    target.mImgBottom1 = null;
    target.mTvBottom1 = null;
    target.mTvBottom1Red = null;
    target.relaBottom1 = null;
    target.mImgBottom2 = null;
    target.mTvBottom2 = null;
    target.mTvBottom2Red = null;
    target.mImgBottom3 = null;
    target.mTvBottom3 = null;
    target.mTvBottom3Red = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the
    // activity from its views.
    relaBottom1View.setOnClickListener(null);
    relaBottom1View = null;
    relaBottom2View.setOnClickListener(null);
    relaBottom2View = null;
    relaBottom3View.setOnClickListener(null);
    relaBottom3View = null;
  }
}
