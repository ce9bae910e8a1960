/*
 * Binds PoShareQRCodeActivity's views for ButterKnife. The constructor looks up each required view
 * in the source view and stores it in the activity's fields. For six share buttons it also keeps
 * the view and installs a debouncing listener that forwards taps to target.onViewClicked. unbind
 * reverses all of this: it clears the activity's fields and removes those listeners.
 */
package com.calvolio.andr.scanjy.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.scanjy.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Fills PoShareQRCodeActivity's view fields and sends taps on its share buttons to
 * target.onViewClicked. Call unbind exactly once.
 */
public class PoShareQRCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null here marks the binding as already cleared.
   */
  private PoShareQRCodeActivity target;
  /**
   * Each of these six fields holds a clicked view so that unbind can remove its listener after the
   * activity's own field is cleared.
   */
  private View tvPoponView;
  private View tvFacebookView;
  private View tvTwitterView;
  private View tvWechatView;
  private View tvWechatMomentsView;
  private View tvWeiboView;

  @UiThread
  public PoShareQRCodeActivity_ViewBinding(PoShareQRCodeActivity target) {
    // With no source given, views are found in the activity window's decor view, so the content
    // view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoShareQRCodeActivity_ViewBinding(final PoShareQRCodeActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of another class makes the lookup throw. The quoted field name in
    // the message identifies which binding failed.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mImgQr = Utils.findRequiredViewAsType(source, R.id.img_qr, "field 'mImgQr'", ImageView.class);
    target.mTvClickTips = Utils.findRequiredViewAsType(source, R.id.tv_click_tips, "field 'mTvClickTips'", TextView.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
    target.mTvTipsUser = Utils.findRequiredViewAsType(source, R.id.tv_tips_user, "field 'mTvTipsUser'", TextView.class);
    target.mImgLineUser = Utils.findRequiredViewAsType(source, R.id.img_line_user, "field 'mImgLineUser'", ImageView.class);
    target.mImgQrUser = Utils.findRequiredViewAsType(source, R.id.img_qr_user, "field 'mImgQrUser'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
    target.mImgLine = Utils.findRequiredViewAsType(source, R.id.img_line, "field 'mImgLine'", ImageView.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mLlThird = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'mLlThird'", LinearLayout.class);
    target.mCvUser = Utils.findRequiredViewAsType(source, R.id.cv_user, "field 'mCvUser'", CardView.class);
    target.mCvShare = Utils.findRequiredViewAsType(source, R.id.cv_share, "field 'mCvShare'", CardView.class);
    target.mRelaQr = Utils.findRequiredViewAsType(source, R.id.rela_qr, "field 'mRelaQr'", RelativeLayout.class);
    // For a view bound both as a field and as a click target, the view is looked up once, cast for
    // the field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'mTvWechat' and method 'onViewClicked'");
    target.mTvWechat = Utils.castView(view, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
    tvWechatView = view;
    // The debouncing listener drops a tap that comes before the re-enable it has posted to the
    // main thread, so a double tap does not start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat_moments, "field 'mTvWechatMoments' and method 'onViewClicked'");
    target.mTvWechatMoments = Utils.castView(view, R.id.tv_wechat_moments, "field 'mTvWechatMoments'", TextView.class);
    tvWechatMomentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_facebook, "field 'mTvFacebook' and method 'onViewClicked'");
    target.mTvFacebook = Utils.castView(view, R.id.tv_facebook, "field 'mTvFacebook'", TextView.class);
    tvFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_twitter, "field 'mTvTwitter' and method 'onViewClicked'");
    target.mTvTwitter = Utils.castView(view, R.id.tv_twitter, "field 'mTvTwitter'", TextView.class);
    tvTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weibo, "field 'mTvWeibo' and method 'onViewClicked'");
    target.mTvWeibo = Utils.castView(view, R.id.tv_weibo, "field 'mTvWeibo'", TextView.class);
    tvWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All six buttons call the same onViewClicked, so the activity has to tell them apart by the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.tv_popon, "field 'mTvPopon' and method 'onViewClicked'");
    target.mTvPopon = Utils.castView(view, R.id.tv_popon, "field 'mTvPopon'", TextView.class);
    tvPoponView = view;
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
    PoShareQRCodeActivity target = this.target;
    // A second unbind throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.mToolbar = null;
    target.mImgQr = null;
    target.mTvClickTips = null;
    target.mCivAvatar = null;
    target.mTvNickname = null;
    target.mImgSex = null;
    target.mTvTipsUser = null;
    target.mImgLineUser = null;
    target.mImgQrUser = null;
    target.mTvTitle = null;
    target.mImgCover = null;
    target.mImgLine = null;
    target.mAppbar = null;
    target.mLlThird = null;
    target.mCvUser = null;
    target.mCvShare = null;
    target.mRelaQr = null;
    target.mTvWechat = null;
    target.mTvWechatMoments = null;
    target.mTvFacebook = null;
    target.mTvTwitter = null;
    target.mTvWeibo = null;
    target.mTvPopon = null;

    // Removing the listeners drops their references to the activity, which each listener holds
    // through target.
    tvPoponView.setOnClickListener(null);
    tvPoponView = null;
    tvFacebookView.setOnClickListener(null);
    tvFacebookView = null;
    tvTwitterView.setOnClickListener(null);
    tvTwitterView = null;
    tvWechatView.setOnClickListener(null);
    tvWechatView = null;
    tvWechatMomentsView.setOnClickListener(null);
    tvWechatMomentsView = null;
    tvWeiboView.setOnClickListener(null);
    tvWeiboView = null;
  }
}
