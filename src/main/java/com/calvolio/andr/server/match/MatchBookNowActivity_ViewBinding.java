/*
 * Connects a MatchBookNowActivity to its inflated layout. The constructor looks up each required
 * view under source, stores typed references in the activity's fields, and attaches click
 * listeners that all forward to target.onViewClicked; unbind later reverses that work. The private
 * view fields hold every view that received a listener, including two that have no matching
 * activity field, so unbind can still detach their listeners. The layout must already exist when
 * this is constructed, and unbind may be called only once per instance.
 */
package com.calvolio.andr.server.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class MatchBookNowActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind call is detected.
   */
  private MatchBookNowActivity target;

  private View viewVEmpty;

  private View viewTvQustionType;

  private View viewImgCheckbox;

  private View viewTvCouponNow;

  private View viewImgCouponTipsNow;

  private View viewImgQustionTypeTips;

  private View viewLlMatchNow;

  @UiThread
  public MatchBookNowActivity_ViewBinding(final MatchBookNowActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and the quoted text names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.v_empty, "field 'mVEmpty' and method 'onViewClicked'");
    target.mVEmpty = view;
    viewVEmpty = view;
    // DebouncingOnClickListener drops clicks that arrive before its pending click has been
    // handled, so a fast double tap calls onViewClicked once. Every listener in this constructor
    // forwards to that same method, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qustion_type, "field 'mTvQustionType' and method 'onViewClicked'");
    // castView fails if the view found under this id is not a TextView, so an incompatible type is
    // never assigned to the field.
    target.mTvQustionType = Utils.castView(view, R.id.tv_qustion_type, "field 'mTvQustionType'", TextView.class);
    viewTvQustionType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvQustionText = Utils.findRequiredViewAsType(source, R.id.tv_qustion_text, "field 'mTvQustionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_checkbox, "field 'mImgCheckbox' and method 'onViewClicked'");
    target.mImgCheckbox = Utils.castView(view, R.id.img_checkbox, "field 'mImgCheckbox'", ImageView.class);
    viewImgCheckbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupon_now, "field 'mTvCouponNow' and method 'onViewClicked'");
    target.mTvCouponNow = Utils.castView(view, R.id.tv_coupon_now, "field 'mTvCouponNow'", TextView.class);
    viewTvCouponNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_coupon_tips_now, "field 'mImgCouponTipsNow' and method 'onViewClicked'");
    target.mImgCouponTipsNow = Utils.castView(view, R.id.img_coupon_tips_now, "field 'mImgCouponTipsNow'", ImageView.class);
    viewImgCouponTipsNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvMatchNow = Utils.findRequiredViewAsType(source, R.id.tv_match_now, "field 'mTvMatchNow'", TextView.class);
    target.mTvMatchPopcoin = Utils.findRequiredViewAsType(source, R.id.tv_match_popcoin, "field 'mTvMatchPopcoin'", TextView.class);
    target.mRelaAll = Utils.findRequiredViewAsType(source, R.id.rela_all, "field 'mRelaAll'", RelativeLayout.class);
    // This view and ll_match_now get only a click listener and no activity field, so the private
    // field is their only reference for unbind.
    view = Utils.findRequiredView(source, R.id.img_qustion_type_tips, "method 'onViewClicked'");
    viewImgQustionTypeTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_match_now, "method 'onViewClicked'");
    viewLlMatchNow = view;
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
    MatchBookNowActivity target = this.target;
    // Checked before any clearing, so a repeated call fails at once instead of dereferencing the
    // view fields already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVEmpty = null;
    target.mTvQustionType = null;
    target.mTvQustionText = null;
    target.mImgCheckbox = null;
    target.mTvCouponNow = null;
    target.mImgCouponTipsNow = null;
    target.mTvMatchNow = null;
    target.mTvMatchPopcoin = null;
    target.mRelaAll = null;

    // Listeners are removed, not only the references dropped, because each anonymous listener
    // captures target and would keep the activity reachable through the view.
    viewVEmpty.setOnClickListener(null);
    viewVEmpty = null;
    viewTvQustionType.setOnClickListener(null);
    viewTvQustionType = null;
    viewImgCheckbox.setOnClickListener(null);
    viewImgCheckbox = null;
    viewTvCouponNow.setOnClickListener(null);
    viewTvCouponNow = null;
    viewImgCouponTipsNow.setOnClickListener(null);
    viewImgCouponTipsNow = null;
    viewImgQustionTypeTips.setOnClickListener(null);
    viewImgQustionTypeTips = null;
    viewLlMatchNow.setOnClickListener(null);
    viewLlMatchNow = null;
  }
}
