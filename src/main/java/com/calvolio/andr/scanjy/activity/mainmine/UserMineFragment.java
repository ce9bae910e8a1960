/*
 * Shows the signed-in user's own profile page: avatar, nickname, sex, grade, follow counts, a
 * sign-in label, a VIP card with claimable coupons and a six-entry menu. Views are bound in
 * onCreateView, and data loading starts once in lazyLoad, which builds the menu adapter and fires
 * the coupon, sign-in and user-detail requests. A successful user-detail reply goes to
 * UserInfoSaveTask on a worker thread, which caches it and posts UserViewRefreshTask back to the
 * UI thread to call refreshUserView and renderVipInfo. Pull-to-refresh, Otto bus events and
 * onResume flags rerun parts of this flow. Pull-to-refresh is throttled to once per ten seconds
 * after the last user-detail reply.
 */
package com.calvolio.andr.scanjy.activity.mainmine;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseLazyFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.MineInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.classes.UserQueryResponse;
import com.calvolio.andr.corelib.entity.responsev2.signin.WDVipPointsSignInRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.GradeData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.PointsData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.UserInfoData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.VipData;
import com.calvolio.andr.corelib.utils.VipPermissionManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.corelib.widget.WDRecycleViewDecoration;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.mainmessage.PoMsgDyActivity;
import com.calvolio.andr.scanjy.activity.setting.PoMyCouponActivity;
import com.calvolio.andr.scanjy.activity.setting.PoSettingActivity;
import com.calvolio.andr.scanjy.activity.setting.ProfileEditAty;
import com.calvolio.andr.scanjy.activity.wallet.PoWalletActivity;
import com.calvolio.andr.scanjy.activity.web.PoWebViewActivity;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.server.order.OrderHistoryListActivity;
import com.calvolio.andr.user.follow.FollowFansActivity;
import com.calvolio.andr.user.set.UserFeedBackActivity;
import com.calvolio.andr.user.vip.UserWhaleCurrencyActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的页面
 */
public class UserMineFragment extends WDBaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Horizontal list of VIP coupons, filled by setupCouponAdapter from couponItems. Its card
     * mCardTicket is shown only for VIP members who have at least one coupon.
     */
    @BindView(R.id.rl_ticket)
    RecyclerView mRecyclerTicket;
    @BindView(R.id.rela_toolbar)
    RelativeLayout mRelaToolbar;
    @BindView(R.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.img_native)
    ImageView mImgNative;
    @BindView(R.id.img_second)
    ImageView mImgSecond;
    @BindView(R.id.img_sex)
    ImageView mImgSex;
    @BindView(R.id.tv_grade)
    TextView mTvGrade;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.tv_followed_num)
    TextView mTvFollowedNum;
    @BindView(R.id.tv_check)
    TextView mTvCheck;
    @BindView(R.id.tv_country)
    TextView mTvCountry;

    /**
     * Language row; refreshUserView always hides it, together with mTvCountry and mVLineCountry.
     */
    @BindView(R.id.ll_lng)
    LinearLayout mLLLng;


    /**
     * VIP card, made visible by renderVipInfo once a user-detail reply has been cached.
     */
    @BindView(R.id.rela_member)
    RelativeLayout mRelaMember;

    @BindView(R.id.tv_joined_status)
    TextView mTvJoinedStatus;
    @BindView(R.id.tv_one_month_a_ticket)
    TextView mTvOneMonthATicket;
    @BindView(R.id.ll_vip_res)
    LinearLayout mLLVipRes;
    @BindView(R.id.tv_vip_opt)
    TextView mTvVipOpt;
    /**
     * Pull-to-refresh container; it stays unusable until the delayed block in lazyLoad enables it
     * and sets this fragment as its listener.
     */
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.card_ticket)
    CardView mCardTicket;
    @BindView(R.id.rv)
    WDNoScrollRecyclerView mRv;

    /**
     * mCardTask and mCardMarket are shown together, or mCardTask22 in their place, depending on
     * the mall switch checked in refreshUserView.
     */
    @BindView(R.id.card_task)
    CardView mCardTask;
    @BindView(R.id.card_market)
    CardView mCardMarket;
    @BindView(R.id.card_task_22)
    CardView mCardTask22;

    /**
     * Released in onDestroyView; the bound view fields must not be touched after that.
     */
    private Unbinder unbinder;
    /**
     * Six menu entries, rebuilt by loadMineItems on every onCreateView. Entries are looked up by
     * their string id, so setMessageRedTips, updateCouponHint and the click dispatch must use the
     * same ids that loadMineItems sets.
     */
    private List<MineInfo> mineItems = new ArrayList<>();
    private ListSimpleAdapter<MineInfo, String> mineAdapter;

    /**
     * Backing list shared with couponAdapter. renderVipInfo replaces its contents in place before
     * calling setupCouponAdapter.
     */
    private List<UserDetailResponse.VipCoupon> couponItems = new ArrayList<>();
    private ListSimpleAdapter<UserDetailResponse.VipCoupon, String> couponAdapter;
    @BindView(R.id.tv_ticket_tip)
    TextView mTvTicketTip;
    @BindView(R.id.v_line_country)
    View mVLineCountry;
    @BindView(R.id.v_vip_line)
    View mVVipLine;

    /**
     * Bundle keys written by newInstance.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Wall-clock millis of the last user-detail reply handed to saveUserInfoInBackground. It
     * starts at 0, so the first pull-to-refresh is never throttled.
     */
    private long lastRefreshTime;


    /**
     * Stores the unread count on the first entry with id mine_msg and redraws the list;
     * convertItem shows the red dot when that count is above 0. Calls made before onCreateView has
     * set mIsprepared are ignored.
     */
    public void setMessageRedTips(int redTips) {
        if (!mIsprepared) {
            return;
        }
        if (mineItems != null && mineItems.size() > 0) {
            for (MineInfo mineInfo : mineItems) {
                if (TextUtils.equals(mineInfo.getId(), "mine_msg")) {
                    mineInfo.setRedTips(redTips);
                    break;
                }
            }
        }

        if (mineAdapter != null) {
            mineAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of UserMineFragment.
     */
    public static UserMineFragment newInstance(String param1, String param2) {
        UserMineFragment fragment = new UserMineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Runs on every lazyLoad call, ahead of the once-only gate below, so a missing system
        // config is requested even while the page is not yet shown.
        if (!WDAppConfigsInfo.getInstance().is_loaded_systemconfigs()) {
            WDCommonUtil.getSystemConfigs();
        }

        // Data loads once, and only after the views exist and the page is visible. mHasLoadedOnce
        // is set before any work, so every later call returns here.
        if (!mIsprepared || !mIsVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;

        mSrl.setColorSchemeResources(R.color.clr_main);// 加载进度Bar颜色
        // Posted to the layout's queue rather than called directly. stopRefreshing posts the same
        // way, so a start and a later stop keep their order.
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
            }
        });

        // After 500 ms the refresh listener is attached and the first requests fire.
        // refreshUserView(true) stops the spinner, draws cached user data and then requests fresh
        // details, while the coupon and sign-in replies update the menu hint and mTvCheck
        // independently.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                //记录可刷新状态 和刷新监听器
                mSrl.setEnabled(true);
                mSrl.setOnRefreshListener(UserMineFragment.this);
                setupMineAdapter();
                requestCouponList();
                requestVipPointsStatus();
                refreshUserView(true);
            }
        }, 500);
    }

    private void setupMineAdapter() {
        // The adapter is built only on the first call; later calls just redraw the current
        // mineItems.
        if (mineAdapter == null) {
            RecyclerView.LayoutManager mineLayoutManager = new LinearLayoutManager(getActivity());
            mRv.setLayoutManager(mineLayoutManager);
            mRv.setHasFixedSize(true);
            mRv.setItemAnimator(new DefaultItemAnimator());
            mineAdapter = new ListSimpleAdapter<MineInfo, String>(getActivity(), mineItems, false, R.layout.po_user_item_mine) {
                @Override
                public void convertHead(SuperRecyclerHolder holder, String header, final int position, final int viewType) {

                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, final MineInfo item, final int position, final int viewType) {
                    ImageView imgTips = holder.getViewById(R.id.img_tips);
                    TextView tvTips = holder.getViewById(R.id.tv_tips);
                    TextView tvHint = holder.getViewById(R.id.tv_hint);
                    ImageView imgRedTips = holder.getViewById(R.id.img_red_tips);
                    imgTips.setImageResource(item.getIcon());
                    tvTips.setText(item.getDisplay());
                    // Visibility and text are reset on every bind because holders are reused
                    // between rows; without this, a dot or hint from an earlier row would stay
                    // visible.
                    imgRedTips.setVisibility(View.GONE);

                    if (TextUtils.equals(item.getId(), "mine_msg") && item.getRedTips() > 0) {
                        imgRedTips.setVisibility(View.VISIBLE);
                    }

                    tvHint.setVisibility(View.GONE);
                    tvHint.setText("");
                    // A non-empty hint, such as the expiry text set by updateCouponHint, shows
                    // both the hint and the red dot, whatever the unread count.
                    if (!TextUtils.isEmpty(item.getHint())) {
                        tvHint.setText(item.getHint());
                        tvHint.setVisibility(View.VISIBLE);
                        imgRedTips.setVisibility(View.VISIBLE);
                    }

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dispatches on the entry id. An id not listed here opens nothing, but
                            // the click is still reported to the tracking helper.
                            if (TextUtils.equals(item.getId(), "mine_popcoin")) {
                                PoWalletActivity.launch(UserMineFragment.this.getContext());
                            } else if (TextUtils.equals(item.getId(), "mine_msg")) {
                                PoMsgDyActivity.start(UserMineFragment.this.getActivity());
                            } else if (TextUtils.equals(item.getId(), "mine_order")) {
                                OrderHistoryListActivity.start(UserMineFragment.this.getActivity());
                            } else if (TextUtils.equals(item.getId(), "mine_coupon")) {
                                trackClickEvent("PNUserCouponClick");
                                PoMyCouponActivity.start(UserMineFragment.this.getActivity());
                            } else if (TextUtils.equals(item.getId(), "mine_feedback")) {
                                UserFeedBackActivity.launch(UserMineFragment.this.getActivity());
                            } else if (TextUtils.equals(item.getId(), "mine_sys_set")) {
                                PoSettingActivity.start(UserMineFragment.this.getContext());
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            };
            mRv.setAdapter(mineAdapter);
        } else {
            mineAdapter.notifyDataSetChanged();
        }
    }

    private void requestCouponList() {
        // Returns silently when offline, and the coupon hint keeps its previous value.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user", WDApplication.getInstance().getLoginUserId());
        params.put("able", "1");
        WDMainHttp.getInstance().postCouponUserList(params, new WDBaseCallback<CouponResponse>() {
            @Override
            public void onFailureResult(Call<CouponResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postCouponList onFailure: ", t);
            }

            @Override
            public void onResponseResult(Call<CouponResponse> call, Response<CouponResponse> response) {
                // Only an HTTP success whose body has code 200 updates the hint; network failures
                // are only logged.
                if (response.isSuccessful()) {
                    CouponResponse couponResponses = response.body();
                    if (couponResponses != null && couponResponses.code == 200) {
                        updateCouponHint(couponResponses.result);
                    }
                }
            }
        });
    }

    /**
     * Counts the coupons whose expireState3() is 0 and writes that count into the hint of the
     * mine_coupon entry, or clears the hint when the count is 0. For example, three coupons with
     * states 0, 2 and 0 give soonTip 2, so the hint is the po_coupon_x_will_expire text filled
     * with "2". A null or empty result leaves the hint unchanged.
     */
    private void updateCouponHint(List<CouponResponse.CouponInfo> result) {
        if (!checkActivityAttached()) {
            return;
        }
        if (result != null && result.size() > 0) {
            int soonTip = 0;
            for (CouponResponse.CouponInfo couponInfo : result
            ) {
                if (couponInfo.expireState3() == 0) {
                    soonTip++;
                }
            }

            if (mineItems != null && !mineItems.isEmpty()) {
                for (MineInfo mineInfo : mineItems) {
                    if (mineInfo != null && "mine_coupon".equalsIgnoreCase(mineInfo.getId())) {
                        if (soonTip > 0) {
                            mineInfo.setHint(getString(R.string.po_coupon_x_will_expire, "" + soonTip));
                        } else {
                            mineInfo.setHint("");
                        }
                    }
                }
                if (mineAdapter != null) {
                    mineAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * The horizontal layout and its 5 dp white divider are set only on the first call, so
     * decorations are not stacked. Later calls just redraw couponItems.
     */
    private void setupCouponAdapter() {
        if (couponAdapter == null) {
            WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mRecyclerTicket.setHasFixedSize(true);
            mRecyclerTicket.setItemAnimator(new DefaultItemAnimator());
            mRecyclerTicket.setLayoutManager(layoutManager);
            mRecyclerTicket.addItemDecoration(new WDRecycleViewDecoration(LinearLayoutManager.HORIZONTAL, getResources().getColor(R.color.white), ScreenUtils.dip2px(getContext(), 5.0f)));
            couponAdapter = new ListSimpleAdapter<UserDetailResponse.VipCoupon, String>(getActivity(), couponItems, false, R.layout.po_item_ticket_card) {
                @Override
                public void convertHead(SuperRecyclerHolder holder, String header, final int position, final int viewType) {

                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, final UserDetailResponse.VipCoupon item, final int position, final int viewType) {
                    if (item == null) {
                        return;
                    }
                    View vLeft = holder.getViewById(R.id.v_left);
                    TextView tvPrice = holder.getViewById(R.id.tv_price);
                    TextView tvStatus = holder.getViewById(R.id.tv_btn);

                    tvPrice.setText("¥" + item.amount);
                    vLeft.setVisibility(View.GONE);
                    // viewType 0 shows the left spacer v_left; every other type hides it.
                    if (viewType == 0) {
                        vLeft.setVisibility(View.VISIBLE);
                    }
                    // Text colour and price alpha are reset before branching because holders are
                    // reused.
                    tvStatus.setTextColor(UserMineFragment.this.getResources().getColor(R.color.white));
                    tvPrice.setAlpha(1);
                    // There are three states. With lockStatus true and active, the button says
                    // already received and the price is shown at half opacity. With lockStatus
                    // true and not active, the button is claimable. With lockStatus false, the
                    // button shows po_not_unlock in red on a shape built from the given colours.
                    if (item.lockStatus) {
                        if (item.active) {
                            tvPrice.setAlpha(0.5f);
                            tvStatus.setText(R.string.po_already_received);
                            tvStatus.setBackgroundResource(R.drawable.wd_shape_d0d5dd_30r);
                        } else {
                            tvStatus.setText(R.string.po_get_it_un);
                            tvStatus.setBackgroundResource(R.drawable.wd_jianbian_left_fc9771_fa6e4c_30r);
                        }
                    } else {
                        tvStatus.setTextColor(UserMineFragment.this.getResources().getColor(R.color.clr_tips_red));
                        tvStatus.setText(R.string.po_not_unlock);
                        tvStatus.setBackground(WDCommonUtil.getShapeBackgroud("#FFFFFF", "#FA6E4C", 30.0f));
                    }
                    tvStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.lockStatus && !item.active) {//只有锁定和没有激活才能领取
                                trackClickEvent("PNUserMainVIPCouponClick");
                                // A successful claim reloads the user details, and the resulting
                                // renderVipInfo call redraws this list.
                                receiveCoupon(item.id);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            };
            mRecyclerTicket.setAdapter(couponAdapter);
        } else {
            couponAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Claims one coupon for the logged-in user. When offline, it shows a toast and stops the
     * spinner without sending anything. On code 200 it calls requestUserDetail, and the refreshed
     * coupons reach couponItems through renderVipInfo.
     */
    private void receiveCoupon(String couponId) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            stopRefreshing();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", couponId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postReceiveCoupon(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postReceiveCoupon onFailure:", t);
                showUserDetailError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava wdBaseBeanJava = response.body();
                    if (wdBaseBeanJava != null) {
                        if (wdBaseBeanJava.code == 200) {
                            requestUserDetail();
                        } else {
                            showUserDetailError(wdBaseBeanJava.code, wdBaseBeanJava.codemsg);
                        }
                        // Returning here keeps a parsed body from falling through to the
                        // HTTP-status error below. That error covers non-2xx replies and empty
                        // bodies.
                        return;
                    }
                }
                showUserDetailError(response.code(), response.message());
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // The fragment stays registered until onDestroy, so the @Subscribe handlers below can run
        // while no view exists. They check checkActivityAttached before touching views.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.po_fragment_main_mine_v2, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Set only after ButterKnife has bound the views. lazyLoad, setMessageRedTips, onResume
        // and the bus handlers test it before using them.
        mIsprepared = true;

        // The toolbar's parent must be a LinearLayout for this cast to succeed. From API 21 the
        // top margin equals the status bar height; older versions use a fixed 48 px.
        if (Build.VERSION.SDK_INT >= 21) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRelaToolbar.getLayoutParams();
            lp.setMargins(0, getStatusBarHeight(), 0, 0);
            mRelaToolbar.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRelaToolbar.getLayoutParams();
            lp.setMargins(0, 48, 0, 0);
            mRelaToolbar.setLayoutParams(lp);
        }
        mTvCheck.setBackground(WDCommonUtil.getShapeBackgroud("#336BE0ED", "#33FFFFFF",
                20.0f));

        // The label defaults to the sign-in text until requestVipPointsStatus reports whether the
        // user signed in today.
        mTvCheck.setText(getString(R.string.user_event_sign_in));

        // Fills mineItems only; the adapter that shows them is created later, in lazyLoad.
        loadMineItems();
        return view;
    }

    /**
     * Rebuilds the menu in the display order wallet, coupon, messages, orders, feedback, settings;
     * the order of the add calls, not of construction, sets the rows. Clearing first keeps a
     * recreated view from duplicating entries, but it also drops any hint or unread count until
     * the next update.
     */
    private void loadMineItems() {
        if (mineItems == null) {
            mineItems = new ArrayList<>();
        } else {
            mineItems.clear();
        }

        MineInfo wallet = new MineInfo();
        wallet.setId("mine_popcoin");
        wallet.setDisplay(getString(R.string.po_mine_wallet));
        wallet.setIcon(R.drawable.po_me_ic_popcoin);


        MineInfo msg = new MineInfo();
        msg.setId("mine_msg");
        msg.setDisplay(getString(R.string.po_mine_msg));
        msg.setIcon(R.drawable.po_me_ic_msg);

        MineInfo order = new MineInfo();
        order.setId("mine_order");
        order.setDisplay(getString(R.string.po_mine_order));
        order.setIcon(R.drawable.po_me_ic_order);

        MineInfo coupon = new MineInfo();
        coupon.setId("mine_coupon");
        coupon.setDisplay(getString(R.string.user_mine_coupon));//优惠券
        coupon.setIcon(R.drawable.po_me_ic_coupon);

        MineInfo feedback = new MineInfo();
        feedback.setId("mine_feedback");
        feedback.setDisplay(getString(R.string.po_mine_feedback));
        feedback.setIcon(R.drawable.po_me_ic_feedback);

        MineInfo setting = new MineInfo();
        setting.setId("mine_sys_set");
        setting.setDisplay(getString(R.string.po_mine_setting));
        setting.setIcon(R.drawable.po_me_ic_setting);

        mineItems.add(wallet);
        mineItems.add(coupon);
        mineItems.add(msg);
        mineItems.add(order);
        mineItems.add(feedback);
        mineItems.add(setting);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields no longer point at the layout, so callbacks that
        // arrive later must not reach them.
        unbinder.unbind();
    }

    /**
     * Posted, like the start in lazyLoad, so a stop requested from a network callback runs on the
     * UI thread after any pending start and is not undone by it.
     */
    private void stopRefreshing() {
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Within 10000 ms of the last user-detail reply, a pull only dismisses the spinner and
        // sends no requests. Example: with lastRefreshTime 50000 and now 57000 the gap is 7000,
        // below 10000, so it returns; at 61000 the gap is 11000 and all three requests run.
        // ottoVipData passes through this same check.
        if (System.currentTimeMillis() - lastRefreshTime < 10000) {
            mSrl.post(new Runnable() {
                @Override
                public void run() {
                    mSrl.setRefreshing(false);
                }
            });
            return;
        }
        requestUserDetail();//刷新用户使用
        requestCouponList(); //刷新优惠券
        requestVipPointsStatus(); //刷新签到状态
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only for a visible, prepared page. Each flag is cleared before it is acted on, so
        // each is handled once.
        if (!mIsVisible || !mIsprepared) {
            return;
        }
        //更新用户信息
        if (WDAppConfigsInfo.getInstance().isUpdateUserInfo()) {
            WDAppConfigsInfo.getInstance().setIsUpdateUserInfo(false);
            // false redraws from the cached user info without a network call.
            refreshUserView(false);
        }

        if (WDAppConfigsInfo.getInstance().isUpdateUserFollow()) {
            WDAppConfigsInfo.getInstance().setUpdateUserFollow(false);
            // Only the followed count is redrawn, read from the cached user info.
            int followed = WDApplication.getInstance().getUserInfo().followNum;
            String followedTxt = WDCommonUtil.formateNumber(followed);
            mTvFollowedNum.setText(followedTxt);
        }
    }

    /**
     * Redraws the header from the user info cached in WDApplication and, with forceRequest, asks
     * the server for fresh details. The reply path requestUserDetail, UserInfoSaveTask,
     * UserViewRefreshTask calls back here with false, so a reply never triggers a second request.
     * Header fields are drawn only when both the user info and its wallet are present.
     */
    void refreshUserView(boolean forceRequest) {
        if (!checkActivityAttached()) {
            return;
        }
        // The spinner is stopped up front. A forced request that fails or finds no network stops
        // it again through its own error path.
        stopRefreshing();
        UserDetailResponse.UserDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        if (userInfo != null && userInfo.wallet != null) {
            WDCommonUtil.getUPic(getContext(), userInfo.userAvatar, mCivAvatar, userInfo.getSexCode());
            mTvNickname.setText(userInfo.userNickName);
            if (!TextUtils.isEmpty(userInfo.getSexCode())) {
                mImgSex.setVisibility(View.VISIBLE);
                if (TextUtils.equals(userInfo.getSexCode(), "Male")) {
                    mImgSex.setImageResource(R.drawable.wd_sex_male_white);
                } else if (TextUtils.equals(userInfo.getSexCode(), "Female")) {
                    mImgSex.setImageResource(R.drawable.wd_sex_female);
                }
            } else {
                mImgSex.setVisibility(View.GONE);
            }

            mTvFansNum.setText(WDCommonUtil.formateNumber(userInfo.followerNum));

            mTvFollowedNum.setText(WDCommonUtil.formateNumber(userInfo.followNum));

            mLLLng.setVisibility(View.GONE);
            mTvCountry.setVisibility(View.GONE);
            mVLineCountry.setVisibility(View.GONE);

            // An empty grade display hides the label and asks requestUserExtInfo for the grade;
            // that reply fills the label through updateGradeFromExt.
            if (!TextUtils.isEmpty(userInfo.getGradeDisplay())) {
                mTvGrade.setText(userInfo.getGradeDisplay());
                mTvGrade.setVisibility(View.VISIBLE);
            } else {
                mTvGrade.setText("");
                mTvGrade.setVisibility(View.GONE);
                requestUserExtInfo();
            }
            if (forceRequest) {
                requestUserDetail();
            }

        } else {
            if (forceRequest) {
                requestUserDetail();
            }
        }


        // A switch value of "1" shows the separate task and market cards. Any other value,
        // including null, shows only the combined task card mCardTask22.
        if ("1".equals(WDApplication.getInstance().getConfigsInfo().scan_points_mall_switch)) {//显示日常任务 商城
            mCardTask.setVisibility(View.VISIBLE);
            mCardMarket.setVisibility(View.VISIBLE);
            mCardTask22.setVisibility(View.GONE);
        } else {
            mCardTask.setVisibility(View.GONE);
            mCardMarket.setVisibility(View.GONE);
            mCardTask22.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.tv_check, R.id.civ_avatar, R.id.tv_fans_tips, R.id.tv_fans_num,
            R.id.tv_followed_tips, R.id.tv_followed_num, R.id.rela_member_status,
            R.id.card_task, R.id.card_task_22, R.id.card_market})
    public void onViewClicked(View view) {
        // Fans entries open FollowFansActivity with false and followed entries with true. The
        // sign-in label and both task cards open the same currency screen, and only the tracked
        // event names tell them apart.
        switch (view.getId()) {
            case R.id.tv_check:
                trackClickEvent("PNUserCheckinClick");
                UserWhaleCurrencyActivity.start(getActivity());
                break;
            case R.id.civ_avatar:
                ProfileEditAty.startProfileEdit(getActivity());
                break;
            case R.id.tv_fans_tips:
            case R.id.tv_fans_num:
                FollowFansActivity.start(getActivity(), false);
                break;
            case R.id.tv_followed_tips:
            case R.id.tv_followed_num:
                FollowFansActivity.start(getActivity(), true);
                break;
            case R.id.rela_member_status:
                // Reports "1" for VIP members and "0" otherwise, then routes to the member page.
                trackTypedEvent("PNUserMainVIPBtnClick", VipPermissionManager.isVIP() ? "1" : "0");
                ARouter.getInstance().build("/user/member").navigation();
                break;
            case R.id.card_task:
            case R.id.card_task_22:
                trackClickEvent("PNUserTaskClick");
                UserWhaleCurrencyActivity.start(getActivity());
                break;
            case R.id.card_market:
                trackClickEvent("PNUserMarketClick");
                // With no mall URL cached, the config fetch is started, but the web page is
                // launched right away either way.
                if (TextUtils.isEmpty(WDApplication.getInstance().getConfigsInfo().scan_points_mall_url)) {
                    WDCommonUtil.getSystemConfigs();
                }
                PoWebViewActivity.launch(getContext(), "type_gold_shop");
                break;
            default:

        }
    }


    /**
     * Handles only events whose type is has_set, compared without regard to case. The new grade is
     * written into the cached user info, which is then converted and saved with its Gson JSON on
     * the thread delivering the event, whereas the reply path saves in UserInfoSaveTask. An empty
     * grade display falls back to requestUserExtInfo.
     */
    @Subscribe
    public void ottoGradeUpdate(GradeData gradeData) {
        if (gradeData == null || !mIsprepared) {
            return;
        }
        if (!checkActivityAttached()) {
            return;
        }
        if ("has_set".equalsIgnoreCase(gradeData.type)) {
            WDApplication.getInstance().getUserInfo().grade = gradeData.gradeBean;
            WDUserBasicDetailInfo detailInfo = WDCommonUtil.saveUserInfoByNet(WDApplication.getInstance().getUserInfo());
            WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(detailInfo), detailInfo);

            if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getGradeDisplay())) {
                mTvGrade.setText(WDApplication.getInstance().getUserInfo().getGradeDisplay());
                mTvGrade.setVisibility(View.VISIBLE);
            } else {
                mTvGrade.setText("");
                mTvGrade.setVisibility(View.GONE);

                requestUserExtInfo();
            }
        }
    }

    /**
     * Fetches extended info for the logged-in user to obtain the grade, and is skipped silently
     * when offline. Code 200 with a result goes to updateGradeFromExt; every other outcome goes to
     * showExtInfoError.
     */
    private void requestUserExtInfo() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postUserExtInfo(params, new WDBaseCallback<UserQueryResponse>() {
            @Override
            public void onFailureResult(Call<UserQueryResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postFollowPages onFailure:", t);
                showExtInfoError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<UserQueryResponse> call, Response<UserQueryResponse> response) {
                if (response.isSuccessful()) {
                    UserQueryResponse userQueryResponse = response.body();
                    if (userQueryResponse != null) {
                        if (userQueryResponse.code == 200 && userQueryResponse.result != null) {
                            updateGradeFromExt(userQueryResponse.result);
                        } else {
                            showExtInfoError(userQueryResponse.code, userQueryResponse.codemsg);
                        }
                        return;
                    }
                }
                showExtInfoError(response.code(), response.message());

            }


        });
    }

    private void showExtInfoError(int code, String message) {
        if (!checkActivityAttached()) {
            return;
        }
    }

    /**
     * Stores and saves the grade only when the reply carries one. Unlike ottoGradeUpdate, it does
     * not call requestUserExtInfo again when the display is empty, so an empty grade cannot cause
     * repeated requests.
     */
    private void updateGradeFromExt(UserQueryResponse.UserExtInfo result) {
        if (!checkActivityAttached()) {
            return;
        }
        if (result != null && result.grade != null) {
            WDApplication.getInstance().getUserInfo().grade = result.grade;
            WDUserBasicDetailInfo detailInfo = WDCommonUtil.saveUserInfoByNet(WDApplication.getInstance().getUserInfo());
            WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(detailInfo), detailInfo);

            if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getGradeDisplay())) {
                mTvGrade.setText(WDApplication.getInstance().getUserInfo().getGradeDisplay());
                mTvGrade.setVisibility(View.VISIBLE);
            } else {
                mTvGrade.setText("");
                mTvGrade.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void ottoPointsData(PointsData pointsData) {//领取积分了后刷新签到信息
        if (pointsData == null || !mIsprepared) {
            return;
        }
        if (!checkActivityAttached()) {
            return;
        }
        requestVipPointsStatus();
    }

    private void requestVipPointsStatus() {//从网络获取签到
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Sends channel N together with the logged-in user id.
        params.put("channel", "N");
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postVipPointsHomePage(params, new WDBaseCallback<WDVipPointsSignInRsp>() {
            @Override
            public void onFailureResult(Call<WDVipPointsSignInRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postVipPointsHomePage onFailure:", t);
            }

            @Override
            public void onResponseResult(Call<WDVipPointsSignInRsp> call, Response<WDVipPointsSignInRsp> response) {
                if (response.isSuccessful()) {
                    WDVipPointsSignInRsp userQueryResponse = response.body();
                    if (userQueryResponse != null && userQueryResponse.code == 200) {

                        // The attach check sits inside the success branch because only this branch
                        // calls getString and changes mTvCheck.
                        if (!checkActivityAttached()) {
                            return;
                        }
                        // When signedInToday is true the label shows the challenge-task text,
                        // otherwise the sign-in text. A tap on it opens the same screen in both
                        // cases.
                        if (userQueryResponse.result.signedInToday) {//签到的状态
                            mTvCheck.setText(getString(R.string.user_challenge_task));
                        } else {
                            mTvCheck.setText(getString(R.string.user_event_sign_in));
                        }
                    }
                }
            }

        });
    }

    @Subscribe
    public void ottoVipData(VipData vipData) {//从更新数据后 如果购买成功 更新网络数据
        if (vipData == null || !mIsprepared) {
            return;
        }
        if (!checkActivityAttached()) {
            return;
        }
        // A successful purchase reruns the pull-to-refresh requests, subject to the same 10-second
        // throttle, so the VIP card is redrawn from fresh details.
        if (vipData.buySucc) {
            onRefresh();
        }
    }

    @Subscribe
    public void setUserInfoData(UserInfoData userInfoData) {
        if (!checkActivityAttached()) {
            return;
        }
        if (!mIsprepared) {
            return;
        }
        if (userInfoData != null && TextUtils.equals(userInfoData.type, "user_wallet")) {
            UserDetailResponse.UserDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
            if (userInfo != null && userInfo.wallet != null) {
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    /**
     * Requests the logged-in user's own details by sending the same id as both targetUserId and
     * userId. When offline it shows a toast and stops the spinner. A 200 reply, even with a null
     * result, goes to saveUserInfoInBackground, which stops the spinner itself in the null case.
     * Other codes and HTTP errors show a toast through showUserDetailError.
     */
    private void requestUserDetail() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            stopRefreshing();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUserDetail(params, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                showUserDetailError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    UserDetailResponse userDetailResponse = response.body();
                    if (userDetailResponse != null) {
                        if (userDetailResponse.code == 200) {

                            UserDetailResponse.UserDetailInfo info = userDetailResponse.result;
                            saveUserInfoInBackground(info);//刷新用户信息放后台
                        } else {
                            showUserDetailError(userDetailResponse.code, userDetailResponse.codemsg);
                        }
                        return;
                    }
                }
                showUserDetailError(response.code(), response.message());

            }
        });
    }

    /**
     * Once the activity is attached, stops the spinner and shows the message as a toast.
     */
    private void showUserDetailError(int code, String message) {
        if (!checkActivityAttached()) {
            return;
        }
        stopRefreshing();
        showToastByStr(message);
    }

    /**
     * lastRefreshTime is stamped before the null check, so even a reply without a result starts
     * the 10-second throttle in onRefresh. A non-null result goes to a worker thread, where
     * UserInfoSaveTask caches it and posts the redraw back to the UI thread.
     */
    private void saveUserInfoInBackground(UserDetailResponse.UserDetailInfo result) {
        if (!checkActivityAttached()) {
            return;
        }
        lastRefreshTime = System.currentTimeMillis();
        if (result == null) {
            stopRefreshing();
            return;
        }
        //更新用户缓存信息
        WDApplication.post2WorkRunnable(new UserInfoSaveTask(this, result));
    }

    /**
     * Called on the UI thread by UserViewRefreshTask with the freshly fetched info. Non-members,
     * including replies without vipMemberDetail, see the benefits row, the open-now label and the
     * joined count, with the coupon card hidden. Members see the renew label and a validity date
     * made from the first ten characters of validTo, which therefore must be at least ten
     * characters long. vipCoupon must be non-null, and a non-empty list is loaded into the coupon
     * list.
     */
    void renderVipInfo(UserDetailResponse.UserDetailInfo result) {
        if (result == null) {
            return;
        }
        mRelaMember.setVisibility(View.VISIBLE);
        if (result.vipMemberDetail == null || !result.vipMemberDetail.vipMember.vip) {
            mLLVipRes.setVisibility(View.VISIBLE);
            mVVipLine.setVisibility(View.VISIBLE);
            mTvVipOpt.setText(getString(R.string.po_now_open));
            mCardTicket.setVisibility(View.GONE);
            if (result.vipExtra != null) {
                mTvJoinedStatus.setText(getString(R.string.po_x_people_joined, result.vipExtra.vipCount));
            }
        } else {
            if (result.vipMemberDetail.vipMember.validTo != null) {
                mTvJoinedStatus.setText(getString(R.string.po_valid_time, result.vipMemberDetail.vipMember.validTo.substring(0, 10)));
            }
            mLLVipRes.setVisibility(View.GONE);
            mVVipLine.setVisibility(View.GONE);
            mTvVipOpt.setText(getString(R.string.po_now_renew));
            if (result.vipMemberDetail.vipCoupon.size() > 0) {
                mCardTicket.setVisibility(View.VISIBLE);
                // Cleared and refilled in place because couponAdapter holds this same list object.
                couponItems.clear();
                couponItems.addAll(result.vipMemberDetail.vipCoupon);
                setupCouponAdapter();
            } else {
                mCardTicket.setVisibility(View.GONE);
            }
        }
    }

    // Gives the background tasks in this package access to the inherited log tag.
    static String logTag() {
        return WD_TAG;
    }


    /**
     * Builds a join point for the setSensorDataOne signature, with this fragment as target and the
     * event name as its argument, and hands it to the AspectUtils advice that does the reporting.
     * Any throwable from the advice is rethrown unchanged.
     */
    private void trackClickEvent(String eventName) {
        try {
            JoinPoint joinPoint = Factory.makeJP(setSensorDataOneJoinPoint, this, this, eventName);
            AspectUtils.aspectOf().onUserMineFragmentOne(joinPoint);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Works like trackClickEvent but for the two-string setSensorDataType signature. The second
     * argument carries the type value, for example "1" or "0" for the VIP button.
     */
    private void trackTypedEvent(String eventName, String paramVType) {
        try {
            JoinPoint joinPoint = Factory.makeJP(setSensorDataTypeJoinPoint, this, this, eventName, paramVType);
            AspectUtils.aspectOf().onUserMineFragmentType(joinPoint);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows the advice's throwable unchanged, without wrapping checked ones.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The RuntimeException return type exists only so callers can write throw before the call;
        // the method itself always throws.
        throw (T) thrown;
    }

    /**
     * Both static parts are filled by createJoinPoints from the static block below. These null
     * initializers must stay above that block, because static initializers run in textual order
     * and a later null assignment would overwrite the filled values.
     */
    private static JoinPoint.StaticPart setSensorDataOneJoinPoint = null;
    private static JoinPoint.StaticPart setSensorDataTypeJoinPoint = null;

    static {
        createJoinPoints();
    }

    private static void createJoinPoints() {
        // Each static part describes the execution of a void method on this class:
        // setSensorDataOne takes one String named click, and setSensorDataType takes two Strings
        // named click and type. The track methods pass them to the AspectUtils advice through
        // their join points.
        Factory factory = new Factory("UserMineFragment.java", UserMineFragment.class);
        setSensorDataOneJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "2", "setSensorDataOne", "com.calvolio.andr.scanjy.activity.mainmine.UserMineFragment", "java.lang.String", "click", "", "void"), 1015);
        setSensorDataTypeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "2", "setSensorDataType", "com.calvolio.andr.scanjy.activity.mainmine.UserMineFragment", "java.lang.String:java.lang.String", "click:type", "", "void"), 1018);
    }
}
