/*
 * A bottom-of-screen picker that loads the logged-in user's usable coupons of one type, lets the
 * user mark at most one, and hands the choice back to the caller. onCreate reads the coupon type
 * and any earlier selection from intent extras, initView sets up the window and the list adapter,
 * and loadData sends the request. Its callback goes to postOnSuccess or postOnFailure, and both
 * end in stopRefresh. Selection state lives in two places that must agree: the flag on each entry
 * in coupons, and the selectedCouponId/selectedCouponAmount fields. The item click handler,
 * postOnSuccess and the confirm button all read or write that state.
 */
package com.calvolio.andr.server.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the adapter listener interface and registers itself on the adapter in initView.
 */
public class ServerCouponSelectActivity extends ServerBaseActivity implements ListSimpleAdapter.IAdapterListener{

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R2.id.tv_num)
    TextView mTvNum;
    @BindView(R2.id.tv_popcoin)
    TextView mTvPopcoin;
    @BindView(R2.id.rela_num)
    RelativeLayout mRelaNum;

    private ListSimpleAdapter adapter;
    /**
     * The adapter is built on this exact list instance, so loads clear and refill it in place
     * rather than replacing it.
     */
    private List<CouponResponse.CouponInfo> coupons = new ArrayList<>();
    /**
     * Read from the "extra_coupon_type" extra and sent as the "type" request parameter; it is null
     * when the extra is absent.
     */
    private String couponType;
    /**
     * Starts as the caller's earlier choice and is returned on confirm; it is set to null when the
     * user deselects.
     */
    private String selectedCouponId;
    /**
     * Returned next to the id on confirm; it is set to "" on deselection rather than null.
     */
    private String selectedCouponAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_coupon_select);
        ButterKnife.bind(this);
        couponType = getIntent().getStringExtra("extra_coupon_type");
        selectedCouponId = getIntent().getStringExtra("extra_coupon_id");
        selectedCouponAmount = getIntent().getStringExtra("extra_coupon_amount");
        // Kept hidden until postOnSuccess has at least one coupon to show; INVISIBLE keeps its
        // space in the layout.
        mRelaNum.setVisibility(View.INVISIBLE);
        initView();
        loadData();
    }

    private void initView() {
        // Makes the activity window a full-width panel anchored to the bottom, with the content
        // behind dimmed by half.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        // Posted so the spinner starts after the view is laid out and shows during the first load.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // Pull-to-refresh is turned off, so the spinner is only ever driven from code.
        mSwipeRefreshLayout.setEnabled(false);

        WDContentLinearLayoutManager llManager = new WDContentLinearLayoutManager(this);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(llManager);

        adapter = new ListSimpleAdapter<CouponResponse.CouponInfo, String>(this, coupons, false, R.layout.server_item_coupon_select) {

            @Override
            public void convertHead(SuperRecyclerHolder holder, String pushMsg, int position, int type) {

            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, CouponResponse.CouponInfo coupon, int position, int type) {

                TextView tvMoney = holder.getViewById(R.id.tv_money);
                TextView tvPopcoin = holder.getViewById(R.id.tv_popcoin);
                TextView tvCouponType = holder.getViewById(R.id.tv_type);
                TextView tvCouponExpire = holder.getViewById(R.id.tv_expire);

                ImageView imgSelect = holder.getViewById(R.id.img_select);
                LinearLayout layoutLeft = holder.getViewById(R.id.ll_left);
                RelativeLayout layoutRight = holder.getViewById(R.id.rela_right);

                // Every view is looked up before this guard, so a null entry leaves the recycled
                // row showing its old content.
                if (coupon == null) {
                    return;
                }
                // amount
                double amount = Double.valueOf(coupon.amount);
                tvMoney.setText(WDCoinUtils.doubleTrans(amount));
                // type
                if ("ServiceQuestion".equalsIgnoreCase(coupon.type)) {
                    tvCouponType.setText(getString(R.string.server_coupon_qus));
                } else {
                    tvCouponType.setText("");
                }

                // time
                String date = WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm",coupon.endTimeStamp);
                // An empty formatted date hides the expiry line entirely instead of showing a
                // label with no date.
                if (!TextUtils.isEmpty(date)) {
                    tvCouponExpire.setVisibility(View.VISIBLE);
                    tvCouponExpire.setText(getString(R.string.server_coupon_expires, date));
                } else {
                    tvCouponExpire.setVisibility(View.GONE);
                }
                // select
                imgSelect.setSelected(coupon.flag);
                // bg
                if (coupon.flag) {
                    layoutLeft.setBackgroundResource(R.drawable.coupons_left_bg_select);
                    layoutRight.setBackgroundResource(R.drawable.coupons_right_bg_select);
                } else {
                    layoutLeft.setBackgroundResource(R.drawable.coupons_left_bg);
                    layoutRight.setBackgroundResource(R.drawable.coupons_right_bg);
                }

                // A tap walks the whole list, toggles the tapped id, and clears every other flag.
                // Example: A is selected and B is tapped, so A becomes false, B becomes true, and
                // the footer shows "1" with B's amount. Tapping B again sets every flag false,
                // shows "0" and "0P", sets the id to null and the amount to "".
                holder.itemView.setOnClickListener(v -> {
                    for (CouponResponse.CouponInfo info : coupons) {
                        if (TextUtils.equals(info.id, coupon.id)) {
                            info.flag = !info.flag;
                            if (info.flag) {
                                mTvNum.setText(getString(R.string.server_select_x_p,"1"));
                                String popcoin = WDCoinUtils.doubleTrans(Double.valueOf(info.amount));
                                mTvPopcoin.setText(popcoin + "P");
                                selectedCouponId = info.id;
                                selectedCouponAmount = info.amount;
                            } else {
                                mTvNum.setText(getString(R.string.server_select_x_p,"0"));
                                mTvPopcoin.setText("0P");
                                selectedCouponId = null;
                                selectedCouponAmount = "";
                            }
                        } else {
                            info.flag = false;
                        }
                    }
                    // The whole list is rebound because a tap can change two rows: the old choice
                    // and the new one.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    private void loadData() {

        // When offline, no request is sent and only the offline state is shown.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("user", WDApplication.getInstance().getLoginUserId());
        params.put("able", "true");
        params.put("type", couponType);
        WDMainHttp.getInstance().postCouponUserList(params,new WDBaseCallback<CouponResponse>() {
            @Override
            public void onResponseResult(Call<CouponResponse> call, Response<CouponResponse> response) {
                // There are three failure routes: an HTTP error, an empty body, and a body whose
                // code is not 200. Only code 200 reaches postOnSuccess, with a count of 0 when
                // result is null.
                if (response.isSuccessful()) {
                    CouponResponse couponResponse = response.body();
                    if (null != couponResponse) {
                        int code = couponResponse.code;
                        if (code == 200) {
                            postOnSuccess(couponResponse.result != null ? couponResponse.result.size() : 0, true, couponResponse.result);
                        } else {
                            postOnFailure(code, couponResponse.codemsg);
                        }
                    } else {
                        postOnFailure(response.code(), response.message());
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<CouponResponse> call, Throwable t) {
                // Transport failures have no server code, so -1 is passed with a generic message.
                WDL.e(WDBaseActivity.WD_TAG, "postCouponList onFailure: ", t);
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * 网络连接问题处理
     */
    private void networkError() {
        // Skips all UI work once the activity is finishing, since the callback can arrive after
        // the user has left.
        if (isFinishingActivity()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
        stopRefresh(getString(R.string.wd_network_error));
        // The full-screen offline state (view type -3) replaces the list only when nothing has
        // been loaded, so an existing list stays visible.
        if (null == coupons || coupons.size() == 0) {
            if (adapter != null) {
                adapter.setmViewType(-3);
                adapter.setmCodeMsg(getString(R.string.wd_empty_not_network));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载失败
     *
     * @param code    code
     * @param codemsg codemsg
     */
    private void postOnFailure(int code, String codemsg) {

        if (isFinishingActivity()) {
            return;
        }

        stopRefresh(getString(R.string.wd_request_fail));

        // The toast prefers the server's message and falls back to the generic request-failed
        // text.
        if (!TextUtils.isEmpty(codemsg)) {
            showToastByStr(codemsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }

        // As with the offline case, the error state and message replace the list only when it is
        // empty.
        if (null == coupons || coupons.size() <= 0) {
            if (adapter != null) {
                adapter.setmViewType(-3);
                if (!TextUtils.isEmpty(codemsg)) {
                    adapter.setmCodeMsg(codemsg);
                } else {
                    adapter.setmCodeMsg(getString(R.string.wd_request_fail));
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    private void postOnSuccess(int listCount, boolean isOk, List<CouponResponse.CouponInfo> list) {

        if (isFinishingActivity()) {
            return;
        }

        // Clearing first keeps a repeated load from adding the same coupons twice.
        if (coupons.size() > 0) {
            coupons.clear();
        }

        if (list != null && list.size() > 0) {
            for (CouponResponse.CouponInfo coupon : list) {
                // Re-marks the coupon passed in through extra_coupon_id and fills the footer with
                // "1" and its amount.
                // Entries whose expireState2() is -1 are left out of the list, and if such an
                // entry was the selected one, the selection is cleared.
                if (coupon.expireState2() != -1) {
                    if (TextUtils.equals(coupon.id, selectedCouponId)) {
                        coupon.flag = true;
                        mTvNum.setText(getString(R.string.server_select_x_p,"1"));
                        String popcoin = WDCoinUtils.doubleTrans(Double.valueOf(coupon.amount));
                        mTvPopcoin.setText(popcoin + "P");
                    }
                    coupons.add(coupon);
                } else if (TextUtils.equals(coupon.id, selectedCouponId)) {
                    selectedCouponId = null;
                    selectedCouponAmount = "";
                }
            }
        }
        // 过滤可用优惠券后在显示列表
        if (adapter != null) {
            // View type 2 shows the list and -2 shows the empty state. The footer is made visible
            // here but never hidden again by this method.
            if (null != coupons && coupons.size() > 0) {
                adapter.setmViewType(2);
                mRelaNum.setVisibility(View.VISIBLE);
            } else {
                adapter.setmViewType(-2);
            }
            adapter.notifyDataSetChanged();
        }
        // A null hint clears any error text the adapter may have been showing from an earlier
        // failed load.
        stopRefresh(null);
    }

    private void refreshData() {
        // Shows the spinner again before a retry, because the refresh gesture is disabled.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        loadData();
    }

    /**
     * 刷新和加载更多停止
     *
     * @param text 网络提示
     */
    private void stopRefresh(String text) {

        // swipeRefreshWidget
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // adapter
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(text);
        }
    }

    @Override
    public void onClickNetwork() {
        // A retry from the adapter reloads the whole list and shows the spinner.
        refreshData();
    }

    @OnClick({R2.id.img_close, R2.id.img_confirm})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Close finishes without calling setResult, so the caller receives Android's default
        // cancelled result.
        if (id == R.id.img_close) {
          finish();
        } else if (id == R.id.img_confirm) {
            // Confirm always returns RESULT_OK with the current selection, even when nothing is
            // marked. In that case the id is null and the amount is "" or the value passed in.
            Intent intent = new Intent();
            intent.putExtra("extra_coupon_id", selectedCouponId);
            intent.putExtra("extra_coupon_amount", selectedCouponAmount);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
