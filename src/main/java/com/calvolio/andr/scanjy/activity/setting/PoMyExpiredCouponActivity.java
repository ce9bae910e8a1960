/*
 * Shows the logged-in user's unusable coupons as a single-page list and offers a menu action that
 * deletes them on the server. The base list activity calls apiMethod, which posts the user id with
 * able set to false. A code-200 reply flows into postOnSuccess, which rebuilds mList without
 * entries whose expireState2() is -1 and switches the adapter between row view type 2 and empty
 * view type -2. Clearing is guarded by a confirmation dialog; a successful delete empties mList
 * locally, shows the empty state and posts a "delete_expired_coupon" event on the Otto bus.
 * Non-200 codes and transport failures from either request go to postOnFailure.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleActivity;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.CouponInfoData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.scanjy.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the logged-in user's expired coupons and lets the user clear them.
 */

public class PoMyExpiredCouponActivity extends ListSimpleActivity<CouponResponse.CouponInfo, String> {
    /**
     * The page number is not used, so every call reloads the whole list; with canLoadMore false no
     * later page is ever asked for.
     */
    @Override
    protected void apiMethod(int page) {
        loadCouponList("");
    }

    /**
     * Holders are recycled, so backgrounds and text colors are first reset to the normal palette
     * before the item is applied. Without this, a row drawn with the disabled palette would keep
     * it when reused for another coupon.
     */
    @Override
    protected void adapterItemView(SuperRecyclerHolder viewHolder, CouponResponse.CouponInfo itemData, int position, int viewType) {
        ImageView mImgMoney = viewHolder.getViewById(R.id.img_money);
        TextView mTvMoney = viewHolder.getViewById(R.id.tv_money);
        TextView mTvMoneyType = viewHolder.getViewById(R.id.tv_money_type);

        TextView mTvType = viewHolder.getViewById(R.id.tv_type);
        TextView mTvExpire = viewHolder.getViewById(R.id.tv_expire);

        TextView mTvExpired = viewHolder.getViewById(R.id.tv_expired);
        ImageView mImgExpired = viewHolder.getViewById(R.id.img_expired);

        LinearLayout mLlCouponLeft = viewHolder.getViewById(R.id.ll_coupon_left);
        RelativeLayout mRlCouponRight = viewHolder.getViewById(R.id.rl_coupon_right);

        mLlCouponLeft.setBackgroundResource(R.drawable.user_coupons_left);
        mRlCouponRight.setBackgroundResource(R.drawable.user_coupons_right);

        mTvMoney.setTextColor(getResources().getColor(R.color.clr_f69a85));
        mTvMoneyType.setTextColor(getResources().getColor(R.color.clr_text_h1));
        mTvType.setTextColor(getResources().getColor(R.color.clr_2d2e2f));
        mTvExpire.setTextColor(getResources().getColor(R.color.clr_828282));

        // A null item keeps the reset styling and whatever texts the recycled views already held.
        if (itemData != null) {

            // The amount is always shown as text here, so the money image is hidden and both money
            // labels are made visible.
            mImgMoney.setVisibility(View.GONE);
            mTvMoney.setVisibility(View.VISIBLE);
            mTvMoneyType.setVisibility(View.VISIBLE);

            mTvMoney.setText(itemData.amount);
            // The type text is set only for "ServiceQuestion", compared ignoring case. For any
            // other type the view gets the layout's general kind again.
            if ("ServiceQuestion".equalsIgnoreCase(itemData.type)) {
                mTvType.setText(getString(R.string.user_coupon_qus));
            } else {
                mTvType.setText(R.string.po_coupon_kind);
            }

            // An empty formatted date hides the expiry line entirely instead of showing the string
            // with a blank date.
            String stateTimeStamp = WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", itemData.endTimeStamp);
            if (!TextUtils.isEmpty(stateTimeStamp)) {
                mTvExpire.setVisibility(View.VISIBLE);
                mTvExpire.setText(getString(R.string.server_coupon_expires, stateTimeStamp));
            } else {
                mTvExpire.setVisibility(View.GONE);
            }
            // Marker choice by expireState2(): -1 hides both markers; 0 or 1 shows the overdue
            // image and switches the row to the disabled backgrounds and colors; 2 shows the text
            // marker with the normal palette. Rows with -1 are filtered out in postOnSuccess, so
            // that branch only runs for items added by other paths.
            if (itemData.expireState2() == -1) {
                mTvExpired.setVisibility(View.GONE);
                mImgExpired.setVisibility(View.GONE);
            } else if (itemData.expireState2() == 0 || itemData.expireState2() == 1) {
                mTvExpired.setVisibility(View.GONE);
                mImgExpired.setVisibility(View.VISIBLE);

                showOverdueIcon(mImgExpired);

                mLlCouponLeft.setBackgroundResource(R.drawable.user_coupons_left_disable);
                mRlCouponRight.setBackgroundResource(R.drawable.user_coupons_right_disable);
                mTvMoney.setTextColor(getResources().getColor(R.color.clr_80f69a85));
                mTvMoneyType.setTextColor(getResources().getColor(R.color.clr_80474747));
                mTvType.setTextColor(getResources().getColor(R.color.clr_802d2e2f));
                mTvExpire.setTextColor(getResources().getColor(R.color.clr_80828282));
            } else if (itemData.expireState2() == 2) {
                mTvExpired.setVisibility(View.VISIBLE);
                mImgExpired.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each coupon row is inflated from this layout, and adapterItemView looks up its views by id.
     */
    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_coupon_content;
    }

    /**
     * Pull-to-refresh is off; the list changes only through the initial load and the clear action.
     */
    @Override
    protected boolean canRefresh() {
        return false;
    }

    @Override
    protected boolean canLoadMore() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String toolbarTitle() {
        return getString(R.string.po_expired);
    }

    /**
     * The single text item of the shared gray menu is retitled to the clear label; returning true
     * makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text_gray, menu);
        if (menu != null) {
            menu.findItem(R.id.action_text).setTitle(getString(R.string.wd_clear_null));
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // With an empty or null list the clear action only shows a toast and sends no request.
        // Otherwise the delete request is sent only from doConfirm; cancelling does nothing.
        if (item.getItemId() == R.id.action_text) {
            if (mList == null || mList.size() == 0) {
                showToastByStr(getString(R.string.po_empty_coupon_expire));
            } else {
                new WDCommonYesNoDialog.Builder(this)
                        .setTitle(getString(R.string.wd_attention_tips))
                        .setMessage(getString(R.string.po_delete_ex_coupon_wen))
                        .setCancelStr(getString(R.string.wd_cancel_dialog))
                        .setOkStr(getString(R.string.wd_confirm_dialog))
                        .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                deleteExpiredCoupons();
                            }

                            @Override
                            public void doCancle() {

                            }
                        }).build().show();
            }
            // The menu click is reported to the analytics helper on this path too, before
            // returning, so handled and unhandled items are both tracked.
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }

        // Items other than the clear action, such as the toolbar's home button, are left to the
        // base activity.
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return onOptionsItemSelected;
    }

    /**
     * Without a network connection networkError() is called and no request is made.
     */
    public void loadCouponList(String keyword) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> map = new HashMap<>();
        // 加载登录用户的Coupons
        map.put("user", WDApplication.getInstance().getLoginUserId());
        // 加载不可用的Coupons
        map.put("able", "false");
        WDMainHttp.getInstance().postCouponUserList(map, new WDBaseCallback<CouponResponse>() {
            @Override
            public void onResponseResult(Call<CouponResponse> call, Response<CouponResponse> response) {
                // A successful HTTP reply with a non-null body is judged by its own code: 200
                // passes the result list on with hasNext true, anything else reports body.code and
                // body.codemsg. A null body or HTTP error falls through, so an HTTP 500 reports
                // postOnFailure(500, message).
                if (response.isSuccessful()) {
                    CouponResponse body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            postOnSuccess(body.result != null ? body.result.size() : 0, true, body.result);
                        } else {
                            postOnFailure(body.code, body.codemsg);
                        }
                        return;
                    }
                }

                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CouponResponse> call, Throwable t) {
                // Transport failures are logged and reported with code -1 and a generic network
                // message.
                WDL.e(WDBaseActivity.WD_TAG, "postCouponList onFailure: ", t);
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * Only the user id is sent; no coupon ids are included, so the local list does not shape the
     * request.
     */
    public void deleteExpiredCoupons() {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> map = new HashMap<>();
        // 删除登录用户的Coupons
        map.put("user", WDApplication.getInstance().getLoginUserId());
        // Reply handling mirrors loadCouponList: code 200 in the body leads to
        // onExpiredCouponsDeleted, other codes and HTTP errors go to postOnFailure.
        WDMainHttp.getInstance().postCouponDelete(map, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            onExpiredCouponsDeleted();
                        } else {
                            postOnFailure(body.code, body.codemsg);
                        }
                        return;
                    }
                }

                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postCouponList onFailure: ", t);
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * The reply can arrive after the screen is closing, so nothing is touched once the activity is
     * finishing.
     */
    protected void onExpiredCouponsDeleted() {
        if (isFinishingActivity()) return;

        // The local list is cleared without reloading from the server, and the adapter is switched
        // to the empty view type -2 with the coupon empty image and tips.
        if (mList.size() > 0) {
            mList.clear();
        }
        if (mAdapter != null) {
            mAdapter.setmViewType(-2);
            mAdapter.setmEmptyImg(R.drawable.wd_empty_coupon);
            mAdapter.setmEmptyTips(getString(R.string.po_empty_coupon));
            mAdapter.notifyDataSetChanged();
        }

        stopRefresh(null);

        // Subscribers get a CouponInfoData with no coupon and the "delete_expired_coupon" tag.
        OttoBus.getInstance().post(new CouponInfoData(null, "delete_expired_coupon"));
    }

    /**
     * The list is rebuilt from result alone; resultSize and hasNext do not affect it. For example,
     * three coupons with states 1, -1 and 2 leave two rows, and view type 2 is set.
     */
    @Override
    protected void postOnSuccess(int resultSize, boolean hasNext, List<CouponResponse.CouponInfo> result) {
        // A reply that lands while the activity is finishing is dropped, so no views of a closing
        // screen are updated.
        if (isFinishingActivity()) return;

        // Old rows are dropped first so repeated loads never duplicate coupons.
        if (mList.size() > 0) {
            mList.clear();
        }
        if (result != null && result.size() > 0) {
            for (CouponResponse.CouponInfo childInfo : result) {
                // Coupons whose expireState2() is -1 are skipped, so the rows shown can be fewer
                // than the resultSize reported by the server.
                if (childInfo.expireState2() != -1) {
                    mList.add(childInfo);
                }
            }
        }

        if (mAdapter != null) {
            // An empty result, or one where every coupon had state -1, shows the empty view with
            // the coupon image and tips instead of rows.
            if (mList != null && mList.size() > 0) {
                mAdapter.setmViewType(2);
            } else {
                mAdapter.setmViewType(-2);
                mAdapter.setmEmptyImg(R.drawable.wd_empty_coupon);
                mAdapter.setmEmptyTips(getString(R.string.po_empty_coupon));
            }
            mAdapter.notifyDataSetChanged();
        }

        // Any refresh indicator from the base list is stopped once the adapter has been updated.
        stopRefresh(null);
    }

    /**
     * Gives the image marker the overdue icon for rows in state 0 or 1.
     */
    private void showOverdueIcon(ImageView imgExpired) {
        imgExpired.setImageResource(R.drawable.user_icon_overdue_cn);
    }

    /**
     * The list is cast to Serializable for the intent extra, so the caller must pass a
     * Serializable list such as ArrayList; otherwise the cast throws ClassCastException.
     */
    public static void start(Context context, List<CouponResponse.CouponInfo> result) {
        Intent intent = new Intent(context, PoMyExpiredCouponActivity.class);
        intent.putExtra("extra_expired_list", (Serializable) result);
        context.startActivity(intent);
    }

}
