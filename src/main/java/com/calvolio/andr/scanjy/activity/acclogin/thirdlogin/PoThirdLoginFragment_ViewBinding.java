/*
 * Binds PoThirdLoginFragment's views after inflation: the constructor stores the title and the
 * three hidden icons into the fragment's fields and routes clicks on all six icons to its onClick
 * through debouncing listeners. Each clickable view is also kept in a field of its own so unbind
 * can remove its listener; unbind clears the fragment fields and those views and may run only
 * once.
 */
package com.calvolio.andr.scanjy.activity.acclogin.thirdlogin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoThirdLoginFragment_ViewBinding implements Unbinder {
  private PoThirdLoginFragment target;

  /**
   * Each of these fields holds one clickable icon so unbind can detach its listener.
   */
  private View view2131296801;

  private View view2131296800;

  private View view2131296775;

  private View view2131296723;

  private View view2131296683;

  private View view2131296680;

  @UiThread
  public PoThirdLoginFragment_ViewBinding(final PoThirdLoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is missing from the layout or
    // has another type, and the quoted text names the field or method in that message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_facebook, "field 'mImgFacebook' and method 'onClick'");
    target.mImgFacebook = Utils.castView(view, R.id.img_facebook, "field 'mImgFacebook'", ImageView.class);
    view2131296801 = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another debounced click
    // before the main thread re-enables clicks, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_google, "field 'mImgGoogle' and method 'onClick'");
    target.mImgGoogle = Utils.castView(view, R.id.img_google, "field 'mImgGoogle'", ImageView.class);
    view2131296800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_twitter, "field 'mImgTwitter' and method 'onClick'");
    target.mImgTwitter = Utils.castView(view, R.id.img_twitter, "field 'mImgTwitter'", ImageView.class);
    view2131296775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // QQ, WeChat and Weibo are bound for clicks only; the fragment has no fields for them.
    view = Utils.findRequiredView(source, R.id.img_qq, "method 'onClick'");
    view2131296723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wechat, "method 'onClick'");
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_weibo, "method 'onClick'");
    view2131296680 = view;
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
    PoThirdLoginFragment target = this.target;
    // A second unbind throws, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgFacebook = null;
    target.mImgGoogle = null;
    target.mImgTwitter = null;

    // Removing the listeners means later clicks no longer reach the fragment.
    view2131296801.setOnClickListener(null);
    view2131296801 = null;
    view2131296800.setOnClickListener(null);
    view2131296800 = null;
    view2131296775.setOnClickListener(null);
    view2131296775 = null;
    view2131296723.setOnClickListener(null);
    view2131296723 = null;
    view2131296683.setOnClickListener(null);
    view2131296683 = null;
    view2131296680.setOnClickListener(null);
    view2131296680 = null;
  }
}
