/*
 * Shows one book's detail screen: cover, publisher, recent providers, a study-plan toggle and a
 * tab pager with one tab per resource type that has content. onCreate binds views, reads the book
 * id, styles the app bar, then fires three independent requests. The detail request fills the
 * header through bindBookView, and the simple-detail request drives applyBookDetail, which
 * rebuilds resourceTypes and the pager. Both responses write the shared bookView field, so
 * whichever arrives last wins. Plan add and remove requests flip the button set and post a refresh
 * event on OttoBus, and failures go through showRequestError.
 */
package com.calvolio.andr.quiz.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.WDAppBarStateChangeListener;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookSimpleDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.MainStudyData;
import com.calvolio.andr.corelib.utils.VipPermissionManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;
import com.calvolio.andr.scanjy.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ARouter opens this screen for this path and passes the book id in the "id" extra that onCreate
 * reads.
 */
@Route(path = "/quiz/bookdetail")
public class QuizBookDetailsV2Activity extends QuizBaseActivity {

    @BindView(R2.id.ctbar)
    CoordinatorLayout mCoordinator;
    @BindView(R2.id.appbar)
    AppBarLayout mAppbarLayout;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.iv_back)
    ImageView mIvBack;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.iv_book_img)
    ImageView mIvBookImg;
    @BindView(R2.id.tv_book_name)
    TextView mTvBookName;
    @BindView(R2.id.tv_publisher_name)
    TextView mTvPublisherName;
    @BindView(R2.id.tv_price)
    TextView mTvPrice;
    @BindView(R2.id.tv_exit_plan)
    TextView mTvExitPlan;
    @BindView(R2.id.tv_add_plan)
    TextView mTvAddPlan;
    @BindView(R2.id.iv_serverimage_1)
    WDCircleImageView mIvServerImg1;
    @BindView(R2.id.iv_serverimage_2)
    WDCircleImageView mIvServerImg2;
    @BindView(R2.id.iv_serverimage_3)
    WDCircleImageView mIvServerImg3;
    @BindView(R2.id.tv_provider_num)
    TextView mTvProviderNum;
    @BindView(R2.id.tv_total_provider_num)
    TextView mTvTotalProviderNum;
    @BindView(R2.id.fl_tab_title)
    FrameLayout mFlTabTitle;
    @BindView(R2.id.ll_post_question)
    LinearLayout mLlPostQuestion;
    @BindView(R2.id.tv_post_question)
    TextView mTvPostQuestion;
    @BindView(R2.id.ll_match_now)
    LinearLayout mLlMatchNow;
    @BindView(R2.id.tv_match_now)
    TextView mTvMatchNow;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;

    @BindView(R2.id.tv_match_popcoin)
    TextView mTvMatchPopcoin;

    @BindView(R2.id.ll_btns)
    LinearLayout mLlBtns;

    /**
     * Set by ARouter injection and again directly in onCreate. It is sent as id or bookId in every
     * book request and to launched screens. A null or empty value stops the simple-detail request
     * and a null value stops the plan requests, but loadBookDetails sends it as is.
     */
    @Autowired(name = "id")
    String bookId;
    /**
     * Last book received from either detail request, null until one arrives. onClick's match-now
     * branch reads its name, so that branch relies on a detail response having been stored.
     */
    private BookDetailRsp.BookViewBean bookView;

    /**
     * Resource types with at least one resource, in server order. applyBookDetail rebuilds it, and
     * TabPagerAdapter reads it for both titles and fragments, so it must not change while an
     * adapter built from it is attached.
     */
    private List<String> resourceTypes = new ArrayList<>();

    /**
     * Tab selected after each pager rebuild; it stays 0 here, so the first tab is shown.
     */
    private int tabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_book_details_v2);
        // Views must be bound before initView touches mToolbar and mAppbarLayout.
        ButterKnife.bind(this);

        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Injection already fills bookId from "id"; the direct read below sets the same extra
        // again.
        ARouter.getInstance().inject(this);
        if (getIntent() != null) {
            bookId = getIntent().getStringExtra("id");
            String type = getIntent().getStringExtra("extra_intype");
            // A missing or empty extra_intype reports status 0, and any other value reports 1.
            if (TextUtils.isEmpty(type)) {
                recordEvent("PNBookDetailView", "0");
            } else {
                recordEvent("PNBookDetailView", "1");
            }
        }
        initView();
        loadData();
    }

    private void initView() {
        setupAppBar();
    }

    /**
     * The three requests run independently and may complete in any order, so applyBookDetail and
     * bindBookView each work on their own.
     */
    private void loadData() {
        loadBookDetails();
        loadBookSimpleDetail();
        loadMatchPopcoin();
    }

    private void setupAppBar() {
        // From Lollipop on, the toolbar's top margin equals the status bar height so it sits below
        // the immersive status bar; older versions use a fixed 48 pixels, since setMargins takes
        // pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The cast requires the toolbar's parent to be a CollapsingToolbarLayout; its
            // LayoutParams extend FrameLayout's.
            FrameLayout.LayoutParams mlp
                    = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            mlp.setMargins(0, getStatusBarHeight(), 0, 0);
            mToolbar.setLayoutParams(mlp);
        } else {
            FrameLayout.LayoutParams mlp
                    = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            mlp.setMargins(0, 48, 0, 0);
            mToolbar.setLayoutParams(mlp);
        }
        // Restyles the header only at the fully expanded and fully collapsed states; any other
        // state leaves the last applied styling in place.
        mAppbarLayout.addOnOffsetChangedListener(new WDAppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, WDAppBarStateChangeListener.State state) {
                if (state == WDAppBarStateChangeListener.State.EXPANDED) {
                    // Expanded: a white back icon and title on the main color, with a rounded-top
                    // tab header, and the status bar call receives false.
                    mIvBack.setImageResource(R.drawable.wd_navbar_back_white);
                    mTvTitle.setTextColor(getResources().getColor(R.color.white));

                    mFlTabTitle.setBackgroundResource(R.drawable.wd_shape_white_top_30r);
                    mAppbarLayout.setBackgroundResource(R.color.clr_main);

                    StatusBarUtil.setImmersiveStatusBar(QuizBookDetailsV2Activity.this, false);
                } else if (state == WDAppBarStateChangeListener.State.COLLAPSED) {
                    // Collapsed: dark icon and title on a white bar and tab header, and the status
                    // bar call receives true again, as in onCreate.
                    mIvBack.setImageResource(R.drawable.wd_navbar_back_black);
                    mTvTitle.setTextColor(getResources().getColor(R.color.clr_text_h1));

                    mFlTabTitle.setBackgroundResource(R.color.white);
                    mAppbarLayout.setBackgroundResource(R.color.white);

                    StatusBarUtil.setImmersiveStatusBar(QuizBookDetailsV2Activity.this, true);
                }
            }
        });
    }


    private void setupViewPager() {
        // A fresh adapter copies resourceTypes into its titles, so the pager must be rebuilt after
        // every change to that list.
        TabPagerAdapter mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The limit equals the tab count, so each tab's fragment stays alive once created instead
        // of being destroyed when swiped away.
        mViewPager.setOffscreenPageLimit(mTabPagerAdapter.getCount());
        mViewPager.setAdapter(mTabPagerAdapter);
        // The tabs take their labels from the adapter's page titles.
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(tabIndex);
    }

    private void applyBookDetail() {
        // A response can arrive after the screen has started closing; views are not touched then.
        if (isFinishingActivity()) {
            return;
        }

        if (bookView == null) {
            return;
        }

        // Example: statistics (A, 3), (B, 0), (C, 2) leave resourceTypes as [A, C], which gives
        // two tabs.
        resourceTypes.clear();
        if (bookView.statisticsView != null && bookView.statisticsView.resourceStatisticsViews != null && bookView.statisticsView.resourceStatisticsViews.size() > 0) {
            for (int i = 0; i < bookView.statisticsView.resourceStatisticsViews.size(); i++) {
                if (bookView.statisticsView.resourceStatisticsViews.get(i).resourceNum > 0) {
                    resourceTypes.add(bookView.statisticsView.resourceStatisticsViews.get(i).resourceType);
                }
            }
        }

        // A userAddPlanFlag of 1 shows the in-plan buttons, and any other value shows only the add
        // button.
        updatePlanButtons(1 == bookView.userExtra.userAddPlanFlag);
        setupViewPager();
    }

    private void loadBookSimpleDetail() {
        // check network
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // An empty id skips the request without a toast, unlike a missing network.
        if (TextUtils.isEmpty(bookId)) {
            return;
        }

        // body
        Map<String, String> mapValue = new HashMap<>();
        mapValue.put("userId", WDApplication.getInstance().getLoginUserId());
        mapValue.put("id", bookId);
        WDMainHttp.getInstance().postBookChapterDerectoryDetail(mapValue, new WDBaseCallback<BookSimpleDetailRsp>() {
            @Override
            public void onResponseResult(Call<BookSimpleDetailRsp> call, Response<BookSimpleDetailRsp> response) {
                // progressdialog dismiss
                WDProgressDialogLoading.dismissDialog();
                // An HTTP success with a body ends in one of two branches and returns. An HTTP
                // failure or an empty body falls through to report the HTTP code and message.
                if (response.isSuccessful()) {
                    BookSimpleDetailRsp result = response.body();
                    if (result != null) {
                        // result data
                        int code = result.code;
                        if (code == 200) {
                            // A result without bookView sets the field to null, and
                            // applyBookDetail then returns without touching the tabs or buttons.
                            bookView = result.result == null ? null : result.result.bookView;
                            applyBookDetail();
                        } else {
                            showRequestError(code, result.codemsg);
                        }
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<BookSimpleDetailRsp> call, Throwable throwable) {
                // progressdialog dismiss
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", throwable);
                // toast network onFailure
                showRequestError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * Fetches full detail for the header. It uses a plain Retrofit Callback: a non-200 code shows
     * the server message, but an HTTP failure or empty body shows nothing.
     */
    private void loadBookDetails() {
        // check network
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // body
        Map<String, String> mapValue = new HashMap<String, String>();
        mapValue.put("userId", WDApplication.getInstance().getLoginUserId());
        mapValue.put("id", bookId);
        WDMainHttp.getInstance().postBookDetails(mapValue, new Callback<BookDetailRsp>() {
            @Override
            public void onResponse(Call<BookDetailRsp> call, Response<BookDetailRsp> response) {
                // progressdialog dismiss
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    BookDetailRsp result = response.body();
                    if (result != null) {
                        // result data
                        int code = result.code;
                        if (code == 200) {
                            if (result.result != null) {
                                // A null bookView is ignored by bindBookView, so an earlier stored
                                // book stays.
                                bindBookView(result.result.bookView);
                            }
                        } else {
                            showRequestError(code, result.codemsg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BookDetailRsp> call, Throwable throwable) {
                // progressdialog dismiss
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", throwable);
                // toast network onFailure
                showRequestError(-1, getString(R.string.wd_network_onfailure));

            }
        });
    }

    /**
     * Asks the server to remove the book from the user's plan, showing the loading dialog until
     * either callback dismisses it.
     */
    private void removeFromPlan() {
        //check network
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // Only null stops the call here; an empty string is still sent.
        if (bookId == null) {
            return;
        }

        // progressdialog show
        WDProgressDialogLoading.createDialog(this).show();
        // request body
        Map<String, String> mapValue = new HashMap<>();
        mapValue.put("userId", WDApplication.getInstance().getLoginUserId());
        mapValue.put("bookId", bookId);
        WDMainHttp.getInstance().postBookRemovePlan(mapValue, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // progressdialog dismiss
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava result = response.body();
                    if (result != null) {
                        int code = result.code;
                        if (code == 200) {
                            // Checked only on the success path, since showRequestError makes its
                            // own check.
                            if (isFinishingActivity()) {
                                return;
                            }
                            updatePlanButtons(false);

                            // Other subscribers on the shared bus get a refresh request after the
                            // plan changes.
                            MainStudyData data = new MainStudyData();
                            data.refresh = true;
                            OttoBus.getInstance().post(data);
                        } else {
                            showRequestError(code, result.codemsg);
                        }
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable throwable) {
                // progressdialog dismiss
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", throwable);
                // toast network onFailure
                showRequestError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * Mirrors removeFromPlan with the add endpoint, and on success switches to the in-plan
     * buttons.
     */
    private void addToPlan() {
        //check network
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        if (bookId == null) {
            return;
        }

        // progressdialog show
        WDProgressDialogLoading.createDialog(this).show();
        // request body
        Map<String, String> mapValue = new HashMap<>();
        mapValue.put("userId", WDApplication.getInstance().getLoginUserId());
        mapValue.put("bookId", bookId);
        WDMainHttp.getInstance().postBookStudyAddPlan(mapValue, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // progressdialog dismiss
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava result = response.body();
                    if (result != null) {
                        int code = result.code;
                        if (code == 200) {
                            if (isFinishingActivity()) {
                                return;
                            }
                            // Shows the exit, post-question and match-now buttons now that the
                            // book is in the plan.
                            updatePlanButtons(true);

                            MainStudyData data = new MainStudyData();
                            data.refresh = true;
                            OttoBus.getInstance().post(data);
                        } else {
                            showRequestError(code, result.codemsg);
                        }
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable throwable) {
                // progressdialog dismiss
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", throwable);
                // toast network onFailure
                showRequestError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * Fetches the minimum service price shown near match now. It sends an empty body and stays
     * silent on a missing network, errors and failures, leaving the label as the layout defines
     * it.
     */
    private void loadMatchPopcoin() {
        //check network
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        // request body
        HashMap<String, String> mapValue = new HashMap<String, String>();
        WDMainHttp.getInstance().postEarthCardTag(mapValue, new WDBaseCallback<EarthCardTagRsp>() {
            @Override
            public void onResponseResult(Call<EarthCardTagRsp> call, Response<EarthCardTagRsp> response) {
                if (response.isSuccessful()) {
                    EarthCardTagRsp result = response.body();
                    if (result != null) {
                        // result ok
                        if (result.code == 200) {
                            if (isFinishingActivity()) {
                                return;
                            }
                            mTvMatchPopcoin.setVisibility(View.VISIBLE);
                            // The price fills the format string's placeholder, and the coin unit,
                            // a slash and the minutes unit are appended. For example, a price of 5
                            // gives the formatted text, then the coin word, "/" and the minutes
                            // word.
                            mTvMatchPopcoin.setText(getString(R.string.qz_dizhi_popcpon_time_x, result.result.minServiceLevelPrice) + getString(R.string.popcoin) + "/" + getString(R.string.wd_minutes));
                        }
                    }
                }
            }

            @Override
            public void onFailureResult(Call<EarthCardTagRsp> call, Throwable throwable) {
                WDL.e(WDBaseActivity.WD_TAG, "postEarthCardTag onFailure:", throwable);
            }

        });
    }

    /**
     * One handler serves all five bound views. SensorsData's click tracking runs after every
     * branch, including after finish().
     */
    @SensorsDataInstrumented
    @OnClick({R2.id.iv_back, R2.id.tv_exit_plan, R2.id.tv_add_plan, R2.id.ll_post_question, R2.id.ll_match_now})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_exit_plan) {
            recordEvent("PNBookSenceJoinClick", "1");
            removeFromPlan();
        } else if (v.getId() == R.id.tv_add_plan) {
            recordEvent("PNBookSenceJoinClick", "0");
            addToPlan();
        } else if (v.getId() == R.id.ll_post_question) {
            setSensorDataOne("PNBookAysnQuClick");
            // Opens question posting tied to this book, with null as the middle argument.
            QuizPostQuizV2Activity.launch(this, null, bookId);
        } else if (v.getId() == R.id.ll_match_now) {
            setSensorDataOne("PNBookQuClick");
            // A user who needs the ASK permission but is not VIP goes to the membership screen.
            // Everyone else goes to matching with the book id and the book name after a leading #;
            // for example, the name Algebra gives #Algebra.
            if (VipPermissionManager.getTypePermission("ASK") && !VipPermissionManager.isVIP()) {
                ARouter.getInstance().build("/user/member").navigation();
            } else {
                String tagList = "#" + bookView.name;
                ARouter.getInstance().build("/server/matchbook").withString("extra_book_id", bookId).withString("extra_book_info", tagList).navigation();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Switches between two button sets. In the plan, add is hidden and exit, post question and
     * match now are shown; out of the plan, only add is shown.
     */
    private void updatePlanButtons(boolean inPlan) {
        if (inPlan) {
            mTvAddPlan.setVisibility(View.GONE);
            mTvExitPlan.setVisibility(View.VISIBLE);
            mLlPostQuestion.setVisibility(View.VISIBLE);
            mLlMatchNow.setVisibility(View.VISIBLE);
        } else {
            mTvAddPlan.setVisibility(View.VISIBLE);
            mTvExitPlan.setVisibility(View.GONE);
            mLlPostQuestion.setVisibility(View.GONE);
            mLlMatchNow.setVisibility(View.GONE);
        }
    }

    /**
     * The code argument is not used: msg alone picks the toast, with the generic failure text when
     * msg is null or empty. Nothing is shown once the activity is finishing.
     */
    private void showRequestError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Fills the header from a full detail response and stores the book in the shared field; a null
     * argument changes nothing.
     */
    private void bindBookView(BookDetailRsp.BookViewBean bookView) {
        if (bookView != null) {
            this.bookView = bookView;
            // Loads the cover into the header image, passing 20 as given.
            WDCommonUtil.showImage(mIvBookImg, this.bookView.cover, 20);
            mTvBookName.setText(bookView.name);
            if (bookView.publisherView != null) {
                mTvPublisherName.setText(bookView.publisherView.name);
            }
            if (bookView.statisticsView != null) {
                // When there are providers, each of the three avatar slots is either loaded from
                // lastProviderViews in order or hidden; for example, two entries load slots one
                // and two and hide slot three.
                if (bookView.statisticsView.providerNum > 0) {
                    if (bookView.statisticsView.lastProviderViews.size() >= 1) {
                        WDCommonUtil.getUPic(WDApplication.getApp(),
                                bookView.statisticsView.lastProviderViews.get(0).userAvatar,
                                mIvServerImg1);
                    } else {
                        mIvServerImg1.setVisibility(View.GONE);
                    }
                    if (bookView.statisticsView.lastProviderViews.size() >= 2) {
                        WDCommonUtil.getUPic(WDApplication.getApp(),
                                bookView.statisticsView.lastProviderViews.get(1).userAvatar,
                                mIvServerImg2);
                    } else {
                        mIvServerImg2.setVisibility(View.GONE);
                    }
                    if (bookView.statisticsView.lastProviderViews.size() >= 3) {
                        WDCommonUtil.getUPic(WDApplication.getApp(),
                                bookView.statisticsView.lastProviderViews.get(2).userAvatar,
                                mIvServerImg3);
                    } else {
                        mIvServerImg3.setVisibility(View.GONE);
                    }
                } else {
                    // With no providers, slot one is made visible and the other two are hidden.
                    mIvServerImg1.setVisibility(View.VISIBLE);
                    mIvServerImg2.setVisibility(View.GONE);
                    mIvServerImg3.setVisibility(View.GONE);
                }

                // A providerNum of 5 shows "+5" here and is also substituted as "5" into the
                // total-count string.
                mTvProviderNum.setText(String.format("+%s", bookView.statisticsView.providerNum));
                mTvTotalProviderNum.setText(String.format(getResources().getString(R.string.total_x_provider_num), String.valueOf(bookView.statisticsView.providerNum)));
            }
        }
    }

    /**
     * Pages one QuizSceneV2Fragment per entry in resourceTypes. Titles are copied at construction
     * while getItem reads the live list, so the two stay aligned only while the list is unchanged.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            if (titles != null && titles.size() > 0) {
                titles.clear();
            }
            for (int i = 0; i < resourceTypes.size(); i++) {
                // Each resource type becomes a tab title through QuizTypeHelper.
                titles.add(QuizTypeHelper.getTitle(resourceTypes.get(i), QuizBookDetailsV2Activity.this));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a fragment only when none exists for the position;
            // each one gets its resource type and the book id.
            return QuizSceneV2Fragment.newInstance(resourceTypes.get(position), bookId);
        }

        @Override
        public int getCount() {
            // The count comes from the titles copied at construction, not from the live list.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Launches the screen directly, using the same "id" extra that ARouter injection and onCreate
     * read.
     */
    public static void start(Activity activity, String bookId) {
        Intent starter = new Intent(activity, QuizBookDetailsV2Activity.class);
        starter.putExtra("id", bookId);
        activity.startActivity(starter);
    }

    private void recordEvent(String event, String status) {
    }

    /**
     * Describes setSensorDataOne's execution for the aspect; the static initializer sets it when
     * the class loads, before any call.
     */
    private static JoinPoint.StaticPart joinPointSetSensorData;

    // Woven method-execution join point; the tracking itself is done by the aspect
    private void setSensorDataOne(String click) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointSetSensorData, this, this, click);
            // The click name travels inside the join point, and any Throwable from the aspect,
            // checked or not, propagates unchanged through sneakyThrow.
            AspectUtils.aspectOf().onQuizBookDetailsV2ActivityOne(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static {
        // Runs once when the class is initialised, so the static part exists before
        // setSensorDataOne can build a join point from it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("QuizBookDetailsV2Activity.java", QuizBookDetailsV2Activity.class);
        // The signature records the method name, the declaring class, one String parameter named
        // click and a void return, so the aspect can match and report the call.
        joinPointSetSensorData = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.quiz.book.QuizBookDetailsV2Activity",
                        "java.lang.String", "click", "", "void"), 616);
    }

    /**
     * Rethrows any Throwable without declaring it: because of erasure, the cast to T is not
     * checked at runtime, so the original exception escapes. The RuntimeException return type lets
     * callers write throw sneakyThrow(...), but the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
