/*
 * Shows the signed-in user's current study book, its resources grouped by type, and a list of
 * recommended books when the user has no plan. loadData is the entry point. It starts the
 * pull-to-refresh spinner, requests the plan list, may show the scan guide, and refreshes the
 * sign-in label. applyBookList then makes the first plan book current, builds one tab per resource
 * type that has resources, and loads that type's sections into sceneList. SectionAdapter and
 * UnitAdapter render sceneList and call back into loadSectionChildren and openStudyActivity,
 * reading the shared bookId, bookLanguage, resourceTypes and tabIndex. Otto events trigger reloads
 * or mark an item learned in place. lazyLoad guarantees initView runs before the first loadData.
 */
package com.calvolio.andr.scanjy.activity.mainstudy;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseLazyFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.common.WDCustomDialogFrg;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceChildDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookListPageRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookListRsp;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.signin.WDVipPointsSignInRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.MainStudyData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.PointsData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.QuizSenceData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.VipData;
import com.calvolio.andr.corelib.utils.QrManager;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMeasureUtils;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.guide.NewbieGuide;
import com.calvolio.andr.corelib.widget.guide.core.Controller;
import com.calvolio.andr.corelib.widget.guide.listener.OnGuideChangedListener;
import com.calvolio.andr.corelib.widget.guide.listener.OnLayoutInflatedListener;
import com.calvolio.andr.corelib.widget.guide.model.GuidePage;
import com.calvolio.andr.corelib.widget.guide.model.HighLight;
import com.calvolio.andr.corelib.widget.guide.model.HighlightOptions;
import com.calvolio.andr.corelib.widget.guide.model.RelativeGuide;
import com.calvolio.andr.quiz.book.QuizBookDetailsActivity;
import com.calvolio.andr.quiz.book.QuizSwitchBookListFrgment;
import com.calvolio.andr.quiz.book.QuizTotalBookSceneActivity;
import com.calvolio.andr.quiz.book.QuizTypeHelper;
import com.calvolio.andr.quiz.course.QuizExpressionActivity;
import com.calvolio.andr.quiz.course.QuizFantingV2Activity;
import com.calvolio.andr.quiz.course.QuizSceneTalkActivity;
import com.calvolio.andr.quiz.course.QuizTestActivity;
import com.calvolio.andr.quiz.course.dictation.QuizDictationActivity;
import com.calvolio.andr.quiz.course.interestlearn.QuizInterestLearnActivity;
import com.calvolio.andr.quiz.course.jingting.QuizJingTingActivity;
import com.calvolio.andr.quiz.course.recitation.QuizRecitationActivity;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.main.MainActivity;
import com.calvolio.andr.scanjy.activity.mainguidev2.PoGuideScanActivity;
import com.calvolio.andr.scanjy.activity.setting.PoCouponAdapter;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.user.vip.UserWhaleCurrencyActivity;
import com.calvolio.rongcloud.entity.WDMsgContentSysInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registered as its own SwipeRefreshLayout listener, so a pull-down gesture reruns loadData
 * through onRefresh.
 */
@Deprecated
public class MainStudyFragment extends WDBaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rela_top)
    RelativeLayout mRelaTop;
    @BindView(R.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.rela_toolbar)
    RelativeLayout mRelaToolbar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.rv_book)
    RecyclerView mRvBook;
    @BindView(R.id.tv_book_empty)
    TextView mTvBookEmpty;
    @BindView(R.id.tv_book_tips)
    TextView mTvBookTips;
    @BindView(R.id.tv_go_scan)
    TextView mTvGoScan;
    @BindView(R.id.tv_last_study_tips)
    TextView mTvLastStudyTips;
    @BindView(R.id.tv_last_study_more)
    TextView mTvLastStudyMore;
    @BindView(R.id.img_study_cover)
    ImageView mImgStudyCover;
    @BindView(R.id.tv_study_title)
    TextView mTvStudyTitle;
    @BindView(R.id.tv_study_today_dur)
    TextView mTvStudyTodayDur;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.rela_last_study)
    RelativeLayout mRelaLastStudy;
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.rv_scene)
    RecyclerView mRvScene;
    @BindView(R.id.v_line_scene)
    View mVLineScene;
    @BindView(R.id.tv_scene_more)
    TextView mTvSceneMore;
    @BindView(R.id.tv_check)
    TextView mTvCheck;
    /**
     * Position of the selected tab, used as an index into resourceTypes by this class and by
     * SectionAdapter. It changes only in onTabSelected.
     */
    int tabIndex;
    /**
     * Id of the current plan book. It is set from the first plan entry or from the book-switch
     * picker, and is sent with every section request and study launch. loadSectionChildren does
     * nothing while it is empty.
     */
    private String bookId;
    /**
     * Language of the current book, passed only to the study activities whose launch methods
     * accept it.
     */
    private String bookLanguage;
    /**
     * Backing list of bookAdapter. It is cleared and refilled in place, so the adapter keeps
     * seeing the same list object.
     */
    private List<BookDetailRsp.BookViewBean> bookList = new ArrayList<>();
    private ListSimpleAdapter<BookDetailRsp.BookViewBean, String> bookAdapter;
    /**
     * Package-private so SectionAdapter can call notifyItemChanged on it after toggling a row.
     */
    ListSimpleAdapter<BookChapterResourceDetailRsp.SimpleSectionBean, String> sceneAdapter;
    /**
     * Resource type codes of the current book that have at least one resource, in server order.
     * Tab position i shows resourceTypes.get(i). The list is cleared on every plan load.
     */
    List<String> resourceTypes = new ArrayList<>();
    /**
     * Sections per resource type for the current book, keyed by type code. The first result for a
     * type is kept, and the whole map is cleared when a new plan list arrives.
     */
    private Map<String, List<BookChapterResourceDetailRsp.SimpleSectionBean>> sectionCache = new HashMap<>();
    /**
     * List shown by sceneAdapter. Only its contents are replaced, never the reference, because the
     * adapter was built over this object.
     */
    private List<BookChapterResourceDetailRsp.SimpleSectionBean> sceneList = new ArrayList<>();
    Unbinder unbinder;
    /**
     * Kept as a field so onDestroyView can dismiss the coupon dialog if it is still open.
     */
    WDCustomDialogFrg couponDialog;
    WDCustomDialogFrg vipDialog;

    /**
     * Runs once, from lazyLoad. Pull-to-refresh stays disabled until loadData finds an access
     * token.
     */
    private void initView() {
        mSrl.setColorSchemeResources(R.color.clr_main);
        //初始 禁止下拉刷新
        mSrl.setEnabled(false);
        mSrl.setOnRefreshListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View-dependent fields are only usable after the ButterKnife bind below. The returned
        // unbinder is released in onDestroyView.
        View view = inflater.inflate(R.layout.po_fragment_main_study, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Marks the views as bound. lazyLoad, the Otto handlers and the dialog helpers check this
        // flag before touching any view.
        mIsprepared = true;
        WDMeasureUtils.measureScreen(getActivity());
        // Pushes the toolbar down by the status bar height on Lollipop and later. Older versions
        // get a fixed 48-pixel top margin instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelaToolbar.getLayoutParams();
            layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
            mRelaToolbar.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelaToolbar.getLayoutParams();
            layoutParams.setMargins(0, 48, 0, 0);
            mRelaToolbar.setLayoutParams(layoutParams);
        }
        // 签到
        mTvCheck.setBackground(WDCommonUtil.getShapeBackgroud("#336BE0ED", "#33FFFFFF", 20));
        // Default label, shown until loadSignInStatus learns whether the user has already signed
        // in today.
        mTvCheck.setText(getString(R.string.user_event_sign_in));
        return view;
    }


    /**
     * Otto calls this for PointsData events on the instance registered in onCreate. It refreshes
     * the sign-in label, and ignores the event when the views are not bound or the activity is
     * gone.
     */
    @Subscribe
    public void ottoPointsData(PointsData data) {
        if (data == null) {
            return;
        }

        if (!mIsprepared) {
            return;
        }
        if (!checkActivityAttached()) {
            return;
        }
        loadSignInStatus();
    }

    /**
     * Reloads everything only when the user has an access token and the event carries refresh =
     * true. Events with refresh false are ignored.
     */
    @Subscribe
    public void ottoRefresh(MainStudyData data) {
        if (data == null) {
            return;
        }

        if (!mIsprepared) {
            return;
        }
        if (!checkActivityAttached()) {
            return;
        }

        if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken) && (data.refresh)) {
            loadData();
        }
    }

    /**
     * A successful purchase triggers the same full reload as a pull-down; any other VipData event
     * is ignored.
     */
    @Subscribe
    public void ottoVipData(VipData data) {
        if (data == null) {
            return;
        }

        if (!mIsprepared) {
            return;
        }
        if (!checkActivityAttached()) {
            return;
        }

        if (data.buySucc) {
            onRefresh();
        }
    }

    /**
     * Marks a finished item as learned without a network round trip. Only the first section whose
     * id equals data.sectionId is examined. If that section's first resource view has the event's
     * resourceId, the section's learnProgress becomes 1, creating userExtra if needed, and
     * SectionAdapter then shows it as learned. Otherwise the section's loaded units are searched
     * and a unit with that resourceId gets type 1. The adapter is refreshed only when something
     * changed.
     */
    @Subscribe
    public void ottoQuizSenceData(QuizSenceData data) {
        if (data == null) {
            return;
        }

        if (!checkActivityAttached()) {
            return;
        }

        // Becomes true only when a section or unit was updated, and is the only condition for the
        // redraw below.
        boolean result = false;
        if (sceneList != null && sceneList.size() > 0) {
            for (BookChapterResourceDetailRsp.SimpleSectionBean item : sceneList) {
                if (TextUtils.equals(data.sectionId, item.id)) {
                    if (item.resourceViews != null && item.resourceViews.size() > 0 && TextUtils.equals(data.resourceId, item.resourceViews.get(0).resourceId)) {
                        if (item.userExtra != null) {
                            item.userExtra.learnProgress = 1;
                        } else {
                            item.userExtra = new BookDetailRsp.UserExtraBean();
                            item.userExtra.learnProgress = 1;
                        }
                        result = true;
                        break;
                    } else {
                        // unit is null until loadSectionChildren has filled it, so sections that
                        // were never expanded are skipped here.
                        if (item.unit != null && item.unit.size() > 0) {
                            for (BookChapterResourceDetailRsp.Unit unit : item.unit) {
                                if (TextUtils.equals(data.resourceId, unit.resourceId)) {
                                    unit.type = 1;
                                    result = true;
                                    break;
                                }
                            }
                        }
                        // Stops at the first section with a matching id, whether or not a unit
                        // matched.
                        break;
                    }
                }
            }
            if (result && sceneAdapter != null) {
                sceneAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Pairs with the register call in onCreate, so events keep arriving between onDestroyView and
     * onDestroy. That is why the handlers check mIsprepared and attachment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The dialog is dismissed allowing state loss because this can run after the fragment's
        // state has been saved.
        dismissCouponDialog();
    }


    /**
     * dismissAllowingStateLoss does not throw when the fragment manager has already saved its
     * state, unlike dismiss.
     */
    private void dismissCouponDialog() {
        if (couponDialog != null) {
            couponDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The first call creates the adapter over bookList. Later calls only notify it, because the
     * list it holds is the same object that applyRecommendList refills.
     */
    @SuppressWarnings("unchecked")
    private void setupBookList() {
        if (bookAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mRvBook.setLayoutManager(linearLayoutManager);
            mRvBook.setHasFixedSize(true);
            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            mRvBook.setItemAnimator(itemAnimator);
            bookAdapter = new ListSimpleAdapter<BookDetailRsp.BookViewBean, String>(getActivity(), bookList, false, R.layout.item_books) {
                @Override
                public void convertItem(SuperRecyclerHolder holder, BookDetailRsp.BookViewBean book, int itemViewType, int position) {
                    ImageView img = holder.getViewById(R.id.img_cover);
                    TextView tvTitle = holder.getViewById(R.id.tv_title);
                    TextView tvNum = holder.getViewById(R.id.tv_num);
                    TextView tvLearnNum = holder.getViewById(R.id.tv_learn_num);
                    WDCommonUtil.showImage(img, book.cover, 10);
                    tvTitle.setText(book.name);
                    // Total resources of the book, summed over the non-null statistics entries.
                    // For example, entries with resourceNum 3, null and 5 give 8.
                    int total = 0;
                    if (book.statisticsView != null) {
                        if (book.statisticsView.resourceStatisticsViews != null && book.statisticsView.resourceStatisticsViews.size() > 0) {
                            for (int i = 0; i < book.statisticsView.resourceStatisticsViews.size(); i++) {
                                if (book.statisticsView.resourceStatisticsViews.get(i) != null) {
                                    total = total + book.statisticsView.resourceStatisticsViews.get(i).resourceNum;
                                }
                            }
                        }
                    }
                    tvNum.setText(getString(R.string.qz_total_x_study_res_2, "" + total));
                    tvLearnNum.setText(getString(R.string.qz_total_x_study_peo_2, WDCommonUtil.formateNumber(book.learnerCount)));
                    // Each row opens the details screen for its own book id, captured from this
                    // bind.
                    holder.setOnItemClickListenner(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            logSensorsTarget("PNPlanBookClick", book.id);
                            QuizBookDetailsActivity.startWithId(getActivity(), book.id);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                @Override
                public void convertHead(SuperRecyclerHolder holder, String bookHead, int itemViewType, int position) {
                }
            };
            mRvBook.setAdapter(bookAdapter);
        } else {
            bookAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created once over sceneList. Later calls only notify it, because applySectionResources and
     * the tab listener change the contents of that same list.
     */
    private void setupSceneList() {
        if (sceneAdapter == null) {
            WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(getActivity());
            // Change animations are turned off so the notifyItemChanged calls that expand or
            // collapse a section redraw without a cross-fade. The cast relies on the default item
            // animator being a SimpleItemAnimator.
            mRvScene.setHasFixedSize(false);
            ((SimpleItemAnimator) mRvScene.getItemAnimator()).setSupportsChangeAnimations(false);
            mRvScene.setLayoutManager(linearLayoutManager);
            sceneAdapter = new SectionAdapter(MainStudyFragment.this, getActivity(), sceneList, false, R.layout.item_book_unit);
            // Text and image for the adapter's empty state, used when a type has no sections.
            sceneAdapter.setmEmptyTips(getString(R.string.qz_no_study_res));
            sceneAdapter.setmEmptyImg(R.drawable.wd_empty_blue);
            mRvScene.setAdapter(sceneAdapter);
        } else {
            sceneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the scan detection result for the logged-in user. A 200 code passes the result to
     * applyScanResult. Any other server code goes to handleResultError with that code and message.
     * An unsuccessful response or an empty body falls through to the HTTP code and message.
     */
    private void loadScanDetection() {
        if (!WDCommonUtil.checkNetwork()) {
            handleResultError(-1, getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postBookScanMockDetection(apiParams, new WDBaseCallback<BookScanDetectionRsp>() {
            @Override
            public void onFailureResult(Call<BookScanDetectionRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBookScanDetection onFailure:", t);
                handleResultError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<BookScanDetectionRsp> call, Response<BookScanDetectionRsp> response) {
                if (response.isSuccessful()) {
                    BookScanDetectionRsp homeRecommendDataBean = response.body();
                    if (homeRecommendDataBean != null) {
                        int code = homeRecommendDataBean.code;
                        if (code == 200) {
                            applyScanResult(homeRecommendDataBean.result);
                        } else {
                            handleResultError(code, homeRecommendDataBean.codemsg);
                        }
                        return;
                    }
                }
                // Reached only when the HTTP call failed or the body was null, because the
                // branches above return.
                handleResultError(response.code(), response.message());
            }
        });
    }

    /**
     * Same response pattern as loadScanDetection. Every error path goes through showRefreshError,
     * which also stops the spinner that loadData started.
     */
    private void loadStudyPlanList() {
        if (!WDCommonUtil.checkNetwork()) {
            showRefreshError(-1, getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postBookStudyPlanlist(apiParams, new WDBaseCallback<BookListRsp>() {
            @Override
            public void onFailureResult(Call<BookListRsp> call, Throwable t) {
                showRefreshError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<BookListRsp> call, Response<BookListRsp> response) {
                if (response.isSuccessful()) {
                    BookListRsp bookListRsp = response.body();
                    if (bookListRsp != null) {
                        int code = bookListRsp.code;
                        if (code == 200) {
                            applyBookList(bookListRsp.result);
                        } else {
                            showRefreshError(code, bookListRsp.codemsg);
                        }
                        return;
                    }
                }
                showRefreshError(response.code(), response.message());
            }
        });
    }

    /**
     * Requests recommended books with fixed ps and pn values and the user's grade id. Only this
     * one request is made, and its items replace bookList.
     */
    private void loadRecommendBooks() {
        if (!WDCommonUtil.checkNetwork()) {
            showRecommendError(-1, getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("userId", WDApplication.getInstance().getLoginUserId());
        apiParams.put("ps", "50");
        apiParams.put("pn", "1");
        apiParams.put("grade", WDApplication.getInstance().getUserInfo().getGradeId());
        WDMainHttp.getInstance().postBooksRecommendlist(apiParams, new WDBaseCallback<BookListPageRsp>() {
            @Override
            public void onFailureResult(Call<BookListPageRsp> call, Throwable t) {
                showRecommendError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<BookListPageRsp> call, Response<BookListPageRsp> response) {
                if (response.isSuccessful()) {
                    BookListPageRsp listPageRsp = response.body();
                    if (listPageRsp != null) {
                        int code = listPageRsp.code;
                        if (code == 200) {
                            // A 200 response is expected to carry a non-null result, which is
                            // dereferenced directly.
                            applyRecommendList(listPageRsp.result.totalItemsCount, listPageRsp.result.lastPage, listPageRsp.result.items);
                        } else {
                            showRecommendError(code, listPageRsp.codemsg);
                        }
                        return;
                    }
                }
                showRecommendError(response.code(), response.message());
            }
        });
    }

    /**
     * The label is only cosmetic, so a missing network or a failed call leaves it as it is without
     * a toast.
     */
    private void loadSignInStatus() {
        if (!WDCommonUtil.checkNetwork()) {
            //DO Nothing
            return;
        }
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("channel", "N");
        apiParams.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postVipPointsHomePage(apiParams, new WDBaseCallback<WDVipPointsSignInRsp>() {
            @Override
            public void onFailureResult(Call<WDVipPointsSignInRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postVipPointsHomePage onFailure:", t);
            }

            @Override
            public void onResponseResult(Call<WDVipPointsSignInRsp> call, Response<WDVipPointsSignInRsp> response) {
                if (response.isSuccessful()) {
                    WDVipPointsSignInRsp rsp = response.body();
                    if (rsp != null) {
                        int code = rsp.code;
                        if (code == 200) {
                            if (!checkActivityAttached()) {
                                return;
                            }
                            // Shows the challenge-task label after today's sign-in and the sign-in
                            // label otherwise. The attachment check above keeps these calls away
                            // from an unbound view.
                            if (rsp.result.signedInToday) {
                                mTvCheck.setText(getString(R.string.user_challenge_task));
                            } else {
                                mTvCheck.setText(getString(R.string.user_event_sign_in));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shown only when the activity is attached, the base flags say visible and prepared, and the
     * fragment is actually visible. Otherwise the request is dropped, not queued.
     */
    private void showVipGiveDialog() {
        if (!checkActivityAttached()) {
            return;
        }
        if (!mIsVisible || !mIsprepared) {
            return;
        }
        if (!isVisible()) {
            return;
        }
        // The click lambdas read the vipDialog field rather than a local. The field is assigned
        // before show, so it is set by the time a click can happen.
        vipDialog = new WDCustomDialogFrg.Builder(getContext())
                .view(R.layout.user_dialog_vip_give)
                .widthScale(0.9f)
                .cancelTouchout(true)
                .cancelBackout(true)
                .addViewOnclick(R.id.img_cancel, v -> {
                    if (vipDialog != null) {
                        vipDialog.dismissAllowingStateLoss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .addViewOnclick(R.id.tv_check, v -> {
                    if (vipDialog != null) {
                        vipDialog.dismissAllowingStateLoss();
                    }
                    // 跳转VIP
                    logSensorsClick("PNVIPAlertConfirmClick");
                    ARouter.getInstance().build("/user/member").navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }).build();
        // The dialog is hosted by the child fragment manager, so it lives and dies with this
        // fragment.
        vipDialog.show(getChildFragmentManager());
    }

    /**
     * Does nothing without an access token, so logged-out users keep the initial layout with
     * refresh disabled.
     */
    public void loadData() {
        if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken)) {
            //下拉刷新
            mSrl.setEnabled(true);
            // Posted to the view's message queue so the spinner is turned on after pending layout.
            // stopRefreshing uses the same queue, so the stop always comes after this start.
            mSrl.post(new Runnable() {
                @Override
                public void run() {
                    mSrl.setRefreshing(true);
                }
            });
            loadStudyPlanList();
            WDCommonUtil.getUPic(getContext(), WDApplication.getInstance().getUserInfo().userAvatar, mCivAvatar);
            mTvName.setText(WDApplication.getInstance().getUserInfo().userNickName);
            // The scan guide is pending while this preference is true, and true is the default.
            // Cached scan info shows the guide at once. Otherwise the info is fetched, and
            // applyScanResult shows the guide when it arrives.
            if (WDPreferenceUtils.getPrefBoolean("wd_mask_guide_step_one", true)) {
                if (WDAppConfigsInfo.getInstance().getScanInfo() != null) {
                    showScanGuide();
                } else {
                    loadScanDetection();
                }
            }
            // Runs on every load so the sign-in label follows the server state.
            loadSignInStatus();
        }
    }


    /**
     * Called by SwipeRefreshLayout on pull-down and by ottoVipData. A full reload is the only
     * refresh path.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Builds the scanner configuration and starts scanning from the host activity. init is called
     * with the new config before each startScan.
     */
    private void startQrScan() {
        QrConfig.Builder builder = new QrConfig.Builder();
        builder.setDesText(getString(R.string.qr_scan_tip));
        builder.setShowDes(true);
        builder.setShowSwich(true);
        builder.setShowTitle(true);
        builder.setShowLight(false);
        builder.setNeedCrop(false);
        builder.setPlaySound(false);
        builder.setCornerColor(Color.parseColor("#45d5e5"));
        builder.setLineColor(Color.parseColor("#45d5e5"));
        // Color.parseColor throws IllegalArgumentException for malformed strings, so these
        // literals must stay valid color strings.
        builder.setLineSpeed(3000);
        builder.setScanType(1);
        builder.setScanViewType(1);
        builder.setCustombarcodeformat(13);
        builder.setIsOnlyCenter(false);
        builder.setAutoZoom(false);
        builder.setTitleText(getString(R.string.qr_qr_name));
        builder.setTitleBackgroudColor(Color.parseColor("#00ffffff"));
        builder.setTitleTextColor(Color.parseColor("#ffffff"));
        builder.setShowZoom(false);
        builder.setFingerZoom(false);
        builder.setDoubleEngine(false);
        builder.setLooperScan(false);
        builder.setScreenOrientation(1);
        builder.setOpenAlbumText(getString(R.string.qr_select_scan_pic));
        builder.setShowAlbum(false);

        // create freezes the builder settings into the QrConfig that is handed to QrManager next.
        QrConfig config = builder.create();
        QrManager manager = QrManager.getInstance().init(config);
        manager.startScan(getActivity(), new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult obj) {
            }
        });

    }

    /**
     * ButterKnife routes clicks on these five view ids here.
     */
    @OnClick({R.id.tv_check, R.id.img_study_cover, R.id.tv_go_scan, R.id.tv_last_study_more, R.id.tv_scene_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //签到
            case R.id.tv_check:
                logSensorsClick("PNPlanCheckinClick");
                UserWhaleCurrencyActivity.start(getActivity());
                break;
            case R.id.img_study_cover:
                // Uses the bookId of the current plan book, or the one set by the switch picker.
                QuizBookDetailsActivity.startWithId(getActivity(), bookId);
                break;
            case R.id.tv_go_scan:
                logSensorsClick("PNPlanScanClick");
                startQrScan();
                break;
            case R.id.tv_last_study_more:
                QuizSwitchBookListFrgment fragment = QuizSwitchBookListFrgment.newInstance();
                // Only a different book with a non-empty language is applied. The ids are stored,
                // the book is added as a plan, and the plan list is reloaded once that request
                // returns. Picking the current book does nothing.
                fragment.setListener((bookId, bookLanguage) -> {
                    if (!TextUtils.equals(this.bookId, bookId) && !TextUtils.isEmpty(bookLanguage)) {
                        this.bookId = bookId;
                        this.bookLanguage = bookLanguage;
                        addStudyPlan(bookId);
                    }
                });
                fragment.setOutCancel(true);
                fragment.setmKeyBackCancel(true);
                fragment.show(getChildFragmentManager(),"switchBookList");
                break;
            case R.id.tv_scene_more:
                // Opens the full section list for the current book, restricted to the resource
                // type of the selected tab.
                QuizTotalBookSceneActivity.launch(getActivity(), bookId, selectedResourceType);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
        // Assumes the host activity is a MainActivity. Any other host throws ClassCastException
        // here.
        MainActivity mActivity = (MainActivity) getActivity();
        OttoBus.getInstance().register(this);
    }

    /**
     * Runs the first load only once, and only when the views are bound and the base class marks
     * the fragment visible. The flag is set first so a repeated call returns immediately.
     */
    @Override
    protected void lazyLoad() {
        if (!mIsprepared || !mIsVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        initView();
        loadData();
    }

    /**
     * Posted for the same reason as the start in loadData, keeping both spinner changes in queue
     * order.
     */
    private void stopRefreshing() {
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(false);
            }
        });
    }

    /**
     * Builds an AspectJ join point that carries pointcutOne and the click name, then hands it to
     * the matching AspectUtils advice. Any throwable from the advice is rethrown unchanged through
     * sneakyThrow.
     */
    private void logSensorsClick(String click) {
        try {
            AspectUtils.aspectOf().onMainStudyFragmentOne(Factory.makeJP(pointcutOne, this, this, click));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Assigned once in the static block below. It describes a method named setSensorDataOne with a
     * single String click parameter.
     */
    private static final JoinPoint.StaticPart pointcutOne;

    private void logSensorsTarget(String click, String targetId) {
    }

    /**
     * Same pattern as logSensorsClick. The three arguments are packed into an Object array because
     * makeJP has no three-argument form.
     */
    private void logSensorsThree(String click, String targetId, String type) {
        try {
            AspectUtils.aspectOf().onMainStudyFragmentThree(Factory.makeJP(pointcutThree, this, this, new Object[]{click, targetId, type}));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static final JoinPoint.StaticPart pointcutThree;

    /**
     * Same pattern, with a two-argument join point for a click name and a type.
     */
    private void logSensorsType(String click, String type) {
        try {
            AspectUtils.aspectOf().onMainStudyFragmentType(Factory.makeJP(pointcutType, this, this, click, type));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static final JoinPoint.StaticPart pointcutType;

    /**
     * Same pattern, with the four arguments packed into an Object array for the four-parameter
     * signature.
     */
    private void logSensorsFour(String click, String targetId, String name, String type) {
        try {
            AspectUtils.aspectOf().onMainStudyFragmentFour(Factory.makeJP(pointcutFour, this, this, new Object[]{click, targetId, name, type}));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static final JoinPoint.StaticPart pointcutFour;

    // Static join point parts describing the tracked sensor methods for the AspectJ advice
    static {
        // The factory is tied to this class. Each makeSJP call creates a method-execution static
        // part from a method signature: modifier string, method name, declaring type,
        // colon-separated parameter types and names, empty exception list, return type, and a
        // trailing int.
        Factory factory = new Factory("MainStudyFragment.java", MainStudyFragment.class);
        pointcutOne = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.scanjy.activity.mainstudy.MainStudyFragment",
                        "java.lang.String", "click", "", "void"), 1195);
        pointcutThree = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataThree", "com.calvolio.andr.scanjy.activity.mainstudy.MainStudyFragment",
                        "java.lang.String:java.lang.String:java.lang.String", "click:targetId:type", "", "void"), 1201);
        pointcutType = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.scanjy.activity.mainstudy.MainStudyFragment",
                        "java.lang.String:java.lang.String", "click:type", "", "void"), 1204);
        pointcutFour = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataFour", "com.calvolio.andr.scanjy.activity.mainstudy.MainStudyFragment",
                        "java.lang.String:java.lang.String:java.lang.String:java.lang.String", "click:targetId:name:type", "",
                        "void"), 1207);
    }

    // Rethrows a checked throwable from the advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown without a
        // checked-exception declaration. The declared RuntimeException return type only lets
        // callers write `throw sneakyThrow(t)`, and no value is ever returned.
        throw (T) thrown;
    }

    /**
     * Shows the given message as a toast only while the activity is attached.
     */
    private void showErrorToast(int code, String statusMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(statusMsg);
    }

    /**
     * Handles a successful plan-list response. A non-empty list makes its first entry the current
     * book and shows its progress and resource tabs. An empty or null list switches to the empty
     * state and requests recommendations instead.
     */
    private void applyBookList(List<BookDetailRsp.BookViewBean> bookList) {
        if (!checkActivityAttached()) {
            return;
        }
        // The spinner is stopped on both branches, since this is the success end of the refresh
        // that loadData started.
        stopRefreshing();
        // Both are cleared so sections and tabs from a previously shown book are never reused for
        // the new one.
        sectionCache.clear();
        resourceTypes.clear();
        if (bookList != null && bookList.size() > 0) {
            BookDetailRsp.BookViewBean book = bookList.get(0);
            bookId = book.id;
            bookLanguage = book.language;
            // The plan panel replaces the empty state and the recommendations. The more-scenes
            // link stays hidden in both branches.
            mTvBookEmpty.setVisibility(View.GONE);
            mTvGoScan.setVisibility(View.GONE);
            mTvBookTips.setVisibility(View.GONE);
            mRvBook.setVisibility(View.GONE);
            mTvLastStudyTips.setVisibility(View.VISIBLE);
            mTvLastStudyMore.setVisibility(View.VISIBLE);
            mRelaLastStudy.setVisibility(View.VISIBLE);
            mTab.setVisibility(View.VISIBLE);
            mRvScene.setVisibility(View.VISIBLE);
            mVLineScene.setVisibility(View.VISIBLE);
            mTvSceneMore.setVisibility(View.GONE);
            WDCommonUtil.showImage(mImgStudyCover, book.cover, 10);
            mTvStudyTitle.setText(book.name);
            if (book.userExtra != null) {
                // learnTime is divided by 60 and kept to one decimal place. For example, 150 gives
                // 2.5 before doubleTrans formats it for display.
                double timeTmp = WDCoinUtils.getDoubleAfterDivide(String.valueOf(book.userExtra.learnTime), "60", 1);
                String timeStr = WDCoinUtils.doubleTrans(timeTmp);
                mTvStudyTodayDur.setText(timeStr + " " + getString(R.string.wd_minutes));
            }
            // The bar runs from 0 to totalResourceCount. For example, 3 of 10 resources shows
            // "3/10" with progress 3 of max 10.
            if (book.userExtra != null) {
                mTvProgress.setText(book.userExtra.learnResourceCount + "/" + book.userExtra.totalResourceCount);
                mProgressBar.setMax(book.userExtra.totalResourceCount);
                mProgressBar.setProgress(book.userExtra.learnResourceCount);
            }
            setupSceneList();

            // Tabs are rebuilt only when the book has statistics. setupSceneList has already run,
            // so sceneAdapter exists before any section response arrives.
            if (book.statisticsView != null) {
                if (book.statisticsView.resourceStatisticsViews != null && book.statisticsView.resourceStatisticsViews.size() > 0) {
                    for (int i = 0; i < book.statisticsView.resourceStatisticsViews.size(); i++) {
                        // Only types with at least one resource get a tab. For example, statistics
                        // A:4, B:0, C:2 give tabs A and C, with A's sections loaded first.
                        if (book.statisticsView.resourceStatisticsViews.get(i).resourceNum > 0) {
                            resourceTypes.add(book.statisticsView.resourceStatisticsViews.get(i).resourceType);
                        }
                    }
                    // Old tabs are removed so tab positions match the indexes of the rebuilt
                    // resourceTypes.
                    mTab.removeAllTabs();
                    for (int i = 0; i < resourceTypes.size(); i++) {
                        mTab.addTab(mTab.newTab().setText(" " + QuizTypeHelper.getTitle(resourceTypes.get(i), getActivity()) + " "));
                    }
                    // selectedResourceType is set right after the request starts. The response
                    // arrives asynchronously, so the field is already set when it is handled.
                    if (resourceTypes.size() > 0) {
                        loadSectionResources(resourceTypes.get(0));
                        selectedResourceType = resourceTypes.get(0);
                    }
                    // On selection, cached sections are swapped into sceneList right away. An
                    // uncached type is fetched, and applySectionResources fills sceneList when the
                    // response arrives.
                    mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onTabSelected(TabLayout.Tab tab) {
                            tabIndex = tab.getPosition();
                            // Guards against a tab position outside resourceTypes. The analytics
                            // call below still runs in that case.
                            if (resourceTypes.size() > tabIndex) {
                                selectedResourceType = resourceTypes.get(tabIndex);
                                if (sectionCache.get(resourceTypes.get(tabIndex)) != null) {
                                    sceneList.clear();
                                    sceneList.addAll(sectionCache.get(resourceTypes.get(tabIndex)));
                                    sceneAdapter.notifyDataSetChanged();
                                } else {
                                    loadSectionResources(resourceTypes.get(tabIndex));
                                }
                            }
                            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                }
            }
        } else {
            // Empty state with the scan button. bookId and bookLanguage keep their previous values
            // in this branch.
            mTvBookEmpty.setVisibility(View.VISIBLE);
            mTvGoScan.setVisibility(View.VISIBLE);
            mTvLastStudyTips.setVisibility(View.GONE);
            mTvLastStudyMore.setVisibility(View.GONE);
            mRelaLastStudy.setVisibility(View.GONE);
            mTab.setVisibility(View.GONE);
            mRvScene.setVisibility(View.GONE);
            mVLineScene.setVisibility(View.GONE);
            mTvSceneMore.setVisibility(View.GONE);
            loadRecommendBooks();
        }
    }

    /**
     * Type code of the selected tab. It is passed to analytics and to the full section list, and
     * is set at tab build and on each tab selection.
     */
    private String selectedResourceType;

    /**
     * Shared launch point for section and unit clicks from the adapters. The study screen is
     * chosen by the type code of the selected tab, not by the tapped item. The analytics event is
     * logged before the dispatch, even when no code matches.
     */
    final void openStudyActivity(String resId, String sectionId, String parentId, String uType) {

        logSensorsThree("PNPlanLearnClick", resId, selectedResourceType);
        if (resourceTypes != null && resourceTypes.size() > 0) {
            // Each known code opens its own study activity. Only some launch methods take
            // bookLanguage. The uType argument is "S" for a section click and "P" for a unit
            // click.
            switch (resourceTypes.get(tabIndex)) {
                case "ITSL":
                    QuizJingTingActivity.startWithIds(getActivity(), resId, bookId, sectionId, parentId, uType, bookLanguage);
                    break;
                case "ETSL":
                    QuizFantingV2Activity.start(getActivity(), resId, bookId, sectionId, parentId, uType, bookLanguage);
                    break;
                case "SE":
                    QuizExpressionActivity.launch(getActivity(), resId, bookId, sectionId, parentId, uType);
                    break;
                case "SD":
                    QuizSceneTalkActivity.launch(getActivity(), resId, bookId, sectionId, parentId, uType, bookLanguage);
                    break;
                case "FWD":
                    QuizInterestLearnActivity.launch(getActivity(), resId, bookId, sectionId, parentId, uType);
                    break;
                case "TEST":
                    QuizTestActivity.start(getActivity(), resId, bookId, sectionId, parentId, uType);
                    break;
                case "RESN":
                    QuizRecitationActivity.start(getActivity(), resId, bookId, sectionId, parentId, uType, bookLanguage);
                    break;
                case "DCTA":
                    QuizDictationActivity.start(getActivity(), resId, bookId, sectionId, parentId, uType);
                    break;
                // Unknown codes launch nothing.
                default:
                    break;
            }
        }
    }

    /**
     * Replaces the recommendations in place, so the adapter built in setupBookList sees the new
     * items. The list and its tips are shown even when no books came back.
     */
    private void applyRecommendList(int totl, boolean last, List<BookDetailRsp.BookViewBean> bookList) {
        if (!checkActivityAttached()) {
            return;
        }
        this.bookList.clear();
        if (bookList != null && bookList.size() > 0) {
            this.bookList.addAll(bookList);
        }
        mTvBookTips.setVisibility(View.VISIBLE);
        mRvBook.setVisibility(View.VISIBLE);
        setupBookList();
    }

    private void showRecommendError(int code, String statusMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(statusMsg);
    }

    private void handleResultError(int code, String statusMsg) {
        if (!checkActivityAttached()) {
            return;
        }
    }

    /**
     * Stops the spinner before the toast, so a failed refresh never leaves the indicator spinning.
     */
    private void showRefreshError(int code, String statusMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        stopRefreshing();
        showToastByStr(statusMsg);
    }

    /**
     * Requests the sections of the current book for one resource type, given as codePair. The same
     * code is passed to applySectionResources, so a late response is cached under the type it was
     * requested for.
     */
    private void loadSectionResources(String codePair) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("userId", WDApplication.getInstance().getLoginUserId());
        // bookId must already be set by applyBookList or the switch picker for this request to
        // target the current book.
        apiParams.put("id", bookId);
        apiParams.put("resourceType", codePair);
        // Same response pattern as loadScanDetection, with showErrorToast for every error path.
        WDMainHttp.getInstance().postBookChapterResourceDetail(apiParams, new WDBaseCallback<BookChapterResourceDetailRsp>() {
            @Override
            public void onFailureResult(Call<BookChapterResourceDetailRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBookChapterResourceDetail onFailure:", t);
                showErrorToast(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<BookChapterResourceDetailRsp> call, Response<BookChapterResourceDetailRsp> response) {
                if (response.isSuccessful()) {
                    BookChapterResourceDetailRsp recentRsp = response.body();
                    if (recentRsp != null) {
                        int code = recentRsp.code;
                        if (code == 200) {
                            applySectionResources(recentRsp.result, codePair);
                        } else {
                            showErrorToast(code, recentRsp.codemsg);
                        }
                        return;
                    }
                }
                showErrorToast(response.code(), response.message());
            }
        });
    }

    /**
     * Shows a section response. A null list leaves the screen unchanged. Otherwise sceneList takes
     * the section objects, which are shared with the cached list, so later changes to expand and
     * unit on a section also persist in the cache across tab switches.
     */
    private void applySectionResources(List<BookChapterResourceDetailRsp.SimpleSectionBean> simpleSectionBeans, String resourceType) {
        if (!checkActivityAttached()) {
            return;
        }
        if (simpleSectionBeans != null) {
            // Keeps the first result for a type. A second response for the same type is shown but
            // not cached.
            if (sectionCache.get(resourceType) == null) {
                sectionCache.put(resourceType, simpleSectionBeans);
            }
            // sceneAdapter exists by now because applyBookList calls setupSceneList before any
            // section request is made.
            sceneList.clear();
            sceneList.addAll(simpleSectionBeans);
            sceneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 拉取SectionChildren
     *
     */
    void loadSectionChildren(String sectionId, int position) {
        // Called by SectionAdapter the first time a section with children is tapped. position is
        // that section's index in sceneList, and it is also the adapter position notified at the
        // end.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // Without a current book there is nothing to request, so the tap is silently ignored.
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        Map<String, String> apiParam = new HashMap<>();
        apiParam.put("userId", WDApplication.getInstance().getLoginUserId());
        apiParam.put("id", bookId);
        apiParam.put("sectionId", sectionId);
        // The type filter is sent only when tabIndex is a valid index.
        if (resourceTypes != null && resourceTypes.size() > tabIndex) {
            apiParam.put("resourceType", resourceTypes.get(tabIndex));
        }
        WDMainHttp.getInstance().postBookChapterResourceChildDetail(apiParam, new WDBaseCallback<BookChapterResourceChildDetailRsp>() {
            @Override
            public void onFailureResult(Call<BookChapterResourceChildDetailRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBookChapterResourceChildDetail onFailure:", t);
                showErrorToast(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<BookChapterResourceChildDetailRsp> call, Response<BookChapterResourceChildDetailRsp> response) {
                if (response.isSuccessful()) {
                    BookChapterResourceChildDetailRsp recentRsp = response.body();
                    if (recentRsp != null) {
                        int code = recentRsp.code;
                        if (code == 200) {
                            // Stops before touching sceneList or the adapter once the activity is
                            // detached.
                            if (!checkActivityAttached()) {
                                return;
                            }
                            // When the result has no paragraphs, or position is no longer in
                            // range, nothing changes. unit then stays null, so the next tap on
                            // that section requests again.
                            if (recentRsp.result != null && recentRsp.result.paragraphDetailViews != null
                                    && recentRsp.result.paragraphDetailViews.size() > 0
                                    && sceneList != null && sceneList.size() > position) {
                                sceneList.get(position).unit = new ArrayList<>();
                                for (BookScanDetectionRsp.HitBookParagraphViewBean bean : recentRsp.result.paragraphDetailViews) {
                                    // Only paragraphs that have a resource view for the selected
                                    // tab's type become units, so the unit list can be shorter
                                    // than the paragraph list.
                                    BookScanDetectionRsp.ResourceViewsBean views = bean.getResourceViewsByRspType(resourceTypes.get(tabIndex));
                                    if (views != null) {
                                        BookChapterResourceDetailRsp.Unit unit = new BookChapterResourceDetailRsp.Unit();
                                        unit.name = bean.originalFilterText;
                                        BookDetailRsp.UserExtraBean bookFollowResourceView = bean.userExtra;
                                        // A unit's type is 0 (learnable) without user data,
                                        // otherwise the paragraph's learnProgress. UnitAdapter
                                        // shows any non-zero value as learned.
                                        unit.type = bookFollowResourceView == null ? 0 : bookFollowResourceView.learnProgress;
                                        // Uses views.resource when resourceId is empty. This id is
                                        // what openStudyActivity receives and what
                                        // ottoQuizSenceData matches against.
                                        unit.resourceId = TextUtils.isEmpty(views.resourceId) ? views.resource : views.resourceId;
                                        unit.paraId = bean.id;
                                        sceneList.get(position).unit.add(unit);
                                    }
                                }
                                // Toggled, not set, then only this row is redrawn. Change
                                // animations are off, so the row updates without a cross-fade.
                                sceneList.get(position).expand = !sceneList.get(position).expand;
                                sceneAdapter.notifyItemChanged(position);


                            }
                        } else {
                            showErrorToast(code, recentRsp.codemsg);
                        }
                        return;
                    }
                }
                showErrorToast(response.code(), response.message());
            }
        });
    }

    /**
     * Stores the scan result in the app-wide config so later loadData calls can show the guide
     * without fetching again. A null result is stored as null, and then no guide is shown.
     */
    private void applyScanResult(BookScanDetectionRsp.ResultBean result) {
        if (!checkActivityAttached()) {
            return;
        }
        // This must run before the check below, which reads the value back from the same store.
        WDAppConfigsInfo.getInstance().setScanInfo(result);

        if (WDPreferenceUtils.getPrefBoolean("wd_mask_guide_step_one", true)) {
            if (WDAppConfigsInfo.getInstance().getScanInfo() != null) {
                showScanGuide();
            }
        }
    }

    /**
     * Shown under the same attached-and-visible gates as the dialogs. While hidden, the call is
     * dropped, and the guide is offered again on a later loadData as long as the step-one
     * preference stays true.
     */
    public void showScanGuide() {
        if (!checkActivityAttached()) {
            return;
        }
        if (!mIsVisible || !mIsprepared) {
            return;
        }
        if (!isVisible()) {
            return;
        }
        // The guide highlights the top area with a rounded rectangle and puts a prompt layout
        // below it. Taps outside do not close it. Its own close button closes it and may chain
        // into the coupon and VIP dialogs.
        NewbieGuide.with(this)
                .setLabel("main_study_1")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(mRelaTop, HighLight.Shape.ROUND_RECTANGLE, 30, 16, new HighlightOptions.Builder()//绘制一个框住目标的矩形
                                .setRelativeGuide(new RelativeGuide(R.layout.po_mask_guide_scan_study_dialog, Gravity.BOTTOM, 10))//相对控件的位置
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        logSensorsType("PNGuideMainScanClick", "1");
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                })
                                .build()

                        )
                        .setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.po_mask_guide_scan_cancel_dialog, R.id.img_mask_cancel)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, final Controller controller) {
                                // Closing clears the cached scan info and the step-one preference,
                                // so loadData will not show this guide again.
                                view.findViewById(R.id.img_mask_cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        controller.remove();
                                        WDAppConfigsInfo.getInstance().setScanInfo(null);
                                        logSensorsType("PNGuideMainCloseClick", "1");
                                        WDPreferenceUtils.setPrefBoolean("wd_mask_guide_step_one", false);

                                        // 注册优惠券
                                        if (WDPreferenceUtils.getPrefBoolean("wd_register_coupon", true)) {
                                            // The coupon message comes from the app config first,
                                            // then from preferences. It is parsed with Gson, and a
                                            // parse failure is only logged, so no coupon dialog
                                            // appears.
                                            String registerCouponMessage = WDAppConfigsInfo.getInstance().getRegisterCouponMessage();
                                            if (TextUtils.isEmpty(registerCouponMessage)) {
                                                registerCouponMessage = WDPreferenceUtils.getPrefString("wd_register_coupon_msg", null);
                                            }
                                            if (!TextUtils.isEmpty(registerCouponMessage)) {
                                                Gson gson = new Gson();
                                                WDMsgContentSysInfo page = null;
                                                try {
                                                    page = gson.fromJson(registerCouponMessage, WDMsgContentSysInfo.class);
                                                } catch (Exception e) {
                                                    WDL.e(e.getMessage());
                                                    //DO NOTHING
                                                }
                                                if (page != null) {
                                                    showRegisterCoupon(page);
                                                }
                                            }
                                        }
                                        // 注册VIP
                                        if (!TextUtils.isEmpty(WDAppConfigsInfo.getInstance().getRegisterVipMessage())) {
                                            // The message is cleared before the dialog is shown,
                                            // so the VIP offer appears at most once per stored
                                            // message.
                                            WDAppConfigsInfo.getInstance().setRegisterVipMessage(null);
                                            showVipGiveDialog();
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }
                        })
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    // Held across callbacks so onRemoved can stop the animation that onShowed
                    // started.
                    private AnimationDrawable animationDrawable;

                    @Override
                    public void onShowed(Controller controller) {
                        // The guide layout is attached to the activity window, so its views are
                        // looked up through the activity, not through this fragment's view.
                        if (getActivity() != null) {
                            logSensorsType("PNMainGuideView", "1");
                            ImageView tvYes = getActivity().findViewById(R.id.tv_yes);
                            // Assumes the tv_yes background is an AnimationDrawable. Any other
                            // drawable throws ClassCastException.
                            animationDrawable = (AnimationDrawable) tvYes.getBackground();
                            animationDrawable.start();
                            TextView tvBookName = getActivity().findViewById(R.id.tv_book_name);
                            ImageView imgCover = getActivity().findViewById(R.id.img_cover);
                            // Read once here, and the confirm click below uses this captured
                            // value.
                            final BookScanDetectionRsp.ResultBean scanInfo = WDAppConfigsInfo.getInstance().getScanInfo();
                            if (scanInfo != null && scanInfo.hitBookView != null) {
                                WDCommonUtil.showImage(imgCover, scanInfo.hitBookView.cover, 10);
                                if (!TextUtils.isEmpty(scanInfo.hitBookView.name)) {
                                    tvBookName.setText(scanInfo.hitBookView.name);
                                }
                            }
                            // Falls back to a default title when no scan info or book name filled
                            // the text view.
                            if (TextUtils.isEmpty(tvBookName.getText().toString())) {
                                tvBookName.setText(getString(R.string.po_default_english_book));
                            }

                            tvYes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // The guide is removed before navigating, and onRemoved then
                                    // stops the animation.
                                    controller.remove();
                                    // With scan info, confirming opens the guided scan screen and
                                    // ends the guide for good.
                                    if (scanInfo != null) {
                                        if (scanInfo.hitBookView != null) {
                                            logSensorsFour("PNGuideMainConfirmClick", scanInfo.hitBookView.id, scanInfo.hitBookView.name, "1");
                                        }
                                        PoGuideScanActivity.launch(getActivity());
                                        WDPreferenceUtils.setPrefBoolean("wd_mask_guide_step_one", false);
                                    } else {
                                        // Without scan info, the QR scanner opens and the step-one
                                        // preference stays true, so the guide can return on the
                                        // next loadData.
                                        startQrScan();
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });

                        }
                    }

                    @Override
                    public void onRemoved(Controller controller) {

                        // animationDrawable is null if onShowed returned early because there was
                        // no activity.
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                    }

                })
                .show();
    }

    /**
     * Adds the book to the user's plans. A response reloads the plan list, and failures are only
     * logged.
     */
    private void addStudyPlan(String bookId) {
        // Without a network the switch stops here, although the picker has already stored the new
        // bookId and bookLanguage.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("userId", WDApplication.getInstance().getLoginUserId());
        apiParams.put("bookId", bookId);
        WDMainHttp.getInstance().postBookStudyAddPlan(apiParams, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postBookStudyAddPlan onFailure:", t);
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava visitStatusRsp = response.body();
                    if (visitStatusRsp != null) {
                        int code = visitStatusRsp.code;
                    }
                }
                // The reload happens for any response, including non-200 codes, as long as the
                // activity is attached. A successful add then shows the new book through
                // applyBookList.
                if (checkActivityAttached()) {
                    loadStudyPlanList();
                }
            }
        });
    }

    /**
     * Shows the sign-up coupon dialog under the same visibility gates as the VIP dialog. A null
     * page or an empty coupon list shows nothing.
     */
    private void showRegisterCoupon(WDMsgContentSysInfo page) {
        if (!checkActivityAttached()) {
            return;
        }
        if (!mIsVisible || !mIsprepared) {
            return;
        }
        if (!isVisible()) {
            return;
        }
        if (page == null) {
            return;
        }
        if (page.coupons == null || page.coupons.isEmpty()) {
            return;
        }
        // Entries are handed to PoCouponAdapter as they are, while only non-null entries with a
        // positive num count toward the title.
        List<WDMsgContentSysInfo.CouponInfo> coupons = page.coupons;
        PoCouponAdapter couponAdapter = new PoCouponAdapter(coupons, getActivity());
        // Total number of coupons, for example num values 2, 0 and 3 give 5.
        int couponCount = 0;
        for (WDMsgContentSysInfo.CouponInfo couponInfo : coupons) {
            if (couponInfo != null && couponInfo.num > 0) {
                couponCount = couponCount + couponInfo.num;
            }
        }
        // Neither back nor an outside tap closes the dialog, so the close button is the only way
        // out.
        couponDialog = new WDCustomDialogFrg.Builder(getActivity())
                .view(R.layout.qz_dialog_coupon)
                .widthScale(0.9f)
                .cancelBackout(false)
                .cancelTouchout(false)
                .setTvContent(R.id.tv_coupon_type_title, getString(R.string.po_coupon_count, couponCount))
                .setRecyclerViewContent(R.id.rv_coupon, couponAdapter)
                .addViewOnclick(R.id.img_cancel, v -> {
                    // Closing clears both the flag and the stored message, so this dialog is not
                    // offered again.
                    dismissCouponDialog();
                    WDPreferenceUtils.setPrefBoolean("wd_register_coupon", false);
                    WDPreferenceUtils.setPrefString("wd_register_coupon_msg", null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .build();
        couponDialog.show(getChildFragmentManager());

    }
}
