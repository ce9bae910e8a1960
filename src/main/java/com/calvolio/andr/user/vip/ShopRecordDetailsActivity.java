/*
 * Shows one product order in full: product, price, order id and time, and for physical goods also
 * the receiver, the address and a list of shipment tracking steps under a courier header. onCreate
 * binds the views, reads orderId from the launching intent, sets up the toolbar and tracking list,
 * and then requests the order. A successful response reaches showOrder, which fills the views,
 * gives the express info to the adapter header and refills the expressTracks list that the adapter
 * shares with this activity. Request errors only show a toast, through postOnFailure.
 */
package com.calvolio.andr.user.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.common.WDAppBarStateChangeListener;
import com.calvolio.andr.corelib.entity.responsev2.vip.ProductOrderInfoRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ShopRecordDetailsActivity extends UserBaseActivity {

    /**
     * These view fields are assigned directly by the binding class, so they cannot be private.
     * They stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar_layout)
    AppBarLayout mAppbarLayout;
    @BindView(R2.id.iv_shop_img)
    ImageView mIvShopImg;
    @BindView(R2.id.tv_shop_title)
    TextView mTvShopTitle;
    @BindView(R2.id.tv_price)
    TextView mTvPrice;
    @BindView(R2.id.tv_order_id)
    TextView mTvOrderId;
    @BindView(R2.id.tv_time)
    TextView mTvTime;
    @BindView(R2.id.ll_info)
    LinearLayout llInfo;
    @BindView(R2.id.tv_logistics_information)
    TextView mTvLogisticsInformation;
    /**
     * The view with id iv_info is a TextView and holds the receiver's name and phone number.
     */
    @BindView(R2.id.iv_info)
    TextView mTvInfo;
    @BindView(R2.id.tv_location)
    TextView mTvLocation;
    @BindView(R2.id.recycler)
    RecyclerView mRecyclerView;
    private ListSimpleAdapter<ProductOrderInfoRsp.ExpressTrack, ProductOrderInfoRsp.ExpressInfo> expressAdapter;
    /**
     * This is the same list instance the adapter renders. showOrder replaces its contents in place
     * and then notifies the adapter, so the field must not be reassigned.
     */
    private List<ProductOrderInfoRsp.ExpressTrack> expressTracks = new ArrayList<>();
    /**
     * Set in onCreate from the "orderId" intent extra and sent with the detail request. It is null
     * when the activity was started without that extra.
     */
    private String orderId;
    /**
     * Stays null until a response carries express info. showOrder then stores it and passes it to
     * the adapter header.
     */
    private ProductOrderInfoRsp.ExpressInfo expressInfo;

    private void initView() {
        initToolbar();

        initRecycler();

        // Once laid out, the recycler is sized in pixels to the screen height below its top edge.
        // For example, a 1920 px screen with the recycler's top at y=600 gives yBottom = 1920 -
        // 600 = 1320.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int locations[] = new int[2];
                mRecyclerView.getLocationOnScreen(locations);
                // locations[1] is the recycler's top edge in screen coordinates, measured from the
                // very top of the screen, status bar included.
                int yTop = locations[1];

                int yBottom = ScreenUtils.getScreenHeight(ShopRecordDetailsActivity.this) - yTop;

                ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();

                // The width stays full; only the height is replaced with the computed value.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = yBottom;

                mRecyclerView.setLayoutParams(layoutParams);
            }
        });
    }

    private void initToolbar() {

        // The bound toolbar becomes the action bar before its margins and colors are changed.
        setSupportActionBar(mToolbar);
        // Pushes the toolbar below the status bar: on Lollipop and later by the measured status
        // bar height, otherwise by a fixed 48 pixels, since setMargins takes pixels. The cast
        // requires the toolbar's parent to be a CollapsingToolbarLayout, or it throws
        // ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            lp.setMargins(0, getStatusBarHeight(), 0, 0);
            mToolbar.setLayoutParams(lp);
        } else {
            CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            lp.setMargins(0, 48, 0, 0);
            mToolbar.setLayoutParams(lp);
        }
        mAppbarLayout.addOnOffsetChangedListener(new WDAppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                // Expanded shows a white back icon and a white title; collapsed shows a black icon
                // and the clr_text_h1 title color. States between the two keep whatever colors
                // were last set.
                if (state == State.EXPANDED) {

                    mToolbar.setNavigationIcon(R.drawable.wd_navbar_back_white);
                    mToolbar.setTitleTextColor(getResources().getColor(R.color.white));

                } else if (state == State.COLLAPSED) {

                    mToolbar.setNavigationIcon(R.drawable.wd_navbar_back_black);
                    mToolbar.setTitleTextColor(getResources().getColor(R.color.clr_text_h1));
                }
            }
        });
    }

    private void loadData() {

        loadOrderDetail();
    }

    private void initRecycler() {
        // A vertical list that is not reversed.
        RecyclerView.LayoutManager layoutManager = new WDContentLinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets the expressTracks list itself, so the clear and addAll in showOrder
        // show up after notifyDataSetChanged. expressInfo is still null when this constructor
        // runs; showOrder hands the header its express info with setH.
        expressAdapter = new ListSimpleAdapter<ProductOrderInfoRsp.ExpressTrack, ProductOrderInfoRsp.ExpressInfo>(this, expressTracks, expressInfo, false, R.layout.user_item_shop_express_head, R.layout.user_item_shop_express) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, ProductOrderInfoRsp.ExpressInfo item, int viewType, int position) {
                // A null header item, as before showOrder calls setH, leaves the header views
                // untouched.
                if (item == null) {
                    return;
                }
                ImageView imgTips = holder.getViewById(R.id.logo);
                TextView tvTips = holder.getViewById(R.id.tips);
                WDCommonUtil.showImage(imgTips, item.logo, 0);
                // The header text joins the courier name and tracking number with a colon; for
                // example, expTextName "Courier" and expressOrder "123" give "Courier:123".
                tvTips.setText(item.expTextName + ":" + item.expressOrder);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, ProductOrderInfoRsp.ExpressTrack item, int viewType, int position) {
                if (item == null) {
                    return;
                }
                ImageView imgTips = holder.getViewById(R.id.img_tips);
                View vLine = holder.getViewById(R.id.view_line);
                TextView tvTime = holder.getViewById(R.id.tv_time);
                TextView tvTips = holder.getViewById(R.id.tv_content);
                tvTime.setText(item.time);
                tvTips.setText(item.context);
                // position is compared with indices into expressTracks. Index 0 gets the selected
                // marker, the last index gets the unselected marker with its connecting line
                // hidden, and every other index gets the unselected marker. Three tracks give
                // selected, unselected, then unselected with no line. With one track the first
                // branch wins, so its line stays visible.
                if (position == 0) {
                    imgTips.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.user_img_express_select));
                } else if (position == expressTracks.size() - 1) {
                    imgTips.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.user_img_express_unselect));
                    vLine.setVisibility(View.GONE);
                } else {
                    imgTips.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.user_img_express_unselect));
                }
            }

        };
        mRecyclerView.setAdapter(expressAdapter);
        // Image and text for the adapter's empty state when no tracks are shown.
        expressAdapter.setmEmptyImg(R.drawable.wd_empty_blue);
        expressAdapter.setmEmptyTips(getString(R.string.user_no_express_info));
    }

    /**
     * 获取订单详情
     */
    private void loadOrderDetail() {
        // Without a network only a toast is shown and no request is sent, so the views keep their
        // layout defaults.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // orderId goes into the map as it is, even when the intent extra was missing.
        params.put("orderId", orderId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postProductOrderInfo(params, new WDBaseCallback<ProductOrderInfoRsp>() {

            @Override
            public void onFailureResult(Call<ProductOrderInfoRsp> call, Throwable t) {
                // A transport failure is logged and reported with code -1 and the generic
                // network-failure text.
                WDL.e(WDBaseActivity.WD_TAG, "postUserDetail onFailure:", t);
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<ProductOrderInfoRsp> call, Response<ProductOrderInfoRsp> response) {
                if (response.isSuccessful()) {
                    ProductOrderInfoRsp resultBeanResponse = response.body();
                    if (resultBeanResponse != null) {
                        int msgCode = resultBeanResponse.code;
                        // Only app code 200 reaches showOrder, and the result passed there may
                        // still be null.
                        if (msgCode == 200) {
                            showOrder(resultBeanResponse.result);
                        } else {
                            postOnFailure(msgCode, resultBeanResponse.codemsg);
                        }
                    } else {
                        // An empty 2xx body, like a non-2xx response, reports the HTTP status code
                        // and message.
                        postOnFailure(response.code(), response.message());
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }
        });
    }

    private void postOnFailure(int code, String msg) {

        // Once isFinishingActivity reports true, the failure is dropped and no toast is shown.
        if (isFinishingActivity()) {
            return;
        }

        // Only msg is displayed and code is not part of it. A null or empty msg falls back to the
        // generic request-failure text.
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_shop_record_details);
        // Binding must come before initView and loadData, because both use the bound views.
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        Intent intent = getIntent();
        // The key must match the one start puts in the intent. getStringExtra returns null when
        // the extra is absent.
        orderId = intent.getStringExtra("orderId");
        initView();
        loadData();
    }

    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, ShopRecordDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    private void showOrder(ProductOrderInfoRsp.ResultBean model) {
        final ProductOrderInfoRsp.ProductOrderInfo order = model != null ? model.order : null;
        // A null result or order leaves every view at its layout default.
        if (order != null) {

            // Only the first product image is shown; otherwise the default empty drawable is used.
            if (order.productImage != null && order.productImage.size() > 0) {
                WDCommonUtil.showImage(mIvShopImg, order.productImage.get(0), 10);
            } else {
                mIvShopImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wd_default_empty));
            }

            // The toolbar title is set to the raw status string from the server.
            mToolbar.setTitle(order.status);
            mTvShopTitle.setText(order.productName);
            mTvPrice.setText(order.useCoin + " " + getString(R.string.user_whale_currency));
            mTvOrderId.setText(order.orderId);
            mTvTime.setText(order.createdAt);

            // Only orders whose productType is Practical, in any letter case, show the receiver,
            // address and tracking. All other types hide those three sections.
            if (order.productType.equalsIgnoreCase("Practical")) {
                mTvInfo.setText(order.receiver + " " + order.receiveMobile);
                StringBuilder tvLocation = new StringBuilder();
                JSONArray jsonArray = null;
                JSONObject jsonObject = null;
                try {
                    // receiveLocation must be a JSON array of objects. Their name values are
                    // joined with no separator and receiveAddress is appended; for example,
                    // [{"name":"A"},{"name":"B"}] with address "C 1" shows "ABC 1". If parsing
                    // throws, the stack trace is printed, the location text is not set, and the
                    // express steps below still run.
                    jsonArray = new JSONArray(order.receiveLocation);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = new JSONObject(jsonArray.get(i).toString());
                        tvLocation.append(jsonObject.get("name"));
                    }
                    tvLocation.append(order.receiveAddress);
                    mTvLocation.setText(tvLocation);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // When express info is present, the order's own expressOrder, if any, replaces the
                // tracking number on it. The header is then updated and the tracks replace the
                // list's contents. Without express info the list keeps what it held, which on the
                // first load is empty, so the empty branch below is taken.
                if (model.express != null) {
                    expressInfo = model.express;
                    if (model.order.expressOrder != null) {
                        expressInfo.expressOrder = model.order.expressOrder;
                    }
                    expressAdapter.setH(expressInfo);
                    expressTracks.clear();
                    expressTracks.addAll(model.express.data);
                }
                // expressTracks is never null here, because the field is initialised once and only
                // cleared. With tracks the view type ends at 2 after being set to 3; with none it
                // is -2.
                if (expressTracks != null && expressTracks.size() > 0) {
                    expressAdapter.setmViewType(3);
                    expressAdapter.setmViewType(2);
                } else {
                    expressAdapter.setmViewType(-2);
                }
                // A full refresh is needed because the shared list and the header were changed in
                // place.
                expressAdapter.notifyDataSetChanged();

            } else {
                llInfo.setVisibility(View.GONE);
                mTvLogisticsInformation.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            }

        }
    }

}
