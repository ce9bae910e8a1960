/*
 * Runs the coin screen: a header coin counter, a seven-day sign-in strip, three task lists split
 * by task type, and an optional two-product grid. onCreate binds the views and builds the list
 * adapters once. onResume and each successful claim or task report call refreshHomeData, whose
 * home-page reply flows through bindSignInData into the shared backing lists. Sign-in and task
 * claims set awaitingReward first, so a reload that lands mid-claim leaves the counter alone until
 * the coin dialog's listener clears the flag and animates from userPoints. Click tracking builds
 * AspectJ join points from static parts made in the static initializer.
 */
package com.calvolio.andr.user.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bertsir.zbar.QrConfig;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.common.WDAppBarStateChangeListener;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.signin.WDVipPointsSignInRsp;
import com.calvolio.andr.corelib.entity.responsev2.vip.ProductPageRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.PointsData;
import com.calvolio.andr.corelib.utils.QrManager;
import com.calvolio.andr.corelib.utils.VipPermissionManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.RunNumAnimation;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Members used unqualified below but not declared here come from UserBaseActivity or its
 * ancestors: showToastByStr, isFinishingActivity, getStatusBarHeight and WD_TAG.
 */
public class UserWhaleCurrencyActivity extends UserBaseActivity {
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar_layout)
    AppBarLayout mAppbarLayout;
    @BindView(R2.id.ll_open_vip)
    LinearLayout mLlOpenVip;
    @BindView(R2.id.rova_commodity)
    RelativeLayout mRelaCommodity;
    @BindView(2992)
    ConstraintLayout mAnimator;
    @BindView(3332)
    RecyclerView recyclerSign;
    @BindView(R2.id.cv_ad_hoc)
    CardView cvAdHoc;
    @BindView(3513)
    TextView tvAdHocTitle;
    @BindView(3328)
    WDNoScrollRecyclerView recyclerAdHoc;

    @BindView(R2.id.cv_day)
    CardView cvDay;
    @BindView(R2.id.tv_mine_task_day)
    TextView tvDayTitle;
    @BindView(3329)
    WDNoScrollRecyclerView recyclerDay;

    @BindView(R2.id.cv_new)
    CardView cvNew;
    @BindView(R2.id.tv_new_task)
    TextView tvNewTitle;
    @BindView(3330)
    WDNoScrollRecyclerView recyclerNew;

    @BindView(R2.id.rv_commodity)
    WDNoScrollRecyclerView mRvCommodity;

    @BindView(R2.id.img_1)
    ImageView mImg1;
    @BindView(R2.id.img_2)
    ImageView mImg2;
    @BindView(R2.id.img_3)
    ImageView mImg3;
    @BindView(R2.id.img_back)
    ImageView mImgBack;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_to_open)
    TextView mTvToOpen;

    @BindView(R2.id.tv_whale_currency)
    RunNumAnimation mTvWhaleCurrency;
    @BindView(R2.id.tv_whale_currency_tips)
    TextView mTvWhaleCurrencyTips;
    @BindView(R2.id.tv_day)
    TextView mTvDay;
    @BindView(R2.id.tv_day_tips)
    TextView mTvDayTips;
    @BindView(R2.id.tv_sign_in)
    TextView mTvSignIn;

    @BindView(R2.id.tv_num)
    TextView mTvNum;

    /**
     * Reward of the sign-in cell at index continuousSignInDays % 7. bindSignInData stores it on
     * every path except a full week signed today. postSignIn animates this amount after a
     * successful sign-in, so the value comes from a load made before the click. Example: 10 days,
     * not signed today, gives index 3 and the Day4 reward.
     */
    private int lastSignInReward = 0;
    /**
     * Value the counter animation starts from. bindSignInData sets it from the server only while
     * no reward is pending, and postSignIn re-reads it from the counter text. The animation adds
     * the reward on screen without storing the sum here.
     */
    private int userPoints = 0;
    /**
     * While true, bindSignInData leaves the counter and userPoints untouched. The coin animation's
     * listener clears it, and so does a sign-in or claim that ends without a reward.
     */
    boolean awaitingReward = false; //是否在等待奖励

    /**
     * Taken once in initView and used as today when bindSignInData dates the seven cells. Later
     * reloads within the same activity keep this anchor rather than the current time.
     */
    private long startTimeMillis;
    /**
     * Passed to signInAdapter at construction. bindSignInData clears and refills this same object,
     * then calls notifyDataSetChanged, and never assigns a new list.
     */
    private List<WDVipPointsSignInRsp.SignInBean> signInList = new ArrayList<>();
    private ListSimpleAdapter<WDVipPointsSignInRsp.SignInBean, String> signInAdapter;

    /**
     * Task lists for taskType "0", "1" and "2" respectively, each filled the same way by
     * bindSignInData and shown by the matching adapter and card; an empty list hides its title and
     * card.
     */
    private List<WDVipPointsSignInRsp.UserTaskDetail> adHocTaskList = new ArrayList<>();
    private ListSimpleAdapter<WDVipPointsSignInRsp.UserTaskDetail, String> adHocAdapter;

    private List<WDVipPointsSignInRsp.UserTaskDetail> dayTaskList = new ArrayList<>();
    private ListSimpleAdapter<WDVipPointsSignInRsp.UserTaskDetail, String> dayTaskAdapter;

    private List<WDVipPointsSignInRsp.UserTaskDetail> newTaskList = new ArrayList<>();
    private ListSimpleAdapter<WDVipPointsSignInRsp.UserTaskDetail, String> newTaskAdapter;

    /**
     * 商品
     */
    private List<ProductPageRsp.ProductDetail> productList = new ArrayList<>();
    /**
     * Stays null until the first non-null product page arrives. initCommodityList builds it then
     * and only notifies it afterwards.
     */
    private ListSimpleAdapter<ProductPageRsp.ProductDetail, String> commodityAdapter;

    /**
     * 初始化
     */
    private void initView() {
        startTimeMillis = System.currentTimeMillis();
        // The open-VIP banner's visibility is decided once here, on onCreate's path, and not again
        // on resume.
        if (VipPermissionManager.isVIP()) {
            mLlOpenVip.setVisibility(View.GONE);
        } else {
            mLlOpenVip.setVisibility(View.VISIBLE);
        }
        // The four list adapters must exist before any home-page reply reaches bindSignInData,
        // which calls notifyDataSetChanged on each of them. onCreate runs this before onResume
        // starts the first load.
        initToolbar();
        initSignInList();
        initAdHocList();
        initDayTaskList();
        initNewTaskList();
    }

    /**
     * 刷新数据
     */
    final void refreshHomeData() {
        loadHomePage();
        //商品列表
        String switchStr = WDApplication.getInstance().getConfigsInfo().scan_points_mall_switch;
        if ("1".equals(switchStr)) {
            mRelaCommodity.setVisibility(View.VISIBLE);
            loadProducts();
        } else {
            mRelaCommodity.setVisibility(View.GONE);
        }
    }

    /**
     * 装配签到和各种任务数据
     */
    private void bindSignInData(WDVipPointsSignInRsp.SignInRsp signInRsp) {
        // The counter and userPoints are overwritten only when no claim is pending. A null
        // response or empty userPoints shows and stores 0. Integer.parseInt throws
        // NumberFormatException if userPoints is not a decimal integer.
        if (!awaitingReward) {
            if (signInRsp != null && !TextUtils.isEmpty(signInRsp.userPoints)) {
                userPoints = Integer.parseInt(signInRsp.userPoints);
                mTvWhaleCurrency.setText(signInRsp.userPoints);
            } else {
                userPoints = 0;
                mTvWhaleCurrency.setText("0");
            }
        }
        // Everything below needs a response; a null one leaves the lists and the sign-in button as
        // they were.
        if (signInRsp == null) {
            return;
        }
        //连续签到天数
        mTvDay.setText("" + signInRsp.continuousSignInDays);

        // All four lists are emptied before rebuilding, so each reload replaces the previous data
        // rather than appending to it.
        signInList.clear();
        adHocTaskList.clear();
        dayTaskList.clear();
        newTaskList.clear();
        // 签到按钮的状态（已签到：signedInToday，未签到：!signedInToday）
        if (signInRsp.signedInToday) {
            mTvSignIn.setText(getString(R.string.user_event_signed));
            mTvSignIn.setClickable(false);
            mTvSignIn.setEnabled(false);
            mTvSignIn.setBackgroundResource(R.drawable.wd_shape_gray_16r);
            mTvSignIn.setTextColor(getResources().getColor(R.color.clr_B0B8C7));
        } else {
            mTvSignIn.setText(getString(R.string.user_event_sign_in));
            mTvSignIn.setClickable(true);
            mTvSignIn.setEnabled(true);
            mTvSignIn.setBackgroundResource(R.drawable.wd_jianbian_left_ff8400_ff5323_30r);
            mTvSignIn.setTextColor(getResources().getColor(R.color.white));
        }
        //连续签到
        int days = signInRsp.continuousSignInDays;
        // Position within the current week. With 10 days, remainder is 3, so cells 0 to 2 stand
        // for days already signed in this week.
        int remainder = days % 7;
        // A completed week that includes today, such as 7 or 14 days signed today, shows all seven
        // cells checked. Cell 6 is dated today and cell 0 six days earlier, and lastSignInReward
        // is not updated on this path.
        if (days > 0 && remainder == 0 && signInRsp.signedInToday) {
            //连续签到天数，日期计算
            for (int i = 0; i < 7; i++) {
                WDVipPointsSignInRsp.SignInBean bean = new WDVipPointsSignInRsp.SignInBean();
                bean.isSignIn = true;
                if (signInRsp.signedInToday) {
                    // Each day is 86,400,000 ms. The largest offset in either loop is 7 days,
                    // 604,800,000 ms, which fits in int arithmetic before it is widened to long by
                    // the subtraction.
                    bean.data = startTimeMillis - (6 - i) * 3600 * 24 * 1000;
                } else {
                    if (remainder == i) {
                        bean.data = startTimeMillis;
                    } else {
                        bean.data = startTimeMillis + (i - remainder) * 3600 * 24 * 1000;
                    }
                }
                // Cell i shows the reward of day i+1 from continuousSignInReward, Day1 through
                // Day7.
                if (i == 0) {
                    bean.num = signInRsp.continuousSignInReward.Day1;
                } else if (i == 1) {
                    bean.num = signInRsp.continuousSignInReward.Day2;
                } else if (i == 2) {
                    bean.num = signInRsp.continuousSignInReward.Day3;
                } else if (i == 3) {
                    bean.num = signInRsp.continuousSignInReward.Day4;
                } else if (i == 4) {
                    bean.num = signInRsp.continuousSignInReward.Day5;
                } else if (i == 5) {
                    bean.num = signInRsp.continuousSignInReward.Day6;
                } else {
                    bean.num = signInRsp.continuousSignInReward.Day7;
                }
                signInList.add(bean);
            }
        } else {
            //连续签到天数，日期计算
            for (int i = 0; i < 7; i++) {
                WDVipPointsSignInRsp.SignInBean bean = new WDVipPointsSignInRsp.SignInBean();
                // Cells before index remainder are checked. When signed today, the last checked
                // cell, remainder - 1, is today itself.
                bean.isSignIn = remainder > i;
                // Signed today means cell remainder - 1 is today. Example, 10 days and remainder
                // 3: cells 0 to 2 are dated two days ago, yesterday and today, and cells 3 to 6
                // run from tomorrow to four days ahead.
                if (signInRsp.signedInToday) {
                    if (remainder > i) {
                        bean.data = startTimeMillis - (remainder - i - 1) * 3600 * 24 * 1000;
                    } else {
                        bean.data = startTimeMillis + ((i - remainder + 1) * 3600 * 24 * 1000);
                    }
                } else {
                    // Not signed today means cell remainder is today. Example, 10 days and
                    // remainder 3: cells 0 to 2 are dated 3, 2 and 1 days ago, cell 3 is today,
                    // and cells 4 to 6 are the next three days. With 0 days, cell 0 is today.
                    if (remainder > i) {
                        bean.data = startTimeMillis - (remainder - i) * 3600 * 24 * 1000;
                    } else {
                        if (remainder == i) {
                            bean.data = startTimeMillis;
                        } else {
                            bean.data = startTimeMillis + ((i - remainder) * 3600 * 24 * 1000);
                        }
                    }
                }
                if (i == 0) {
                    bean.num = signInRsp.continuousSignInReward.Day1;
                } else if (i == 1) {
                    bean.num = signInRsp.continuousSignInReward.Day2;
                } else if (i == 2) {
                    bean.num = signInRsp.continuousSignInReward.Day3;
                } else if (i == 3) {
                    bean.num = signInRsp.continuousSignInReward.Day4;
                } else if (i == 4) {
                    bean.num = signInRsp.continuousSignInReward.Day5;
                } else if (i == 5) {
                    bean.num = signInRsp.continuousSignInReward.Day6;
                } else {
                    bean.num = signInRsp.continuousSignInReward.Day7;
                }
                signInList.add(bean);
            }
            // signInList holds seven cells here, and remainder is 0 to 6 for non-negative days, so
            // the index is in range. The stored reward is today's cell when not yet signed and
            // tomorrow's cell when already signed.
            if (signInList.size() > 0) {
                lastSignInReward = signInList.get(remainder).num;
            }
        }

        //我的任务
        for (int i = 0; i < signInRsp.taskList.size(); i++) {
            if (signInRsp.taskList.get(i).taskType.equals("0")) {
                adHocTaskList.addAll(signInRsp.taskList.get(i).userTaskDetail);
            } else if (signInRsp.taskList.get(i).taskType.equals("1")) {
                dayTaskList.addAll(signInRsp.taskList.get(i).userTaskDetail);
            } else if (signInRsp.taskList.get(i).taskType.equals("2")) {
                newTaskList.addAll(signInRsp.taskList.get(i).userTaskDetail);
            }
        }

        // Adapters are notified only after all four lists are rebuilt.
        signInAdapter.notifyDataSetChanged();
        adHocAdapter.notifyDataSetChanged();
        dayTaskAdapter.notifyDataSetChanged();
        newTaskAdapter.notifyDataSetChanged();

        // Each section is shown only while its list has at least one task, so a reload that
        // removes the last task of a type hides that section.
        if (adHocTaskList.size() <= 0) {
            tvAdHocTitle.setVisibility(View.GONE);
            cvAdHoc.setVisibility(View.GONE);
        } else {
            tvAdHocTitle.setVisibility(View.VISIBLE);
            cvAdHoc.setVisibility(View.VISIBLE);
        }
        if (dayTaskList.size() <= 0) {
            tvDayTitle.setVisibility(View.GONE);
            cvDay.setVisibility(View.GONE);
        } else {
            tvDayTitle.setVisibility(View.VISIBLE);
            cvDay.setVisibility(View.VISIBLE);
        }
        if (newTaskList.size() <= 0) {
            tvNewTitle.setVisibility(View.GONE);
            cvNew.setVisibility(View.GONE);
        } else {
            tvNewTitle.setVisibility(View.VISIBLE);
            cvNew.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 装配商品数据
     */
    private void bindProductPage(ProductPageRsp.ProductPage productPage) {
        // Runs from a network reply, which can arrive after the user has left; a finishing
        // activity is not touched.
        if (isFinishingActivity()) {
            return;
        }

        if (productPage == null) {
            return;
        }

        // A page with null or empty items clears the grid. initCommodityList then either creates
        // the adapter or notifies it.
        productList.clear();
        if (productPage.items != null && productPage.items.size() > 0) {
            productList.addAll(productPage.items);
        }
        initCommodityList();
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {

        // On API 21 and above the toolbar is pushed down by the status bar height, so it sits
        // below the immersive status bar set in onCreate; older versions use a fixed 48 px top
        // margin. The params are CollapsingToolbarLayout's, a subclass of
        // FrameLayout.LayoutParams, so setMargins applies directly.
        if (Build.VERSION.SDK_INT >= 21) {
            FrameLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) mToolbar
                    .getLayoutParams();
            int statusBarHeight = getStatusBarHeight();
            params.setMargins(0, statusBarHeight, 0, 0);
            mToolbar.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) mToolbar
                    .getLayoutParams();
            params.setMargins(0, 48, 0, 0);
            mToolbar.setLayoutParams(params);
        }

        // The back icon and title colour change only at the fully expanded and fully collapsed
        // states; intermediate scroll positions keep whichever look was set last.
        mAppbarLayout.addOnOffsetChangedListener(new WDAppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    mImgBack.setImageResource(R.drawable.wd_navbar_back_white);
                    mTvTitle.setTextColor(getResources().getColor(R.color.white));
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mImgBack.setImageResource(R.drawable.wd_navbar_back_black);
                    mTvTitle.setTextColor(getResources().getColor(R.color.clr_text_h1));
                }
            }
        });
    }

    /**
     * Adhoc 任务listView
     */
    private void initAdHocList() {
        // Shared setup for the three task lists: a vertical layout, fixed size and the default
        // item animator, then an adapter over the matching backing list using the user_item_task
        // layout.
        WDContentLinearLayoutManager manager = new WDContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerAdHoc.setHasFixedSize(true);
        recyclerAdHoc.setItemAnimator(new DefaultItemAnimator());
        recyclerAdHoc.setLayoutManager(manager);
        adHocAdapter = new ListSimpleAdapter<WDVipPointsSignInRsp.UserTaskDetail, String>(this, adHocTaskList, false, R.layout.user_item_task) {
            @Override
            public void convertItem(SuperRecyclerHolder holder, WDVipPointsSignInRsp.UserTaskDetail userTaskDetail, int position, int layoutId) {
                // A null item returns early, so the recycled row keeps whatever it last showed.
                if (userTaskDetail == null) {
                    return;
                }
                ImageView img = holder.getViewById(R.id.img);
                TextView title = holder.getViewById(R.id.title);
                TextView normal = holder.getViewById(R.id.user_num);
                TextView vip = holder.getViewById(R.id.vip_num);
                TextView btn = holder.getViewById(R.id.btn);
                //任务说明标题
                title.setText(userTaskDetail.taskName);
                //普通用户奖励
                normal.setText("+" + userTaskDetail.commonReward);
                //会员用户奖励
                vip.setText("+" + userTaskDetail.vipReward);

                // The task id picks the row icon and the action label. Ids other than 11 to 18
                // fall back to the same icon as id 15 and the participate label.
                if (userTaskDetail.taskId.equals("11")) {
                    //邀请
                    img.setImageResource(R.drawable.img_task_type_1);
                    btn.setText(getString(R.string.user_to_invite));
                } else if (userTaskDetail.taskId.equals("12")) {
                    //扫码
                    img.setImageResource(R.drawable.img_task_type_2);
                    btn.setText(getString(R.string.user_to_scan));
                } else if (userTaskDetail.taskId.equals("13")) {
                    //学习
                    img.setImageResource(R.drawable.img_task_type_3);
                    btn.setText(getString(R.string.user_to_study));
                } else if (userTaskDetail.taskId.equals("14")) {
                    //请教
                    img.setImageResource(R.drawable.img_task_type_4);
                    btn.setText(getString(R.string.user_to_ask));
                } else if (userTaskDetail.taskId.equals("15")) {
                    //编辑资料
                    img.setImageResource(R.drawable.img_task_type_5);
                    btn.setText(getString(R.string.user_to_perfect));
                } else if (userTaskDetail.taskId.equals("16")) {
                    //评论
                    img.setImageResource(R.drawable.img_task_type_16);
                    btn.setText(getString(R.string.user_to_comment));
                } else if (userTaskDetail.taskId.equals("17")) {
                    //参与
                    img.setImageResource(R.drawable.img_task_type_7);
                    btn.setText(getString(R.string.user_to_participate));
                } else if (userTaskDetail.taskId.equals("18")) {
                    //观看
                    img.setImageResource(R.drawable.img_task_type_18);
                    btn.setText(getString(R.string.user_to_look));
                } else {
                    img.setImageResource(R.drawable.img_task_type_5);
                    btn.setText(getString(R.string.user_to_participate));
                }
                // Visibility, text colour and background are reset on every bind because rows are
                // recycled. Without this, a row that was hidden or styled as claimable would carry
                // that look to the next task bound into it.
                btn.setVisibility(View.VISIBLE);
                btn.setTextColor(ContextCompat.getColor(UserWhaleCurrencyActivity.this, R.color.clr_FF8400));
                btn.setBackground(WDCommonUtil.getShapeBackgroud("#1aFF8400", "#00000000", 20));

                //0:领取中 1:已完成  -1:进行中
                if (userTaskDetail.finishStatus) {
                    // For a finished task, status "0" turns the button into the highlighted claim
                    // button, and "-1" or "1" hide it. An unfinished task keeps its action label
                    // whatever its status.
                    if (userTaskDetail.status.equals("-1")) {
                        btn.setVisibility(View.INVISIBLE);
                    } else if (userTaskDetail.status.equals("0")) {
                        btn.setText(getString(R.string.user_get_it));
                        btn.setBackgroundResource(R.drawable.wd_jianbian_left_ff8400_ff5323_30r);
                        btn.setTextColor(getResources().getColor(R.color.white));
                    } else if (userTaskDetail.status.equals("1")) {
                        btn.setVisibility(View.INVISIBLE);
                    }
                }
                // Click rules for ad hoc tasks. A finished task with status "0" claims, sending
                // the VIP reward when the user is VIP and the common reward otherwise. An
                // unfinished task not in status "0" launches its action. A finished task in any
                // other status only records the view click.
                btn.setOnClickListener(v -> {
                    if (userTaskDetail.finishStatus) {
                        //领取
                        if (userTaskDetail.status.equals("0")) {
                            trackTaskClick("PNTaskDoTaskClick", "1", userTaskDetail.taskId);
                            // Set before the request so that a reload started by the claim cannot
                            // overwrite the counter. receiveSeaCoin and ReceiveCoinCallback clear
                            // it on every failure path.
                            awaitingReward = true;
                            if (VipPermissionManager.isVIP()) {//领取
                                // The amount chosen here only feeds the animation and follows
                                // isVIP at click time; the request itself carries just taskId and
                                // userId.
                                receiveSeaCoin(userTaskDetail.taskId, userTaskDetail.vipReward);
                            } else {
                                receiveSeaCoin(userTaskDetail.taskId, userTaskDetail.commonReward);
                            }
                        }
                    } else {
                        //执行
                        trackTaskClick("PNTaskDoTaskClick", "0", userTaskDetail.taskId);
                        // An unfinished task in status "0" is tracked but launches nothing.
                        if (!userTaskDetail.status.equals("0")) {
                            // Task actions: 11 opens the invite screen, 12 starts a QR scan, and
                            // 13 and 14 open the main route and close this screen. 15 opens the
                            // useredit route, 16 opens the store rating page, and 18 plays the
                            // task's video. 17 and any unknown id show the
                            // po_task_expired_update_version message.
                            switch (userTaskDetail.taskId) {
                                //邀请好友-----邀请有礼
                                case "11":
                                    InviteGiftActivity.start(UserWhaleCurrencyActivity.this);
                                    break;
                                //扫码
                                case "12":
                                    startQrScan();
                                    break;
                                //学习
                                case "13":
                                    //请教
                                case "14":
                                    ARouter.getInstance().build("/po/main")
                                            .withString("extra_from_type", "in_main_type22")
                                            .navigation();
                                    // finish() runs after navigation, so this screen leaves the
                                    // back stack and the main route stays on top.
                                    finish();
                                    break;
                                //编辑资料
                                case "15":
                                    ARouter.getInstance().build("/po/useredit").navigation();
                                    break;
                                //评论google play
                                case "16":
                                    // rateApp reports task 16 as finished as soon as a store page
                                    // opens.
                                    rateApp();
                                    break;
                                //参与
                                case "17":
                                    showToastByStr(getString(R.string.po_task_expired_update_version));
                                    break;
                                //观看
                                case "18":
                                    // The task's video URL and type 1 go to the full-screen video
                                    // route.
                                    ARouter.getInstance().build("/po/fullvideo")
                                            .withString("extra_url", userTaskDetail.video)
                                            .withInt("extra_type", 1)
                                            .navigation();
                                    break;
                                default:
                                    showToastByStr(getString(R.string.po_task_expired_update_version));
                                    break;
                            }
                        }
                    }
                    // Reports the click to the auto-track helper after the action, whichever
                    // branch ran.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String category, int position, int layoutId) {

            }
        };
        recyclerAdHoc.setAdapter(adHocAdapter);
    }

    /**
     * 每日任务 列表
     */
    private void initDayTaskList() {
        WDContentLinearLayoutManager manager = new WDContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerDay.setHasFixedSize(true);
        recyclerDay.setItemAnimator(new DefaultItemAnimator());
        recyclerDay.setLayoutManager(manager);
        dayTaskAdapter = new ListSimpleAdapter<WDVipPointsSignInRsp.UserTaskDetail, String>(this, dayTaskList, false, R.layout.user_item_task) {
            @Override
            public void convertItem(SuperRecyclerHolder holder, WDVipPointsSignInRsp.UserTaskDetail userTaskDetail, int position, int layoutId) {
                if (userTaskDetail == null) {
                    return;
                }
                ImageView img = holder.getViewById(R.id.img);
                TextView title = holder.getViewById(R.id.title);
                TextView normal = holder.getViewById(R.id.user_num);
                TextView vip = holder.getViewById(R.id.vip_num);
                TextView btn = holder.getViewById(R.id.btn);

                //任务说明标题
                title.setText(userTaskDetail.taskName);
                //普通用户奖励
                normal.setText("+" + userTaskDetail.commonReward);
                //会员用户奖励
                vip.setText("+" + userTaskDetail.vipReward);

                if (userTaskDetail.taskId.equals("11")) {
                    //邀请
                    img.setImageResource(R.drawable.img_task_type_1);
                    btn.setText(getString(R.string.user_to_invite));
                } else if (userTaskDetail.taskId.equals("12")) {
                    //扫码
                    img.setImageResource(R.drawable.img_task_type_2);
                    btn.setText(getString(R.string.user_to_scan));
                } else if (userTaskDetail.taskId.equals("13")) {
                    //学习
                    img.setImageResource(R.drawable.img_task_type_3);
                    btn.setText(getString(R.string.user_to_study));
                } else if (userTaskDetail.taskId.equals("14")) {
                    //请教
                    img.setImageResource(R.drawable.img_task_type_4);
                    btn.setText(getString(R.string.user_to_ask));
                } else if (userTaskDetail.taskId.equals("15")) {
                    //编辑资料
                    img.setImageResource(R.drawable.img_task_type_5);
                    btn.setText(getString(R.string.user_to_perfect));
                } else if (userTaskDetail.taskId.equals("16")) {
                    //评论
                    img.setImageResource(R.drawable.img_task_type_16);
                    btn.setText(getString(R.string.user_to_comment));
                } else if (userTaskDetail.taskId.equals("17")) {
                    //参与
                    img.setImageResource(R.drawable.img_task_type_7);
                    btn.setText(getString(R.string.user_to_participate));
                } else if (userTaskDetail.taskId.equals("18")) {
                    //观看
                    img.setImageResource(R.drawable.img_task_type_18);
                    btn.setText(getString(R.string.user_to_look));
                } else {
                    img.setImageResource(R.drawable.img_task_type_5);
                    btn.setText(getString(R.string.user_to_participate));
                }
                btn.setVisibility(View.VISIBLE);
                btn.setTextColor(ContextCompat.getColor(UserWhaleCurrencyActivity.this, R.color.clr_FF8400));
                btn.setBackground(WDCommonUtil.getShapeBackgroud("#1aFF8400", "#00000000", 20));


                //0:领取中 1:已完成  -1:进行中
                if (userTaskDetail.status.equals("0")) {
                    //领取
                    btn.setText(getString(R.string.user_get_it));
                    // Claimable daily tasks get the highlighted claim style whatever finishStatus
                    // says, unlike the ad hoc and new-task lists, which require finishStatus
                    // first.
                    btn.setBackgroundResource(R.drawable.wd_jianbian_left_ff8400_ff5323_30r);
                    btn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    if (userTaskDetail.finishStatus) {
                        // When a daily task is not claimable and is finished, "-1" hides its
                        // button and "1" shows the grey come-back-tomorrow label; an unfinished
                        // one keeps its action label.
                        if (userTaskDetail.status.equals("-1")) {
                            btn.setVisibility(View.INVISIBLE);
                        } else if (userTaskDetail.status.equals("1")) {
                            //明天再来
                            btn.setText(getString(R.string.user_come_back_tomorrow));
                            btn.setTextColor(UserWhaleCurrencyActivity.this.getResources().getColor(R.color.clr_text_h2));
                            btn.setBackgroundResource(R.drawable.wd_shape_gray_16r);
                        }
                    }
                }
                // Daily clicks claim whenever status is "0". Otherwise they run the task action
                // only while the task is unfinished, with no further status check; the action
                // mapping is the same as in the ad hoc list.
                btn.setOnClickListener(v -> {
                    if (userTaskDetail.status.equals("0")) {
                        //领取
                        trackTaskClick("PNTaskDoTaskClick", "1", userTaskDetail.taskId);
                        awaitingReward = true;
                        if (VipPermissionManager.isVIP()) {//领取
                            receiveSeaCoin(userTaskDetail.taskId, userTaskDetail.vipReward);
                        } else {
                            receiveSeaCoin(userTaskDetail.taskId, userTaskDetail.commonReward);
                        }
                    } else if (!userTaskDetail.finishStatus) {
                        //执行
                        trackTaskClick("PNTaskDoTaskClick", "0", userTaskDetail.taskId);
                        switch (userTaskDetail.taskId) {
                            //邀请好友-----邀请有礼
                            case "11":
                                InviteGiftActivity.start(UserWhaleCurrencyActivity.this);
                                break;
                            //扫码
                            case "12":
                                startQrScan();
                                break;
                            //学习
                            case "13":
                                //请教
                            case "14":
                                ARouter.getInstance().build("/po/main")
                                        .withString("extra_from_type", "in_main_type22")
                                        .navigation();
                                finish();
                                break;
                            //编辑资料
                            case "15":
                                ARouter.getInstance().build("/po/useredit").navigation();
                                break;
                            //评论google play
                            case "16":
                                rateApp();
                                break;
                            //参与
                            case "17":
                                showToastByStr(getString(R.string.po_task_expired_update_version));
                                break;
                            //观看
                            case "18":
                                ARouter.getInstance().build("/po/fullvideo")
                                        .withString("extra_url", userTaskDetail.video)
                                        .withInt("extra_type", 1)
                                        .navigation();
                                break;
                            default:
                                showToastByStr(getString(R.string.po_task_expired_update_version));
                                break;
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String category, int position, int layoutId) {

            }
        };
        recyclerDay.setAdapter(dayTaskAdapter);
    }

    /**
     * 新手任务 列表
     */
    private void initNewTaskList() {
        WDContentLinearLayoutManager manager = new WDContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerNew.setHasFixedSize(true);
        recyclerNew.setItemAnimator(new DefaultItemAnimator());
        recyclerNew.setLayoutManager(manager);
        // New-user tasks follow the ad hoc rules exactly: claim only when finished with status
        // "0", and launch the action only when unfinished and status is not "0".
        newTaskAdapter = new ListSimpleAdapter<WDVipPointsSignInRsp.UserTaskDetail, String>(this, newTaskList, false, R.layout.user_item_task) {
            @Override
            public void convertItem(SuperRecyclerHolder holder, WDVipPointsSignInRsp.UserTaskDetail userTaskDetail, int position, int layoutId) {
                if (userTaskDetail == null) {
                    return;
                }
                ImageView img = holder.getViewById(R.id.img);
                TextView title = holder.getViewById(R.id.title);
                TextView normal = holder.getViewById(R.id.user_num);
                TextView vip = holder.getViewById(R.id.vip_num);
                TextView btn = holder.getViewById(R.id.btn);

                //任务说明标题
                title.setText(userTaskDetail.taskName);
                //普通用户奖励
                normal.setText("+" + userTaskDetail.commonReward);
                //会员用户奖励
                vip.setText("+" + userTaskDetail.vipReward);

                if (userTaskDetail.taskId.equals("11")) {
                    //邀请
                    img.setImageResource(R.drawable.img_task_type_1);
                    btn.setText(getString(R.string.user_to_invite));
                } else if (userTaskDetail.taskId.equals("12")) {
                    //扫码
                    img.setImageResource(R.drawable.img_task_type_2);
                    btn.setText(getString(R.string.user_to_scan));
                } else if (userTaskDetail.taskId.equals("13")) {
                    //学习
                    img.setImageResource(R.drawable.img_task_type_3);
                    btn.setText(getString(R.string.user_to_study));
                } else if (userTaskDetail.taskId.equals("14")) {
                    //请教
                    img.setImageResource(R.drawable.img_task_type_4);
                    btn.setText(getString(R.string.user_to_ask));
                } else if (userTaskDetail.taskId.equals("15")) {
                    //编辑资料
                    img.setImageResource(R.drawable.img_task_type_5);
                    btn.setText(getString(R.string.user_to_perfect));
                } else if (userTaskDetail.taskId.equals("16")) {
                    //评论
                    img.setImageResource(R.drawable.img_task_type_16);
                    btn.setText(getString(R.string.user_to_comment));
                } else if (userTaskDetail.taskId.equals("17")) {
                    //参与
                    img.setImageResource(R.drawable.img_task_type_7);
                    btn.setText(getString(R.string.user_to_participate));
                } else if (userTaskDetail.taskId.equals("18")) {
                    //观看
                    img.setImageResource(R.drawable.img_task_type_18);
                    btn.setText(getString(R.string.user_to_look));
                } else {
                    img.setImageResource(R.drawable.img_task_type_5);
                    btn.setText(getString(R.string.user_to_participate));
                }
                btn.setVisibility(View.VISIBLE);
                btn.setTextColor(ContextCompat.getColor(UserWhaleCurrencyActivity.this, R.color.clr_FF8400));
                btn.setBackground(WDCommonUtil.getShapeBackgroud("#1aFF8400", "#00000000", 20));


                //0:领取中 1:已完成  -1:进行中
                if (userTaskDetail.finishStatus) {
                    if (userTaskDetail.status.equals("-1")) {
                        btn.setVisibility(View.INVISIBLE);
                    } else if (userTaskDetail.status.equals("0")) {
                        btn.setText(getString(R.string.user_get_it));
                        btn.setBackgroundResource(R.drawable.wd_jianbian_left_ff8400_ff5323_30r);
                        btn.setTextColor(getResources().getColor(R.color.white));
                    } else if (userTaskDetail.status.equals("1")) {
                        btn.setVisibility(View.INVISIBLE);
                    }
                }

                btn.setOnClickListener(v -> {
                    if (userTaskDetail.finishStatus) {
                        //领取
                        if (userTaskDetail.status.equals("0")) {
                            trackTaskClick("PNTaskDoTaskClick", "1", userTaskDetail.taskId);
                            awaitingReward = true;
                            if (VipPermissionManager.isVIP()) {//领取
                                receiveSeaCoin(userTaskDetail.taskId, userTaskDetail.vipReward);
                            } else {
                                receiveSeaCoin(userTaskDetail.taskId, userTaskDetail.commonReward);
                            }
                        }
                    } else {
                        //执行
                        trackTaskClick("PNTaskDoTaskClick", "0", userTaskDetail.taskId);
                        if (!userTaskDetail.status.equals("0")) {
                            switch (userTaskDetail.taskId) {
                                //邀请好友-----邀请有礼
                                case "11":
                                    InviteGiftActivity.start(UserWhaleCurrencyActivity.this);
                                    break;
                                //扫码
                                case "12":
                                    startQrScan();
                                    break;
                                //学习
                                case "13":
                                    //请教
                                case "14":
                                    ARouter.getInstance().build("/po/main")
                                            .withString("extra_from_type", "in_main_type22")
                                            .navigation();
                                    finish();
                                    break;
                                //编辑资料
                                case "15":
                                    ARouter.getInstance().build("/po/useredit").navigation();
                                    break;
                                //评论google play
                                case "16":
                                    rateApp();
                                    break;
                                //参与
                                case "17":
                                    showToastByStr(getString(R.string.po_task_expired_update_version));
                                    break;
                                //观看
                                case "18":
                                    ARouter.getInstance().build("/po/fullvideo")
                                            .withString("extra_url", userTaskDetail.video)
                                            .withInt("extra_type", 1)
                                            .navigation();
                                    break;
                                default:
                                    showToastByStr(getString(R.string.po_task_expired_update_version));
                                    break;
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String category, int position, int layoutId) {
            }
        };
        recyclerNew.setAdapter(newTaskAdapter);
    }

    /**
     * 每日签到 列表
     */
    private void initSignInList() {
        // Seven columns, so the seven cells built by bindSignInData fill a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        recyclerSign.setHasFixedSize(true);
        recyclerSign.setItemAnimator(new DefaultItemAnimator());
        recyclerSign.setLayoutManager(gridLayoutManager);
        //计算宽度
        int size = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 344);
        int itemPadding = size / 6;
        signInAdapter = new ListSimpleAdapter<WDVipPointsSignInRsp.SignInBean, String>(this, signInList, false, R.layout.user_item_sgin) {
            @Override
            public void convertItem(SuperRecyclerHolder holder, WDVipPointsSignInRsp.SignInBean signInBean, int position, int layoutId) {
                if (signInBean == null) {
                    return;
                }
                View bgView = holder.getViewById(R.id.view_bg);
                ImageView img = holder.getViewById(R.id.img);
                TextView num = holder.getViewById(R.id.tv_num);
                TextView data = holder.getViewById(R.id.tv_data);

                // Each cell shows the reward with a plus sign and the date as month.day in the
                // default locale, for example 3 March as 03.05.
                num.setText("+" + signInBean.num);
                SimpleDateFormat format = new SimpleDateFormat("MM.dd", Locale.getDefault());
                data.setText(format.format(new Date(signInBean.data)));
                // Checked cells get the tinted background and signed image; unchecked ones revert
                // to grey, which matters because cells are recycled.
                if (signInBean.isSignIn) {
                    bgView.setBackground(WDCommonUtil.getShapeBackgroud("#33FC8908", "#00000000", 4));
                    img.setImageResource(R.drawable.img_whale_currency_sgin);
                    num.setTextColor(getResources().getColor(R.color.clr_FEB724));
                } else {
                    bgView.setBackgroundResource(R.drawable.wd_shape_gray_4r);
                    img.setImageResource(R.drawable.img_whale_currency);
                    num.setTextColor(getResources().getColor(R.color.clr_text_h1));
                }
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String category, int position, int layoutId) {
            }
        };
        recyclerSign.setAdapter(signInAdapter);
    }

    /**
     * 格式化商品列表
     */
    private void initCommodityList() {
        // The adapter and grid are set up on the first product page only; later pages reuse them
        // through notifyDataSetChanged on the refilled productList.
        if (commodityAdapter == null) {
            // Two columns match the two products requested per page in loadProducts.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            mRvCommodity.setLayoutManager(gridLayoutManager);
            mRvCommodity.setHasFixedSize(true);
            mRvCommodity.setItemAnimator(new DefaultItemAnimator());
            commodityAdapter = new ListSimpleAdapter<ProductPageRsp.ProductDetail, String>(this, productList, false, R.layout.user_item_commodity) {
                @Override
                public void convertItem(SuperRecyclerHolder holder, ProductPageRsp.ProductDetail productDetail, int position, int layoutId) {

                    ImageView imgCover = holder.getViewById(R.id.img_cover);
                    TextView tvTtile = holder.getViewById(R.id.tv_title);
                    TextView jingbi = holder.getViewById(R.id.tv_jingbi);
                    ImageView imgStatus = holder.getViewById(R.id.img_status);
                    View meng = holder.getViewById(R.id.v_meng);
                    // The stock badge and overlay are hidden first and shown only for stock of 0
                    // or below, resetting any state left in a recycled cell.
                    imgStatus.setVisibility(View.GONE);
                    meng.setVisibility(View.GONE);
                    if (productDetail.stock <= 0) {
                        imgStatus.setVisibility(View.VISIBLE);
                        meng.setVisibility(View.VISIBLE);
                    }
                    // The first image is used as the cover; a product with no images gives the
                    // loader an empty URL.
                    String url = "";
                    if (productDetail.image != null && productDetail.image.size() > 0) {
                        //图片地址
                        url = productDetail.image.get(0);
                    }
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(imgCover, url, R.color.clr_btn_gray));
                    //商品名称
                    tvTtile.setText(productDetail.name);
                    //海币折合
                    jingbi.setText(productDetail.discountCoin + " " + getString(R.string.user_whale_currency));

                    //跳转
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            // Product type "Practical", in any letter case, is tracked as 1 and
                            // every other type as 2. The product id, not a URL, is passed as the
                            // web view's url extra, along with the commodity-detail type.
                            int type = productDetail.type.equalsIgnoreCase("Practical") ? 1 : 2;
                            trackGoodsClick("PNTaskGoodsClick", String.valueOf(type), productDetail.id, productDetail.name);
                            ARouter.getInstance().build("/po/userwebview")
                                    .withString("wd_extra_h5_type", "type_commodity_detail")
                                    .withString("wd_extra_url", productDetail.id)
                                    .navigation();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                @Override
                public void convertHead(SuperRecyclerHolder holder, String category, int position, int layoutId) {
                }
            };
            mRvCommodity.setAdapter(commodityAdapter);
        } else {
            commodityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Google play
     */
    private void rateApp() {
        // Tries the store app's details intent for this package first, then the same intent with a
        // web details URL. Only an intent that actually launches reports task 16 through
        // postTaskFinish; if neither resolves, nothing happens.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        if (rateIntent.resolveActivity(getPackageManager()) != null)//某些手机可能没有装应用商店
        {
            startActivity(rateIntent);
            postTaskFinish("16");
        } else {
            // Reuses the same intent with web data when nothing handles the market scheme.
            rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            if (rateIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(rateIntent);
                postTaskFinish("16");
            }
        }
    }

    /**
     * @param taskId 任务id
     */
    private void postTaskFinish(String taskId) {
        // Reports completion for the logged-in user; with no network it only shows a toast. A 200
        // reply reloads the screen so the task's new status is shown, and other replies toast
        // their message. Unlike claims, this path does not touch awaitingReward.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUserTaskDoFinishTask(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                showErrorToast(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        int code = baseBean.code;
                        if (code == 200) {
                            refreshHomeData();
                        } else {
                            showErrorToast(code, baseBean.codemsg);
                        }
                        return;
                    }
                }
                showErrorToast(response.code(), response.message());
            }
        });
    }

    /**
     * 气泡
     */
    final void showWhaleAnimation(final int rewards) {
        // The counter's position in the window is passed to the dialog along with the reward as
        // text.
        int[] location = new int[2];
        mTvWhaleCurrency.getLocationInWindow(location);
        ShowAnimatorDialog showAnimatorDialog = ShowAnimatorDialog.newInstance(String.valueOf(rewards), location);
        showAnimatorDialog.setSize(-1, -1);
        showAnimatorDialog.setOutCancel(false);
        // The dialog is shown before its listener is attached, and that listener is what ends the
        // pending state after a claim or sign-in.
        showAnimatorDialog.show(getSupportFragmentManager(), "showAnimatorDialog");
        // Clears awaitingReward and starts the counter from userPoints to userPoints + rewards,
        // with 1000 passed as the third argument; for example, 120 to 125 for a reward of 5.
        // userPoints itself is not advanced, so it keeps the old value until the next
        // bindSignInData.
        showAnimatorDialog.setListener(new Executable() {
            @Override
            public void execute() {
                awaitingReward = false;
                mTvWhaleCurrency.start(userPoints, rewards + userPoints, 1000);
            }
        });
    }

    /**
     * 扫码
     */
    private void startQrScan() {
        // Builds the scanner options with the title, description and switch shown and the album
        // hidden, and with sound, crop, zoom and the double engine turned off. The options are
        // then handed to QrManager to start a scan from this activity.
        QrConfig.Builder config = new QrConfig.Builder();
        config.setDesText(getString(R.string.qr_scan_tip));
        config.setShowDes(true);
        config.setShowSwich(true);
        config.setShowTitle(true);
        config.setNeedCrop(false);
        config.setPlaySound(false);
        config.setCornerColor(Color.parseColor("#45d5e5"));
        config.setLineColor(Color.parseColor("#45d5e5"));
        config.setLineSpeed(3000);
        config.setScanType(1);
        config.setScanViewType(1);
        config.setCustombarcodeformat(13);
        config.setIsOnlyCenter(false);
        config.setAutoZoom(false);
        config.setTitleText(getString(R.string.qr_qr_name));
        config.setTitleBackgroudColor(Color.parseColor("#00ffffff"));
        config.setTitleTextColor(Color.parseColor("#ffffff"));
        config.setShowZoom(false);
        config.setFingerZoom(false);
        config.setDoubleEngine(false);
        config.setLooperScan(false);
        config.setScreenOrientation(1);
        config.setOpenAlbumText("选择要识别的图片");
        config.setShowAlbum(false);
        QrConfig options = config.create();
        QrManager.getInstance().init(options).startScan(UserWhaleCurrencyActivity.this, result -> {
        });
    }

    /**
     * 领取
     */
    private void receiveSeaCoin(String taskId, String reward) {
        // With no network the pending flag is cleared here, because no callback will run to clear
        // it.
        if (!WDCommonUtil.checkNetwork()) {
            awaitingReward = false;
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // The reward string travels with the callback rather than coming from the reply, and
        // becomes the animation amount once the server accepts the claim.
        WDMainHttp.getInstance().postUserTaskDoReceiveSeaCoin(params, new ReceiveCoinCallback(this, reward));
    }

    /**
     * ButterKnife routes clicks on these six views here; the counter and its tips text both open
     * UserCurrencyListActivity.
     */
    @OnClick({R2.id.img_back, R2.id.tv_whale_currency,
            R2.id.tv_whale_currency_tips, R2.id.tv_sign_in,
            R2.id.tv_to_open, R2.id.tv_commodity_more})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {//返回
            finish();
        } else if (id == R.id.tv_whale_currency || id == R.id.tv_whale_currency_tips) {//海币
            // Each branch records its own event name through setSensorDataOne before acting, and
            // the view click also goes to the auto-track helper at the end.
            setSensorDataOne("PNTaskGoldCoinClick");
            UserCurrencyListActivity.start(this);
        } else if (id == R.id.tv_sign_in) {//签到
            setSensorDataOne("PNTaskCheckinClick");
            // Raised before the request so that a reload in postSignIn's success path cannot reset
            // the counter before the dialog's listener runs.
            awaitingReward = true;
            postSignIn();
        } else if (id == R.id.tv_to_open) {//开通vip
            setSensorDataOne("PNTaskVIPClick");
            // Opens the membership route; the banner holding this button is hidden for VIP users
            // in initView.
            ARouter.getInstance().build("/user/member")
                    .navigation();
        } else if (id == R.id.tv_commodity_more) {//商品更多
            setSensorDataOne("PNTaskMoreGoodsClick");
            // The more-products button opens the web view with the gold-shop type and no URL
            // extra.
            ARouter.getInstance().build("/po/userwebview")
                    .withString("wd_extra_h5_type", "type_gold_shop")
                    .navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 签到
     */
    private void postSignIn() {
        if (!WDCommonUtil.checkNetwork()) {
            awaitingReward = false;
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("channel", "N");
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postPointsSignIn(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                // A transport failure clears the pending flag and shows the generic
                // network-failure text.
                awaitingReward = false;
                showErrorToast(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        int code = baseBean.code;
                        if (code == 200) {
                            // A reply that arrives while the activity is finishing stops here,
                            // without the dialog.
                            if (isFinishingActivity()) {
                                return;
                            }
                            // The animation baseline is re-read from what the counter currently
                            // shows, so the count starts from the displayed number; an empty
                            // counter keeps the previous userPoints.
                            if (!TextUtils.isEmpty(mTvWhaleCurrency.getText().toString().trim())) {
                                userPoints = Integer.parseInt(mTvWhaleCurrency.getText().toString().trim());
                            }
                            // Order matters. The animation uses lastSignInReward from the load
                            // before the click, and a reload that lands before the dialog's
                            // listener runs refreshes the strip and tasks but leaves the counter
                            // alone. PointsData(true) is posted on the bus for other subscribers.
                            showWhaleAnimation(lastSignInReward);
                            OttoBus.getInstance().post(new PointsData(true));
                            loadHomePage();
                        } else {
                            awaitingReward = false;
                            showErrorToast(code, baseBean.codemsg);
                        }
                        return;
                    }
                }
                // Unsuccessful responses and empty bodies end the pending state and toast the HTTP
                // response message.
                awaitingReward = false;
                showErrorToast(response.code(), response.message());
            }
        });
    }

    /**
     * 数据错误弹窗
     */
    final void showErrorToast(int code, String Msg) {
        showToastByStr(Msg);
    }

    /**
     * 加载商品
     */
    private void loadProducts() {
        // Without network the products are skipped silently, unlike the home-page load, which
        // shows a toast.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // 一页两个
        params.put("ps", "2");
        // Always requests page 1, so the grid shows only the first two products; the more-products
        // button opens the shop web view.
        params.put("pn", String.valueOf(1));
        // Uses a plain Retrofit Callback rather than WDBaseCallback and guards its toasts with
        // showToastIfAlive; a 200 body goes to bindProductPage, which checks for finishing itself.
        WDMainHttp.getInstance().postProductPage(params, new Callback<ProductPageRsp>() {
            @Override
            public void onFailure(Call<ProductPageRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postProductPage onFailure:", t);
                // Failures show the WDCommonUtil.getRequestTimeoutTips() text instead of the
                // network-failure string used elsewhere.
                showToastIfAlive(-1, WDCommonUtil.getRequestTimeoutTips());
            }

            @Override
            public void onResponse(Call<ProductPageRsp> call, Response<ProductPageRsp> response) {
                if (response.isSuccessful()) {
                    ProductPageRsp body = response.body();
                    if (body != null) {
                        int code = body.code;
                        if (code == 200) {
                            bindProductPage(body.result);
                        } else {
                            showToastIfAlive(code, body.codemsg);
                        }
                        return;
                    }
                }
                showToastIfAlive(response.code(), response.message());
            }
        });
    }

    /**
     * 加载签到,任务 列表
     */
    private void loadHomePage() {
        // Without network it toasts and returns, so the counter, strip and tasks keep their last
        // values. A 200 body's result goes to bindSignInData even when null, which then shows a
        // zero counter unless a reward is pending.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("channel", "N");
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postVipPointsHomePage(params, new WDBaseCallback<WDVipPointsSignInRsp>() {
            @Override
            public void onFailureResult(Call<WDVipPointsSignInRsp> call, Throwable t) {
                // Failures log and toast but leave every list as it was.
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                showErrorToast(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<WDVipPointsSignInRsp> call, Response<WDVipPointsSignInRsp> response) {
                if (response.isSuccessful()) {
                    WDVipPointsSignInRsp body = response.body();
                    if (body != null) {
                        int code = body.code;
                        if (code == 200) {
                            bindSignInData(body.result);
                        } else {
                            showErrorToast(code, body.codemsg);
                        }
                        return;
                    }
                }
                showErrorToast(response.code(), response.message());
            }
        });
    }

    /**
     * 页面进程中显示错误弹窗
     */
    private void showToastIfAlive(int code, String codemsg) {
        // Replies can arrive after the user leaves, so toasts are dropped once the activity is
        // finishing.
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(codemsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is content view, then ButterKnife binding, then initView: binding needs the
        // inflated layout, and initView uses the bound views.
        setContentView(R.layout.user_activity_whale_currency);
        ButterKnife.bind(this);
        // This immersive status bar is why initToolbar adds the status bar height as a top margin.
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so returning from a task screen, the store or
        // the shop reloads the points and tasks, and the products when enabled.
        refreshHomeData();
    }


    /**
     * Opens this screen from any activity with a plain explicit intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserWhaleCurrencyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 埋点
     */
    private static JoinPoint.StaticPart joinPointOne;

    static {
        // Runs once at class load to build the static join-point parts used by the three tracking
        // methods.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // joinPointTwo and joinPointThree are declared later in the file without initializers, so
        // the values assigned here survive. Adding an initializer to those declarations would
        // reset them after this runs, because static initializers run in textual order.
        Factory factory = new Factory("UserWhaleCurrencyActivity.java", UserWhaleCurrencyActivity.class);
        joinPointOne = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.user.vip.UserWhaleCurrencyActivity", "java.lang.String", "click", "", "void"), 1265);
        joinPointTwo = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataTwo", "com.calvolio.andr.user.vip.UserWhaleCurrencyActivity", "java.lang.String:java.lang.String:java.lang.String:java.lang.String", "click:type:goodsId:name", "", "void"), 1268);
        joinPointThree = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataThree", "com.calvolio.andr.user.vip.UserWhaleCurrencyActivity", "java.lang.String:java.lang.String:java.lang.String", "click:type:taskId", "", "void"), 1271);
    }

    /**
     * Wraps the click name in a join point for this object and passes it to the AspectUtils
     * aspect; any Throwable from the aspect is rethrown unchanged.
     */
    private void setSensorDataOne(String click) {
        try {
            JoinPoint makeJP = Factory.makeJP(joinPointOne, this, this, click);
            AspectUtils.aspectOf().onUserWhaleCurrencyActivityOne(makeJP);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static JoinPoint.StaticPart joinPointTwo;

    private void trackGoodsClick(String click, String type, String goodsId, String name) {
        try {
            // Arguments go in as an array in the order click, type, goodsId, name, matching the
            // parameter names in joinPointTwo's signature.
            JoinPoint makeJP = Factory.makeJP(joinPointTwo, this, this, new Object[]{click, type, goodsId, name});
            AspectUtils.aspectOf().onUserWhaleCurrencyActivityTwo(makeJP);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static JoinPoint.StaticPart joinPointThree;

    /**
     * 任务的点击事件，用于埋点
     * type: 0 执行任务，1 领取奖励
     */
    private void trackTaskClick(String click, String type, String taskId) {
        try {
            // The array order click, type, taskId matches the parameter names in joinPointThree's
            // signature.
            JoinPoint makeJP = Factory.makeJP(joinPointThree, this, this, new Object[]{click, type, taskId});
            AspectUtils.aspectOf().onUserWhaleCurrencyActivityThree(makeJP);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * 原样抛出异常，无需声明受检异常
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is. Callers
        // write throw rethrow(e) with T inferred as RuntimeException, which lets checked
        // exceptions pass without a throws clause while the compiler still sees the catch block
        // end in a throw.
        throw (T) thrown;
    }
}
