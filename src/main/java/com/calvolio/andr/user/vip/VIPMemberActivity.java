/*
 * Shows the VIP membership screen. On creation it binds views, builds three grids (purchasable
 * cards, interests and textbook editions), and starts both the user detail request and the charge
 * config request. The charge configs fill the shared chargeConfigs list, whose isSelect flags mark
 * the card that both buy buttons read. A card whose activity has restTime above zero is priced
 * from feeAmount and starts a CountdownTimer that drives the discount banner. Buying opens a
 * payment sheet whose PaymentResultHandler reloads the user detail; paying through a parent
 * instead creates a transfer order and shares a link to it.
 */
package com.calvolio.andr.user.vip;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.common.WDAppBarStateChangeListener;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.wallet.WDUserChargeConfigsRsp;
import com.calvolio.andr.corelib.entity.response.wallet.WdcTransferPaymentResponse;
import com.calvolio.andr.corelib.entity.responsev2.scan.ScanConfigsBean;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.iprovider.WDShareIProvider;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/user/member")
public class VIPMemberActivity extends UserBaseActivity {
    /**
     * ButterKnife fills these fields in onCreate after setContentView; they are null until then,
     * so nothing may touch them earlier.
     */
    @BindView(R2.id.img_back)
    ImageView mImgBack;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.ll_not_network)
    LinearLayout llNotNetwork;
    @BindView(R2.id.tv_no_network_tip)
    TextView tvNoNetworkTip;
    @BindView(R2.id.tv_connect)
    TextView tvConnect;
    @BindView(R2.id.tb_title)
    Toolbar mToolbar;
    @BindView(R2.id.ab_main)
    AppBarLayout mAppbarLayout;
    @BindView(R2.id.coorlayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R2.id.image_avatar)
    WDCircleImageView ivCover;
    @BindView(R2.id.tv_nickname)
    TextView tvNickname;
    @BindView(R2.id.iv_info_bg)
    ImageView ivInfoBg;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    /**
     * Each privilege pairs a free-text TextView with a non-VIP ImageView; bindUserDetail shows one
     * of the pair and hides the other according to its flag.
     */
    @BindView(R2.id.tv_etsl)
    TextView tvFreeEtsl;
    @BindView(R2.id.img_etsl)
    ImageView imgUnvipEtsl;
    @BindView(R2.id.tv_itls)
    TextView tvFreeItls;
    @BindView(R2.id.img_itls)
    ImageView imgUnvipItls;
    @BindView(R2.id.tv_test)
    TextView tvFreeTest;
    @BindView(R2.id.img_test)
    ImageView imgUnvipTest;
    @BindView(R2.id.tv_fwd)
    TextView tvFreeFwd;
    @BindView(R2.id.img_fwd)
    ImageView imgUnvipFwd;
    @BindView(R2.id.tv_ask)
    TextView tvFreeAsk;
    @BindView(R2.id.img_ask)
    ImageView imgUnvipAsk;
    @BindView(R2.id.tv_pua)
    TextView tvFreePua;
    @BindView(R2.id.img_pua)
    ImageView imgUnvipPua;
    @BindView(R2.id.tv_resn)
    TextView tvFreeResn;
    @BindView(R2.id.img_resn)
    ImageView imgUnvipResn;
    @BindView(R2.id.tv_wd)
    TextView tvFreeWd;
    @BindView(R2.id.img_wd)
    ImageView imgUnvipWd;
    @BindView(R2.id.tv_dcta)
    TextView tvFreeDcta;
    @BindView(R2.id.img_dcta)
    ImageView imgUnvipDcta;
    /**
     * Discount banner; the hour, minute and second fields below show its countdown.
     * loadChargeConfigs hides it and shows it again only while some card reports restTime above
     * zero.
     */
    @BindView(R2.id.rela_activity)
    RelativeLayout mRelaActivity;
    @BindView(R2.id.tv_hour)
    TextView mTvHour;
    @BindView(R2.id.tv_min)
    TextView mTvMin;
    @BindView(R2.id.tv_second)
    TextView mTvSecond;
    @BindView(R2.id.img_activity_bg)
    ImageView mImgActivityBg;
    @BindView(R2.id.tv_hour_tips)
    TextView mTvHourTips;
    @BindView(R2.id.recycler_member_card)
    RecyclerView recyclerVipCard;
    @BindView(R2.id.recycler_member_interests)
    RecyclerView recyclerVipInterests;
    @BindView(R2.id.recycler_member_versions)
    RecyclerView recyclerVipVersions;
    /**
     * Disabled in initView and enabled only after the charge configs load with code 200.
     */
    @BindView(R2.id.tv_open_member)
    Button tvOpenMember;
    @BindView(R2.id.tv_buy_notes)
    TextView tvBuyNotes;
    @BindView(R2.id.tv_buy_tip)
    TextView tvBuyTip;
    @BindView(R2.id.player_diaologuefttg)
    ProgressBar progressBar;
    @BindView(R2.id.img_player_img)
    ImageView imgPlayerImg;
    @BindView(R2.id.img_player_start)
    ImageView imgPlayerStart;
    @BindView(R2.id.tv_function_privileges)
    TextView tvFunctionPrivileges;
    @BindView(R2.id.tv_parents_paid)
    Button tvParentsPaid;
    @BindView(R2.id.tv_vip_consumer)
    TextView tvVipConsumer;
    @BindView(R2.id.tv_domestic_consumer)
    TextView tvDomesticConsumer;
    @BindView(R2.id.fra_tips)
    FrameLayout fraTips;
    /**
     * Shared by cardAdapter, both buy paths and the config loader. It is cleared and refilled in
     * place and never reassigned, so the adapter keeps seeing the same list object.
     */
    private List<WDUserChargeConfigsRsp.ChargeConfigs> chargeConfigs = new ArrayList<>();
    private ListSimpleAdapter<WDUserChargeConfigsRsp.ChargeConfigs, String> cardAdapter;
    /**
     * At most one timer runs at a time: startCountdown cancels any previous one before creating a
     * new one, and onDestroy cancels the last one.
     */
    private CountdownTimer countdownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. The layout must exist before ButterKnife binds, and initView must
        // create cardAdapter and disable the buy button before the callbacks started by loadData
        // can use them.
        setContentView(R.layout.user_activity_vip_member);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy so that no later tick or finish callback starts work for
        // a destroyed screen.
        cancelCountdown();
        super.onDestroy();
    }

    private void initView() {
        // The optional buy notice arrives as a JSON string in the app configs. When it is empty
        // the layout's own text stays, and a parse failure is only logged.
        if (!TextUtils.isEmpty(WDApplication.getInstance().getConfigsInfo().popon_vip_buy_notify)) {
            try {
                ScanConfigsBean result = new Gson().fromJson(WDApplication.getInstance().getConfigsInfo().popon_vip_buy_notify, ScanConfigsBean.class);
                tvBuyTip.setText(result.Chinese);
            } catch (Exception e) {
                WDL.e(WDBaseActivity.WD_TAG, "ScanConfigsBean", e);
            }
        }
        tvOpenMember.setClickable(false);
        tvOpenMember.setEnabled(false);
        initToolbarAndAppBar();
        setupVipCardList();
        setupInterestsList();
        setupVersionsList();
        // The listener only reports the click, but registering it is what makes the overlay take
        // the tap.
        fraTips.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //拦截点击，避免穿透到下层
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Derives the order from the selected card: feeAmount while the card's activity has restTime
     * above zero, otherwise fee. If several cards are selected, the last one wins. If none is, the
     * defaults are sent: amount "0", type "3" and both ids "0".
     */
    private void payParentsPaid() {
        String orderMoney = "0";
        String activityType = "3";
        String raId = "0";
        String racId = "0";
        for (int i = 0; i < chargeConfigs.size(); i++) {
            if (chargeConfigs.get(i).isSelect) {
                // 判断当前是否在活动时间内，使用卡定价（打折）
                if (chargeConfigs.get(i).rechargeVipActivity != null && chargeConfigs.get(i).rechargeVipActivity.restTime > 0) {
                    orderMoney = chargeConfigs.get(i).feeAmount;
                } else {
                    orderMoney = chargeConfigs.get(i).fee;
                }
                raId = chargeConfigs.get(i).rechargeActivity.raId;
                racId = chargeConfigs.get(i).rechargeActivity.racId;
                activityType = chargeConfigs.get(i).rechargeActivity.activityType;
            }
        }

        // Recorded before the request, so the click is tracked even if creating the transfer order
        // fails.
        trackEvent("PNVIPParentsPay", activityType);
        startTransferPayment(orderMoney, raId, racId, activityType);
    }

    private void initToolbarAndAppBar() {
        // Pushes the toolbar below the status bar, which the immersive mode set in onCreate draws
        // over. The cast requires the toolbar's parent to be a CollapsingToolbarLayout, whose
        // LayoutParams extend FrameLayout's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0
            FrameLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
            mToolbar.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            // Before API 21 a fixed 48 is used as the margin; setMargins takes raw pixels, and no
            // status bar height is looked up on this path.
            layoutParams.setMargins(0, 48, 0, 0);
            mToolbar.setLayoutParams(layoutParams);
        }

        // Only the fully expanded and fully collapsed states swap the back icon and the title
        // colour; intermediate states keep whatever was set last.
        mAppbarLayout.addOnOffsetChangedListener(new WDAppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    mImgBack.setImageResource(R.drawable.user_back_rad);
                    mTvTitle.setTextColor(getResources().getColor(R.color.clr_6D4518));
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mImgBack.setImageResource(R.drawable.wd_navbar_back_black);
                    mTvTitle.setTextColor(getResources().getColor(R.color.clr_text_h1));
                }
            }
        });
    }

    /**
     * Starts the user detail request and the charge config request one after the other; each
     * updates its own part of the screen in its callback.
     */
    private void loadData() {
        loadUserDetail();
        loadChargeConfigs();
    }

    private void setupVipCardList() {
        // Three cards per row. The adapter renders chargeConfigs and reads the selection from each
        // item's isSelect flag.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerVipCard.setHasFixedSize(true);
        recyclerVipCard.setItemAnimator(new DefaultItemAnimator());
        recyclerVipCard.setLayoutManager(layoutManager);
        cardAdapter = new ListSimpleAdapter<WDUserChargeConfigsRsp.ChargeConfigs, String>(VIPMemberActivity.this, chargeConfigs, false, R.layout.user_item_vip_card) {
            @Override
            public void convertItem(SuperRecyclerHolder holder, WDUserChargeConfigsRsp.ChargeConfigs item, int viewtype, int position) {
                // A null item leaves the holder exactly as it was last bound.
                if (item == null) {
                    return;
                }
                RelativeLayout llBaseView = holder.getViewById(R.id.ll_base_view);
                TextView tvTitle = holder.getViewById(R.id.tv_title);
                TextView tvPrice = holder.getViewById(R.id.tv_price);
                TextView tvDanjia = holder.getViewById(R.id.tv_danjia);
                TextView tvLimited = holder.getViewById(R.id.tv_limited);
                ImageView imgSelect = holder.getViewById(R.id.img_select);
                // The tick image is hidden on every bind; the selection shows only through the
                // card and price backgrounds.
                imgSelect.setVisibility(View.GONE);
                if (item.isSelect) {
                    //选中背景
                    llBaseView.setBackgroundResource(R.drawable.wd_shape_member_bg_2);
                    tvPrice.setBackground(WDCommonUtil.getShapeBackgroud("#1AFFCB77", "#00000000", 20));
                    //浅黄色背景 #1AFFCB77，圆角 20
                    tvPrice.setTextColor(ContextCompat.getColor(VIPMemberActivity.this, R.color.clr_6D4518));
                } else {
                    //非选中背景
                    llBaseView.setBackgroundResource(R.drawable.wd_shape_member_bg_1);
                    tvPrice.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                    tvPrice.setTextColor(ContextCompat.getColor(VIPMemberActivity.this, R.color.clr_A3ADBE));
                }
                //防止View重用
                tvLimited.setVisibility(View.INVISIBLE);
                tvPrice.setVisibility(View.INVISIBLE);
                String orderMoney = "0";//订单最终真实金额
                // Uses the same rule as the buy buttons. For example, fee 398 and feeAmount 298
                // with restTime 60 give 298; with restTime 0 the card shows 398.
                if (item.rechargeVipActivity != null && item.rechargeVipActivity.restTime > 0) {
                    //正在活动时间取折扣价
                    orderMoney = item.feeAmount;
                    // 判断当前是否在活动时间内，是否显示限时特惠字段(年卡)
                    if (item.rechargeActivity != null && "3".equalsIgnoreCase(item.rechargeActivity.activityType)) {
                        tvLimited.setVisibility(View.VISIBLE);
                    }
                } else {
                    orderMoney = item.fee;
                }
                // danjia is the per-month figure. It stays empty for type "1" and for unknown
                // types, and the full price is then shown per month. Type "2" divides by 3 and
                // type "3" by 12: a type "3" card at 360 gives 360 / 12 = 30 before WDCoinUtils
                // formats it.
                String danjia = "";
                if (item.rechargeActivity != null && "1".equalsIgnoreCase(item.rechargeActivity.activityType)) {
                    //月卡
                    tvTitle.setText(getString(R.string.user_membership_month));
                } else if (item.rechargeActivity != null && "2".equalsIgnoreCase(item.rechargeActivity.activityType)) {
                    //季卡
                    tvTitle.setText(getString(R.string.user_membership_season));
                    tvPrice.setVisibility(View.VISIBLE);
                    //除数：季
                    danjia = "" + WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(WDCoinUtils.getDoubleAfterDivide(orderMoney, "3", 2)), 1);
                } else if (item.rechargeActivity != null && "3".equalsIgnoreCase(item.rechargeActivity.activityType)) {
                    //年卡
                    tvTitle.setText(getString(R.string.user_membership_year));
                    tvPrice.setVisibility(View.VISIBLE);
                    //除数：年
                    danjia = "" + WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(WDCoinUtils.getDoubleAfterDivide(orderMoney, "12", 2)), 1);
                }
                if (danjia.equals("")) {
                    // Double.parseDouble throws on a null or non-numeric string, so the fee and
                    // feeAmount values must be numeric text.
                    tvDanjia.setText("¥" + WDCoinUtils.doubleTrans(Double.parseDouble(orderMoney)) + "/月");
                } else {
                    tvDanjia.setText("¥" + danjia + "/月");
                }
                // The total is set on every card but is visible only for types "2" and "3", the
                // two types that also get a per-month figure.
                tvPrice.setText(getString(R.string.user_x_yuan, WDCoinUtils.doubleTrans(Double.parseDouble(orderMoney))));

                // A card with no rechargeActivity only reports the tap, so tapping can never make
                // it the selected card.
                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.rechargeActivity == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        // The button label reads feeAmount during a discount and amount otherwise;
                        // the order itself is built from fee or feeAmount at purchase time.
                        String amount = WDCoinUtils.doubleTrans(Double.parseDouble(item.rechargeVipActivity != null && item.rechargeVipActivity.restTime
                                > 0 ? item.feeAmount : item.amount));
                        if ("1".equalsIgnoreCase(item.rechargeActivity.activityType)) {
                            tvOpenMember.setText(getString(R.string.user_x_open_membership_month, amount));
                        } else if ("2".equalsIgnoreCase(item.rechargeActivity.activityType)) {
                            tvOpenMember.setText(getString(R.string.user_x_open_memberships_season, amount));
                        } else if ("3".equalsIgnoreCase(item.rechargeActivity.activityType)) {
                            tvOpenMember.setText(getString(R.string.user_x_open_membership_year, amount));
                        }

                        trackEvent("PNVIPDetailTypeClick", item.rechargeActivity.activityType);

                        // Every flag is cleared before the tapped one is set, which leaves a
                        // single selection. notifyDataSetChanged then rebinds all cards, so the
                        // old card loses its highlight.
                        for (int i = 0; i < chargeConfigs.size(); i++) {
                            chargeConfigs.get(i).isSelect = false;
                        }
                        chargeConfigs.get(position).isSelect = true;
                        cardAdapter.notifyDataSetChanged();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String item, int viewtype, int position) {

            }
        };
        recyclerVipCard.setAdapter(cardAdapter);
    }

    private void setupInterestsList() {
        // Four items per row. Neither network load refreshes this grid after it is set up.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerVipInterests.setHasFixedSize(true);
        recyclerVipInterests.setLayoutManager(layoutManager);
        InterestsAdapter adapter = new InterestsAdapter(this);
        recyclerVipInterests.setAdapter(adapter);
    }

    private void setupVersionsList() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerVipVersions.setHasFixedSize(true);
        recyclerVipVersions.setItemAnimator(new DefaultItemAnimator());
        recyclerVipVersions.setLayoutManager(layoutManager);
        // A fixed list of fourteen textbook edition labels, shown three per row and not fetched
        // from the server.
        List<String> versionNames = new ArrayList<>();
        versionNames.add("人教版");
        versionNames.add("沪教版");
        versionNames.add("译林版");
        versionNames.add("教科版");
        versionNames.add("仁爱版");
        versionNames.add("外研版");
        versionNames.add("北京版");
        versionNames.add("鲁科版");
        versionNames.add("陕旅版");
        versionNames.add("清华版");
        versionNames.add("冀教版");
        versionNames.add("鲁教版");
        versionNames.add("北师大版");
        versionNames.add("辽师大版");
        ListSimpleAdapter versionAdapter = new ListSimpleAdapter<String, String>
                (VIPMemberActivity.this, versionNames, false, R.layout.user_item_vip_versions) {
            @Override
            public void convertItem(SuperRecyclerHolder holder, String item, int viewtype, int position) {
                TextView tvText = holder.getViewById(R.id.tv_text);
                // Reads the label by position from versionNames, the same list handed to the
                // adapter, rather than from item.
                tvText.setText(versionNames.get(position));
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String item, int viewtype, int position) {

            }
        };
        recyclerVipVersions.setAdapter(versionAdapter);
    }

    /**
     * 加载会员卡种类
     */
    private void loadChargeConfigs() {
        // Requests the VIP card configs for the common market and the logged-in user.
        Map<String, String> map = new HashMap<>();
        map.put("vt", "VIP");
        map.put("market", "common");
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUserChargeConfigs(map, new WDBaseCallback<WDUserChargeConfigsRsp>() {
            @Override
            public void onFailureResult(Call<WDUserChargeConfigsRsp> call, Throwable t) {
                // Failures end in a toast through showError. The buy button then stays disabled,
                // because only the code 200 path enables it.
                WDL.e(WDBaseActivity.WD_TAG, "postUserDetail onFailure:", t);
                showError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<WDUserChargeConfigsRsp> call, Response<WDUserChargeConfigsRsp> response) {
                if (response.isSuccessful()) {
                    WDUserChargeConfigsRsp result = response.body();
                    if (result != null) {
                        int code = result.code;
                        if (code == 200) {
                            // The banner starts hidden and is shown again by any card whose
                            // discount is still running.
                            mRelaActivity.setVisibility(View.GONE);
                            for (int i = 0; i < result.result.size(); i++) {
                                String amount = result.result.get(i).amount;
                                //判断当前是否在活动时间内，使用卡定价（打折）
                                if (result.result.get(i).rechargeVipActivity != null && result.result.get(i).rechargeVipActivity.restTime > 0) {
                                    //正在活动时间取折扣价
                                    amount = result.result.get(i).feeAmount;
                                    // Each discounted card restarts the countdown, because
                                    // startCountdown cancels the previous timer. The restTime of
                                    // the last such card in the list is therefore what the banner
                                    // counts down.
                                    int restTime = (int) result.result.get(i).rechargeVipActivity.restTime;
                                    startCountdown(restTime);
                                    mRelaActivity.setVisibility(View.VISIBLE);
                                }
                                //默认选中年卡
                                if (result.result.get(i).rechargeActivity != null && result.result.get(i).rechargeActivity.activityType.equalsIgnoreCase("3")) {
                                    // Type "3" cards are preselected and label the buy button with
                                    // their price, using feeAmount when a discount replaced amount
                                    // above. If no such card arrives, nothing is selected and a
                                    // purchase sends the default order.
                                    result.result.get(i).isSelect = true;
                                    String price = WDCoinUtils.doubleTrans(Double.parseDouble(amount));
                                    tvOpenMember.setText(getString(R.string.user_x_open_membership_year, price));
                                }
                            }
                            tvOpenMember.setClickable(true);
                            tvOpenMember.setEnabled(true);

                            // The flags are set before the list is refilled, so the single adapter
                            // refresh already shows the default selection.
                            chargeConfigs.clear();
                            chargeConfigs.addAll(result.result);
                            cardAdapter.notifyDataSetChanged();

                        } else {
                            showError(code, result.codemsg);
                        }
                        return;
                    }
                }
                // Reached for an unsuccessful HTTP status or an empty body; the HTTP code and
                // message are reported in place of the server's own.
                showError(response.code(), response.message());
            }
        });
    }

    /**
     * 加载用户信息
     */
    final void loadUserDetail() {
        // Package-private so PaymentSuccessRunnable can reload after a payment. Without a network
        // it shows a toast and sends nothing.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Both ids are the logged-in user, so the response describes the viewer's own account.
        map.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUserDetail(map, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postUserDetail onFailure:", t);
                showError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    UserDetailResponse result = response.body();
                    if (result != null) {
                        int code = result.code;
                        if (code == 200) {
                            // Only a code 200 body reaches bindUserDetail, which ignores a null
                            // result.
                            bindUserDetail(result.result);
                        } else {
                            showError(code, result.codemsg);
                        }
                        return;
                    }
                }
                showError(response.code(), response.message());
            }
        });
    }

    private void cancelCountdown() {
        // Does nothing when no timer exists. Clearing the field lets startCountdown and onFinish
        // call this without checking first.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Handles the five bound views. Each path, including the early return when no cards have
     * loaded, reports the click once through SensorsDataAutoTrackHelper.
     */
    @OnClick({R2.id.img_back, R2.id.tv_open_member, R2.id.tv_parents_paid, R2.id.img_player_img,
            R2.id.img_player_start
    })
    @SensorsDataInstrumented
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.img_back) {
            finish();
        } else if (i == R.id.tv_open_member) {
            String orderMoney = "0";
            String activityType = "3";
            String raId = "0";
            String racId = "0";

            if (chargeConfigs.size() <= 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // Same selection rule as payParentsPaid: the last selected card wins. With none
            // selected, the sheet opens with money "0" and VIPCard "3".
            for (int j = 0; j < chargeConfigs.size(); j++) {
                if (chargeConfigs.get(j).isSelect) {
                    // 判断当前是否在活动时间内，使用卡定价（打折）
                    if (chargeConfigs.get(j).rechargeVipActivity != null && chargeConfigs.get(j).rechargeVipActivity.restTime > 0) {
                        orderMoney = chargeConfigs.get(j).feeAmount;
                    } else {
                        orderMoney = chargeConfigs.get(j).fee;
                    }
                    raId = chargeConfigs.get(j).rechargeActivity.raId;
                    racId = chargeConfigs.get(j).rechargeActivity.racId;
                    activityType = chargeConfigs.get(j).rechargeActivity.activityType;
                }
            }

            trackEvent("PNVIPDetailPayClick", activityType);

            //打开支付页
            final FixBottomSheetDialogFragment fragment = (FixBottomSheetDialogFragment) ARouter.getInstance().build("/po/payment")
                    .withString("money", orderMoney)
                    .withString("type", "VIP")
                    .withBoolean("isAct", true)
                    .withString("raId", raId)
                    .withString("racId", racId)
                    .withString("VIPCard", activityType)
                    .navigation();
            // The sheet is shown before its listener is attached. PaymentResultHandler keeps the
            // card type so that the success event can report it.
            fragment.show(getSupportFragmentManager(), "payment");
            fragment.setPaymentResultListener(new PaymentResultHandler(this, activityType, fragment));

        } else if (i == R.id.tv_parents_paid) {
            payParentsPaid();

        } else if (i == R.id.img_player_img || i == R.id.img_player_start) {
            //播放视频
            ARouter.getInstance().build("/po/userwebview")
                    .withString("wd_extra_h5_type", "type_common")
                    .withString("wd_extra_url", "https://cdn.example/video/introduction/Scan_Introduction.mp4")
                    .navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Builds an AspectJ join point from the static part prepared in initTrackPointcut, with this
     * screen as target and the event name and type as arguments, and hands it to AspectUtils. Any
     * Throwable is rethrown unchanged.
     */
    final void trackEvent(String methodName, String type) {
        try {
            JoinPoint joinPoint = Factory.makeJP(trackPointcut, this, this, methodName, type);
            AspectUtils.aspectOf().onVIPMemberActivityType(joinPoint);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Created once at class load by the static block, so it exists before any instance can call
     * trackEvent.
     */
    private static JoinPoint.StaticPart trackPointcut;
    static {
        initTrackPointcut();
    }

    private static void initTrackPointcut(){
        Factory factory = new Factory("VIPMemberActivity.java", VIPMemberActivity.class);
        // Describes a method-execution join point for a void method named setSensorDataType that
        // takes two Strings; this description accompanies every tracked event.
        trackPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.user.vip.VIPMemberActivity", "java.lang.String:java.lang.String", "click:type", "", "void"), 868);
    }

    // 原样重新抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked Throwable leaves the method without
        // being declared or wrapped. The RuntimeException return type only lets callers write
        // throw in front of the call.
        throw (T) thrown;
    }

    private void startCountdown(int restTime) {
        // 取消当前倒计时
        cancelCountdown();
        // 创建倒计时
        countdownTimer = new CountdownTimer(restTime);
        // Replaces any running timer, so two discounted cards never tick the banner at once.
        countdownTimer.start();
    }

    /**
     * Ignores code and toasts only the message text.
     */
    public void showError(int code, String codemsg) {
        showToastByStr(codemsg);
    }

    public void bindUserDetail(UserDetailResponse.UserDetailInfo result) {
        if (result == null) {
            return;
        }

        tvNickname.setText(result.userNickName);
        // The avatar comes from the cached user info, while the nickname comes from this response.
        WDCommonUtil.getUPic(this, WDApplication.getInstance().getUserInfo().userAvatar, ivCover);
        // Converts the response into the basic user info and stores it both as Gson JSON and as
        // the object itself.
        WDUserBasicDetailInfo wdUserBasicDetailInfo = WDCommonUtil.saveUserInfoByNet(result);
        String json = new Gson().toJson(wdUserBasicDetailInfo);
        WDCommonUtil.saveSimpleUserInfo(json, wdUserBasicDetailInfo);

        // VIP only when vipMemberDetail exists and its vipMember.vip flag is true; otherwise the
        // not-opened tip replaces the expiry line.
        if (result.vipMemberDetail != null && result.vipMemberDetail.vipMember.vip) {
            ivInfoBg.setImageResource(R.drawable.user_icon_vip_tip);
            String validTo = result.vipMemberDetail.vipMember.validTo;
            if (validTo != null) {
                // Shows the first ten characters of validTo; substring throws if the string is
                // shorter than that.
                tvTime.setText(getString(R.string.user_valid_time, validTo.substring(0,10)));
            }
        } else {
            ivInfoBg.setImageResource(R.drawable.user_icon_vip_tip_un);
            tvTime.setText(getString(R.string.user_not_opened_VIP_membership_tip));
        }
        // Without vipExtra or vipPrivilege, the privilege rows keep their current visibility.
        if (result.vipExtra != null) {
            if (result.vipExtra.vipPrivilege != null) {
                // A false flag shows the free text and hides the non-VIP icon, and true does the
                // reverse; the same rule repeats for each flag below.
                if (!result.vipExtra.vipPrivilege.ETSL) {
                    tvFreeEtsl.setVisibility(View.VISIBLE);
                    imgUnvipEtsl.setVisibility(View.GONE);
                } else {
                    tvFreeEtsl.setVisibility(View.GONE);
                    imgUnvipEtsl.setVisibility(View.VISIBLE);
                }
                if (!result.vipExtra.vipPrivilege.ITSL) {
                    tvFreeItls.setVisibility(View.VISIBLE);
                    imgUnvipItls.setVisibility(View.GONE);
                } else {
                    tvFreeItls.setVisibility(View.GONE);
                    imgUnvipItls.setVisibility(View.VISIBLE);
                }
                if (!result.vipExtra.vipPrivilege.TEST) {
                    tvFreeTest.setVisibility(View.VISIBLE);
                    imgUnvipTest.setVisibility(View.GONE);
                } else {
                    tvFreeTest.setVisibility(View.GONE);
                    imgUnvipTest.setVisibility(View.VISIBLE);
                }
                if (!result.vipExtra.vipPrivilege.FWD) {
                    tvFreeFwd.setVisibility(View.VISIBLE);
                    imgUnvipFwd.setVisibility(View.GONE);
                } else {
                    tvFreeFwd.setVisibility(View.GONE);
                    imgUnvipFwd.setVisibility(View.VISIBLE);
                }
                if (!result.vipExtra.vipPrivilege.ASK) {
                    tvFreeAsk.setVisibility(View.VISIBLE);
                    imgUnvipAsk.setVisibility(View.GONE);
                } else {
                    tvFreeAsk.setVisibility(View.GONE);
                    imgUnvipAsk.setVisibility(View.VISIBLE);
                }
                if (!result.vipExtra.vipPrivilege.PUA) {
                    tvFreePua.setVisibility(View.VISIBLE);
                    imgUnvipPua.setVisibility(View.GONE);
                } else {
                    tvFreePua.setVisibility(View.GONE);
                    imgUnvipPua.setVisibility(View.VISIBLE);
                }
                if (!result.vipExtra.vipPrivilege.RESN) {
                    tvFreeResn.setVisibility(View.VISIBLE);
                    imgUnvipResn.setVisibility(View.GONE);
                } else {
                    tvFreeResn.setVisibility(View.GONE);
                    imgUnvipResn.setVisibility(View.VISIBLE);
                }
                if (!result.vipExtra.vipPrivilege.DCTA) {
                    tvFreeDcta.setVisibility(View.VISIBLE);
                    imgUnvipDcta.setVisibility(View.GONE);
                } else {
                    tvFreeDcta.setVisibility(View.GONE);
                    imgUnvipDcta.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 倒计时对象
    class CountdownTimer extends WDTickTick {
        /**
         * timeRemainingSec is handed to WDTickTick as the total number of seconds to count down.
         */
        CountdownTimer(int timeRemainingSec) {
            //设置倒计时总时长
            super(timeRemainingSec);
        }

        @Override
        public void onFinish() {
            // Skipped once the activity is finishing, so no request or view update starts for a
            // closing screen.
            if (isFinishingActivity())
                return;
            cancelCountdown();
            // Reloading picks up the end of the discount: prices fall back to fee, and the banner
            // returns only if some card still has restTime above zero.
            loadChargeConfigs();

            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    mRelaActivity.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onTick(int timeRemainingSec) {
            if (isFinishingActivity())
                return;
            //设置倒计时显示时间
            WDDateFormatUtils.TimeCountInfo countInfo = WDDateFormatUtils.showTimeCountDDHHMMSS(timeRemainingSec);
            // For example, 3725 remaining seconds split into 1 hour, 2 minutes and 5 seconds,
            // shown in the three fields in the form WDDateFormatUtils gives them.
            mTvHour.setText(countInfo.hourSSSStr);
            mTvMin.setText(countInfo.minuteStr);
            mTvSecond.setText(countInfo.secondStr);
        }
    }

    /**
     * Creates the order that shareParentPayLink turns into a link. It shows a loading dialog and
     * posts the amount as wdc with fixed currency, channel, vt and activity values plus the card's
     * raId and racId.
     */
    public void startTransferPayment(String wdc, String raId, String racId, String activityType) {
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> map = new HashMap<>();
        map.put("currency", "CNY");
        map.put("channel", "Wechat");//微信支付
        map.put("wdc", wdc);
        map.put("vt", "VIP");
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("raId", raId);
        map.put("racId", racId);
        map.put("activity", "1");
        // Uses a plain Retrofit Callback rather than WDBaseCallback, so results arrive in
        // onFailure and onResponse directly.
        WDMainHttp.getInstance().postTransferPayment(map, new Callback<WdcTransferPaymentResponse>() {

            @Override
            public void onFailure(Call<WdcTransferPaymentResponse> call, Throwable t) {
                WDL.e("pay", "postTransferPayment Throwable:", t);
                WDProgressDialogLoading.dismissDialog();
                showError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponse(Call<WdcTransferPaymentResponse> call, Response<WdcTransferPaymentResponse> response) {
                // The dialog is dismissed first in both callbacks, so it closes whatever the
                // outcome.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WdcTransferPaymentResponse body = response.body();
                    if (body != null && 200 == body.code) {
                        WdcTransferPaymentResponse.WdcTransferPayment result = body.result;
                        // A code 200 body without a result ends here with no share and no toast.
                        if (result != null) {
                            shareParentPayLink(activityType, result.billno, result.title);
                        }
                    } else {
                        // When the body is missing, the HTTP status and message are reported;
                        // otherwise the server's code and codemsg are.
                        showError(body != null ? body.code : response.code(), body != null ? body.codemsg : response.message());
                    }
                } else {
                    showError(response.code(), response.message());
                }
            }
        });
    }

    private void shareParentPayLink(String activityType, String orderNo, String orderTitle) {
        // Parameters are appended starting with '&', so they extend the query the configured
        // scan_parent_pay_url already carries. Only the order number and the title pass through
        // Uri.encode.
        String webUrl = WDApplication.getInstance().getConfigsInfo().scan_parent_pay_url +
                "&vt=VIP&market=common&userId=" + WDApplication.getInstance().getLoginUserId()
                + "&activityType=" + activityType + "&orderNo=" + Uri.encode(orderNo) + "&orderTit=" + Uri.encode(orderTitle);
        String imagePath = WDCommonUtil.saveBitmapToSD(null);
        WDShareBean shareBean = new WDShareBean();
        shareBean.setImagePath(imagePath);
        shareBean.setmShareOnlyImage(false);
        shareBean.setShareUrl(webUrl);
        shareBean.setTitle(WDApplication.getInstance().getUserInfo().userNickName + "同学发来代付请求");
        shareBean.setContent("我在示例学堂学习，请帮我开通会员权益吧~");
        // The share UI is reached through the provider routed at /po/share, which is cast to
        // WDShareIProvider before use.
        WDShareIProvider shareIProvider = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();
        shareIProvider.showShareShortvd(shareBean, 2, this, "?bizType=S_PPY", null);
    }
}
