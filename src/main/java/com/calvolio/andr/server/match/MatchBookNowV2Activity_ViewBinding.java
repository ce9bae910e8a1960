/*
 * Connects MatchBookNowV2Activity to its inflated layout through ButterKnife. The constructor
 * looks up each widget by id from the source view and stores it in the activity's fields. It also
 * routes clicks on the tappable widgets to the activity's single onViewClicked(View) handler,
 * which has to tell them apart by the clicked view. The private view fields keep each clicked view
 * so unbind() can later detach its listener. unbind() drops every reference and may be called only
 * once.
 */
package com.calvolio.andr.server.match;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class MatchBookNowV2Activity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind() sets it to null, and that null is how a second unbind() call is
   * detected.
   */
  private MatchBookNowV2Activity target;

  /**
   * Each view field below holds a widget that got a click listener and is kept only so unbind()
   * can remove that listener.
   */
  private View viewTvCancel;

  private View viewTvConfirm;

  private View viewTv1;

  private View viewTv2;

  private View viewTv3;

  private View viewTvScanText;

  private View viewTvScanTextMore;

  private View viewImgCheckbox;

  private View viewTvCouponNow;

  private View viewImgCouponTipsNow;

  /**
   * v_empty is bound for its click alone and never assigned to an activity field, so this is the
   * only reference to it.
   */
  private View viewEmpty;

  /**
   * Runs on the UI thread because it attaches listeners to views. Every lookup is required: if an
   * id is absent from source or the view is not of the cast type, ButterKnife throws. The
   * description string, such as "field 'mTvCancel' and method 'onViewClicked'", names what failed,
   * so removing one of these ids from the layout breaks the activity at bind time.
   */
  @UiThread
  public MatchBookNowV2Activity_ViewBinding(MatchBookNowV2Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewTvCancel = view;
    // DebouncingOnClickListener filters rapid repeat taps and passes the click on through doClick.
    // Every listener here forwards to the same method, so onViewClicked must branch on the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'mTv1' and method 'onViewClicked'");
    target.mTv1 = Utils.castView(view, R.id.tv_1, "field 'mTv1'", TextView.class);
    viewTv1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'mTv2' and method 'onViewClicked'");
    target.mTv2 = Utils.castView(view, R.id.tv_2, "field 'mTv2'", TextView.class);
    viewTv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'mTv3' and method 'onViewClicked'");
    target.mTv3 = Utils.castView(view, R.id.tv_3, "field 'mTv3'", TextView.class);
    viewTv3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mEdit, mRlScanText and, further down, mTvMatchPopcoin are bound only for field access and
    // get no click listener, so no view field is kept for them.
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", EditText.class);
    target.mRlScanText = Utils.findRequiredViewAsType(source, R.id.rl_scan_text, "field 'mRlScanText'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_scan_text, "field 'mTvScanText' and method 'onViewClicked'");
    target.mTvScanText = Utils.castView(view, R.id.tv_scan_text, "field 'mTvScanText'", TextView.class);
    viewTvScanText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan_text_more, "field 'mTvScanTextMore' and method 'onViewClicked'");
    target.mTvScanTextMore = Utils.castView(view, R.id.tv_scan_text_more, "field 'mTvScanTextMore'", TextView.class);
    viewTvScanTextMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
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
    target.mTvMatchPopcoin = Utils.findRequiredViewAsType(source, R.id.tv_popcoin, "field 'mTvMatchPopcoin'", TextView.class);
    // The description names only the method because this view is looked up for its click and is
    // not stored on the activity.
    view = Utils.findRequiredView(source, R.id.v_empty, "method 'onViewClicked'");
    viewEmpty = view;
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
    MatchBookNowV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's widget fields so the activity stops holding the view tree; code reading
    // them after unbind() sees null.
    target.mTvCancel = null;
    target.mTvConfirm = null;
    target.mTv1 = null;
    target.mTv2 = null;
    target.mTv3 = null;
    target.mEdit = null;
    target.mRlScanText = null;
    target.mTvScanText = null;
    target.mTvScanTextMore = null;
    target.mImgCheckbox = null;
    target.mTvCouponNow = null;
    target.mImgCouponTipsNow = null;
    target.mTvMatchPopcoin = null;

    // The anonymous listeners capture the activity, so removing them from the views breaks that
    // link before the view references are dropped.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewTv1.setOnClickListener(null);
    viewTv1 = null;
    viewTv2.setOnClickListener(null);
    viewTv2 = null;
    viewTv3.setOnClickListener(null);
    viewTv3 = null;
    viewTvScanText.setOnClickListener(null);
    viewTvScanText = null;
    viewTvScanTextMore.setOnClickListener(null);
    viewTvScanTextMore = null;
    viewImgCheckbox.setOnClickListener(null);
    viewImgCheckbox = null;
    viewTvCouponNow.setOnClickListener(null);
    viewTvCouponNow = null;
    viewImgCouponTipsNow.setOnClickListener(null);
    viewImgCouponTipsNow = null;
    viewEmpty.setOnClickListener(null);
    viewEmpty = null;
  }
}
