/*
 * Shows the signed-in user's product orders as a paged list and opens an order's detail screen
 * when a row is tapped. The base list activity calls apiMethod for each page. loadOrders posts a
 * request for that page and hands the outcome back through postOnSuccess or postOnFailure.
 * adapterItemView then fills each row from one order and picks which status views to show from the
 * order's status string.
 */
package com.calvolio.andr.user.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleActivity;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.vip.ProductOrderInfoRsp;
import com.calvolio.andr.corelib.entity.responsev2.vip.ProductOrderPageRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.user.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ShopRecordActivity extends ListSimpleActivity<ProductOrderInfoRsp.ProductOrderInfo, String> {

    /**
     * 加载订单列表
     */
    private void loadOrders() {
        // Without a network only a toast is shown, so this call gives the list neither a success
        // nor a failure callback.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Asks for 20 orders per page. pn is read from the inherited mPageNum field, and
        // targetUserId limits the list to the logged-in user.
        params.put("ps", "20");
        params.put("pn", String.valueOf(mPageNum));
        params.put("targetUserId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postProductOrderPage(params, new WDBaseCallback<ProductOrderPageRsp>() {

            @Override
            public void onFailureResult(Call<ProductOrderPageRsp> call, Throwable t) {
                // A transport failure is logged with its throwable and reported with code -1 and
                // the generic network-failure text.
                WDL.e(WDBaseActivity.WD_TAG, "postProductOrderPage onFailure:", t);
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<ProductOrderPageRsp> call, Response<ProductOrderPageRsp> response) {
                if (response.isSuccessful()) {
                    ProductOrderPageRsp resultBeanResponse = response.body();
                    if (resultBeanResponse != null) {
                        // Only an app-level code of 200 counts as success. Any other code is
                        // passed on with the server's codemsg.
                        int msgCode = resultBeanResponse.code;
                        if (msgCode == 200 && resultBeanResponse.result == null) {
                            // No result means no orders, so the empty state is shown.
                            postOnSuccess(0, true, null);
                        } else if (msgCode == 200) {
                            // The page's items go to the base class together with the total item
                            // count and the lastPage flag.
                            postOnSuccess(resultBeanResponse.result.totalItemsCount, resultBeanResponse.result.lastPage, resultBeanResponse.result.items);
                        } else {
                            postOnFailure(msgCode, resultBeanResponse.codemsg);
                        }
                    } else {
                        // A 2xx response with an empty body, like the non-2xx case below, reports
                        // the HTTP status code and message instead of an app code.
                        postOnFailure(response.code(), response.message());
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }
        });
    }

    @Override
    protected void apiMethod(int page) {
        // The page argument is not passed on, because loadOrders takes the current page from
        // mPageNum.
        loadOrders();
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.user_item_shop_record;
    }

    @Override
    protected String toolbarTitle() {
        return getString(R.string.po_record);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 启动该Activity
     */
    public static void start(Activity activity) {
        // Starts the list with no extras; the user comes from the logged-in session when orders
        // are loaded.
        Intent intent = new Intent(activity, ShopRecordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, ProductOrderInfoRsp.ProductOrderInfo item, int viewType, int position) {
        // A null item leaves the row's views as they are.
        if (item == null) {
            return;
        }
        ImageView imgTips = holder.getViewById(R.id.iv_img);
        TextView tvTitle = holder.getViewById(R.id.tv_title);
        TextView tvPrice = holder.getViewById(R.id.tv_price);
        TextView tvTime = holder.getViewById(R.id.tv_time);
        TextView tvZt = holder.getViewById(R.id.tv_stateed);
        TextView tvState = holder.getViewById(R.id.tv_state);
        tvTitle.setText(item.productName);
        // The price reads as the coin amount, a space and the localized currency name; for
        // example, useCoin 150 gives "150 " followed by that name.
        tvPrice.setText(item.useCoin + " " + getString(R.string.user_whale_currency));
        tvTime.setText(item.createdAt);

        // Only the first product image is shown. A null or empty image list falls back to the
        // default empty drawable.
        if (item.productImage != null && item.productImage.size() > 0) {
            WDCommonUtil.showImage(imgTips, item.productImage.get(0), 10);
        } else {
            imgTips.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wd_default_empty));
        }

        // Preparing is the only status that shows tv_state and hides tv_stateed. Cancelled,
        // Handing, Finished and Other hide tv_state and show tv_stateed with their own label. Any
        // other status string matches no case and leaves both views' visibility and text
        // unchanged.
        switch (item.status) {
            case "Cancelled":
                tvState.setVisibility(View.GONE);
                tvZt.setVisibility(View.VISIBLE);
                tvZt.setText(getString(R.string.user_po_state_4));
                break;
            case "Preparing":
                tvState.setVisibility(View.VISIBLE);
                tvZt.setVisibility(View.GONE);
                break;
            case "Handing":
                tvState.setVisibility(View.GONE);
                tvZt.setVisibility(View.VISIBLE);
                tvZt.setText(getString(R.string.user_po_state_2));
                break;
            case "Finished":
                tvState.setVisibility(View.GONE);
                tvZt.setVisibility(View.VISIBLE);
                tvZt.setText(getString(R.string.user_po_state_3));
                break;
            case "Other":
                tvState.setVisibility(View.GONE);
                tvZt.setVisibility(View.VISIBLE);
                tvZt.setText(getString(R.string.user_po_state_5));
                break;
        }

        // Tapping a row opens the detail screen for that order's orderId and then records the
        // click with the analytics helper.
        holder.setOnItemClickListenner(view -> {
            ShopRecordDetailsActivity.start(ShopRecordActivity.this, item.orderId);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }
}
