/*
 * Binds the twelve views of ShopRecordDetailsActivity by id into its fields when constructed, and
 * sets those fields back to null on unbind.
 */
package com.calvolio.andr.user.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.calvolio.andr.user.R;

public class ShopRecordDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind, so a second unbind is detected.
   */
  private ShopRecordDetailsActivity target;

  @UiThread
  public ShopRecordDetailsActivity_ViewBinding(ShopRecordDetailsActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source with the stated type, or it throws; the
    // quoted field name goes into that error. The view with id iv_info is bound as a TextView.
    target.mIvShopImg = Utils.findRequiredViewAsType(source, R.id.iv_shop_img, "field 'mIvShopImg'", ImageView.class);
    target.mTvShopTitle = Utils.findRequiredViewAsType(source, R.id.tv_shop_title, "field 'mTvShopTitle'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'mTvOrderId'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'mTvInfo'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.mTvLogisticsInformation = Utils.findRequiredViewAsType(source, R.id.tv_logistics_information, "field 'mTvLogisticsInformation'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a repeated unbind fails at the check below instead
    // of touching the activity again.
    ShopRecordDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views. Code that reads
    // these fields afterwards gets null.
    target.mIvShopImg = null;
    target.mTvShopTitle = null;
    target.mTvPrice = null;
    target.mAppbarLayout = null;
    target.mToolbar = null;
    target.mTvOrderId = null;
    target.mTvTime = null;
    target.mTvInfo = null;
    target.mTvLocation = null;
    target.llInfo = null;
    target.mTvLogisticsInformation = null;
    target.mRecyclerView = null;
  }
}
