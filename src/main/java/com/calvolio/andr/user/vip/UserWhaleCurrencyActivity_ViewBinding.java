/*
 * Binds the views of a layout into fields of UserWhaleCurrencyActivity and later undoes that
 * binding. The constructor resolves each id under the given root view and throws if a view is
 * missing or of the wrong class. It attaches debounced click listeners to six views, and all of
 * them forward to the activity's single onClick. Those six views are also kept in private fields
 * here, so that unbind can detach their listeners after nulling each activity field. Once unbind
 * has run, the activity's view fields are null, and a second unbind throws.
 */
package com.calvolio.andr.user.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.calvolio.andr.corelib.widget.RunNumAnimation;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.user.R;

public class UserWhaleCurrencyActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. Unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private UserWhaleCurrencyActivity target;

  /**
   * Each of these view fields holds a view that was given a click listener, and is kept only so
   * unbind can remove it. The anonymous listeners capture the activity, so a listener left
   * attached keeps the activity reachable from its view.
   */
  private View imgBackView;

  private View tvWhaleCurrencyView;

  private View tvWhaleCurrencyTipsView;

  private View tvSignInView;

  private View tvToOpenView;

  /**
   * No activity field receives this view, so this reference is the only handle unbind has for
   * detaching its listener.
   */
  private View tvCommodityMoreView;

  /**
   * Runs the lookups one after another, so when several ids are absent only the first is reported.
   * Each lookup throws IllegalStateException, named from its description string, if the id is
   * missing under source or the view is not the requested class. A layout lacking any of these ids
   * therefore fails here rather than later with a null field.
   */
  @UiThread
  public UserWhaleCurrencyActivity_ViewBinding(UserWhaleCurrencyActivity target, View source) {
    this.target = target;

    // Reused holder for each clickable view while it is looked up, cast into its activity field
    // and given its listener.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
    // Clickable views are fetched untyped first, so the same View object can be both cast into the
    // field and given a listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onClick'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener ignores clicks from any such listener until the main thread runs
    // its posted re-enable. A fast double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same onClick with the tapped view, so that method can tell
        // them apart only through the view passed in.
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_whale_currency, "field 'mTvWhaleCurrency' and method 'onClick'");
    // The view at tv_whale_currency must be a RunNumAnimation, or castView throws instead of
    // assigning the field.
    target.mTvWhaleCurrency = Utils.castView(view, R.id.tv_whale_currency, "field 'mTvWhaleCurrency'", RunNumAnimation.class);
    tvWhaleCurrencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_whale_currency_tips, "field 'mTvWhaleCurrencyTips' and method 'onClick'");
    target.mTvWhaleCurrencyTips = Utils.castView(view, R.id.tv_whale_currency_tips, "field 'mTvWhaleCurrencyTips'", TextView.class);
    tvWhaleCurrencyTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvDayTips = Utils.findRequiredViewAsType(source, R.id.tv_day_tips, "field 'mTvDayTips'", TextView.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'mTvSignIn' and method 'onClick'");
    target.mTvSignIn = Utils.castView(view, R.id.tv_sign_in, "field 'mTvSignIn'", TextView.class);
    tvSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerSign = Utils.findRequiredViewAsType(source, R.id.recycler_sign, "field 'recyclerSign'", RecyclerView.class);
    target.mLlOpenVip = Utils.findRequiredViewAsType(source, R.id.ll_open_vip, "field 'mLlOpenVip'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_to_open, "field 'mTvToOpen' and method 'onClick'");
    target.mTvToOpen = Utils.castView(view, R.id.tv_to_open, "field 'mTvToOpen'", TextView.class);
    tvToOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three WDNoScrollRecyclerView lists and their title and CardView fields are plain typed
    // lookups with no click handling.
    target.recyclerAdHoc = Utils.findRequiredViewAsType(source, R.id.recycler_ad_hoc, "field 'recyclerAdHoc'", WDNoScrollRecyclerView.class);
    target.recyclerDay = Utils.findRequiredViewAsType(source, R.id.recycler_day, "field 'recyclerDay'", WDNoScrollRecyclerView.class);
    target.recyclerNew = Utils.findRequiredViewAsType(source, R.id.recycler_new, "field 'recyclerNew'", WDNoScrollRecyclerView.class);
    target.tvAdHocTitle = Utils.findRequiredViewAsType(source, R.id.tv_ad_hoc_title, "field 'tvAdHocTitle'", TextView.class);
    target.cvAdHoc = Utils.findRequiredViewAsType(source, R.id.cv_ad_hoc, "field 'cvAdHoc'", CardView.class);
    target.tvDayTitle = Utils.findRequiredViewAsType(source, R.id.tv_day_title, "field 'tvDayTitle'", TextView.class);
    target.cvDay = Utils.findRequiredViewAsType(source, R.id.cv_day, "field 'cvDay'", CardView.class);
    target.tvNewTitle = Utils.findRequiredViewAsType(source, R.id.tv_new_title, "field 'tvNewTitle'", TextView.class);
    target.cvNew = Utils.findRequiredViewAsType(source, R.id.cv_new, "field 'cvNew'", CardView.class);
    target.mRelaCommodity = Utils.findRequiredViewAsType(source, R.id.rela_commodity, "field 'mRelaCommodity'", RelativeLayout.class);
    target.mRvCommodity = Utils.findRequiredViewAsType(source, R.id.rv_commodity, "field 'mRvCommodity'", WDNoScrollRecyclerView.class);
    // mAnimator, the three images and mTvNum are bound without listeners.
    target.mAnimator = Utils.findRequiredViewAsType(source, R.id.cl_animator, "field 'mAnimator'", ConstraintLayout.class);
    target.mImg1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'mImg1'", ImageView.class);
    target.mImg2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'mImg2'", ImageView.class);
    target.mImg3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'mImg3'", ImageView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    // tv_commodity_more is looked up only for its click, with no castView and no activity field,
    // so its description names just the method.
    view = Utils.findRequiredView(source, R.id.tv_commodity_more, "method 'onClick'");
    tvCommodityMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserWhaleCurrencyActivity target = this.target;
    // A repeated unbind ends here, because the first call already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any activity code that reads a view field sees null.
    target.mToolbar = null;
    target.mAppbarLayout = null;
    target.mImgBack = null;
    target.mTvTitle = null;
    target.mTvWhaleCurrency = null;
    target.mTvWhaleCurrencyTips = null;
    target.mTvDayTips = null;
    target.mTvDay = null;
    target.mTvSignIn = null;
    target.recyclerSign = null;
    target.mLlOpenVip = null;
    target.mTvToOpen = null;
    target.recyclerAdHoc = null;
    target.recyclerDay = null;
    target.recyclerNew = null;
    target.tvAdHocTitle = null;
    target.cvAdHoc = null;
    target.tvDayTitle = null;
    target.cvDay = null;
    target.tvNewTitle = null;
    target.cvNew = null;
    target.mRelaCommodity = null;
    target.mRvCommodity = null;
    target.mAnimator = null;
    target.mImg1 = null;
    target.mImg2 = null;
    target.mImg3 = null;
    target.mTvNum = null;

    // Each listener is removed before its view reference is dropped, since the anonymous listener
    // holds the activity through the captured constructor parameter.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvWhaleCurrencyView.setOnClickListener(null);
    tvWhaleCurrencyView = null;
    tvWhaleCurrencyTipsView.setOnClickListener(null);
    tvWhaleCurrencyTipsView = null;
    tvSignInView.setOnClickListener(null);
    tvSignInView = null;
    tvToOpenView.setOnClickListener(null);
    tvToOpenView = null;
    tvCommodityMoreView.setOnClickListener(null);
    tvCommodityMoreView = null;
  }
}
