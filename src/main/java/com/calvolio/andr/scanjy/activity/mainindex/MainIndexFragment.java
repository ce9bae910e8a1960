/*
 * Drives the app's home tab: on its first prepared-and-visible moment it builds the page and fires
 * requests for recent scans, banners, scan detection, the user's grade and recommended books. Each
 * HTTP callback funnels into a matching loaded or failed handler, and every handler first returns
 * if the activity is no longer attached. The flags gradeChecked and guideShown are shared by the
 * scan-detection, grade and grade-event paths, so the one-time scan guide appears only after both
 * scan info and a grade exist, whichever arrives last. The fragment joins the Otto bus in onCreate
 * and the static chat receive-listener list in onCreateView, and leaves both in onDestroy. A
 * draggable consultant button hides itself when its countdown timer ends, and click tracking goes
 * through prebuilt AspectJ join points.
 */
package com.calvolio.andr.scanjy.activity.mainindex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.chat.ChatMsgActivity;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseLazyFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.common.WDCustomDialogFrg;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.book.BannerListPageRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookListPageRsp;
import com.calvolio.andr.corelib.entity.responsev2.classes.UserQueryResponse;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.GradeData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.MainIndexData;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.QrManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.DragConstraintLayout;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.WDRecycleViewDecoration;
import com.calvolio.andr.corelib.widget.guide.NewbieGuide;
import com.calvolio.andr.corelib.widget.guide.core.Controller;
import com.calvolio.andr.corelib.widget.guide.listener.OnGuideChangedListener;
import com.calvolio.andr.corelib.widget.guide.listener.OnHighlightDrewListener;
import com.calvolio.andr.corelib.widget.guide.listener.OnLayoutInflatedListener;
import com.calvolio.andr.corelib.widget.guide.model.GuidePage;
import com.calvolio.andr.corelib.widget.guide.model.HighLight;
import com.calvolio.andr.corelib.widget.guide.model.HighlightOptions;
import com.calvolio.andr.corelib.widget.guide.model.RelativeGuide;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.quiz.book.QuizBookDetailsV2Activity;
import com.calvolio.andr.quiz.book.QuizBookListV2Activity;
import com.calvolio.andr.quiz.qus.PoQuestionAnswerFragment;
import com.calvolio.andr.quiz.qus.QuizQuestionAnswerActivity;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.mainguidev2.PoGuideScanActivity;
import com.calvolio.andr.scanjy.activity.setting.PoCouponAdapter;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.user.grade.UserGradeSelectActivity;
import com.calvolio.andr.user.login.UserLoginV2Activity;
import com.calvolio.rongcloud.WDPSAssistantSendBooks;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.entity.WDMsgContentSysInfo;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MainIndexFragment extends WDBaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, WDRCContext.ReceiveListener {

    /**
     * Becomes true once the user's grade is known locally or once the grade request has answered
     * either way. loadData asks for recommendations only when it is set, because that request
     * sends the grade.
     */
    private boolean gradeChecked = false;
    /**
     * Set to true before the guide preference is read, so each fragment instance decides about the
     * guide at most once. initView also sets it when the guide preference is already off, which
     * stops every later guide check.
     */
    private boolean guideShown = false;
    /**
     * The question-list tab passed to PoQuestionAnswerFragment.newInstance. The two tab clicks
     * switch it between "Recent" and "MostFavor", and initView uses its current value.
     */
    private String currentTab = "Recent";

    /**
     * These views are bound by ButterKnife.bind in onCreateView, so every handler that touches
     * them relies on the view having been created first.
     */
    @BindView(R.id.img_top_scan)
    ImageView mImgTopScan;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_scan)
    ImageView mImgScan;
    @BindView(R.id.img_search)
    ImageView mImgSearch;
    @BindView(R.id.rl_bg)
    RelativeLayout mRlBg;
    /**
     * The draggable consultant entry. Its moved flag separates a drag from a tap, and its touched
     * flag keeps the hide timer running while the user holds it.
     */
    @BindView(R.id.csl_scan_consultant)
    DragConstraintLayout mDragCsl;
    @BindView(R.id.rv_last_scan)
    RecyclerView mRvLastScan;
    @BindView(R.id.rv_recom)
    RecyclerView mRvRecom;
    @BindView(R.id.rela_last_scan)
    RelativeLayout mRelaLastScan;
    @BindView(R.id.rela_recom)
    RelativeLayout mRelaRecom;
    @BindView(R.id.rela_toolbar)
    RelativeLayout mRelaToolbar;
    @BindView(R.id.tv_max_new)
    TextView mTvMaxNew;
    @BindView(R.id.tv_applaud)
    TextView mTvAppland;
    /**
     * A welcome bubble next to the consultant button, shown only while the
     * "wd_scan_consultant_click" preference is false.
     */
    @BindView(R.id.cv_welcome)
    CardView mCvWelcome;
    @BindView(R.id.tv_welcome)
    TextView mTvWelcome;
    @BindView(R.id.tv_qus_more)
    TextView mTvQusMore;
    /**
     * The offset listener on this bar turns pull-to-refresh on or off and switches the toolbar
     * between its light and dark styles.
     */
    @BindView(R.id.appbarLayout)
    AppBarLayout mAppbarLayout;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSrl;


    /**
     * At most one timer is kept: startScanTimer cancels the old one before it creates a new one,
     * and cancelScanTimer sets this back to null.
     */
    private ScanCountdownTimer scanTimer;

    /**
     * Both dialogs are kept in fields so they can be dismissed later. The coupon dialog is
     * dismissed in onDestroyView, and the VIP dialog is dismissed before a new one replaces it.
     */
    WDCustomDialogFrg couponDialog;
    WDCustomDialogFrg vipDialog;

    /**
     * The adapter is built once and holds lastScanBooks by reference. The callbacks must clear and
     * refill that same list object and must not replace it, or notifyDataSetChanged would redraw
     * stale data.
     */
    private ListSimpleAdapter<BookDetailRsp.BookViewBean, String> lastScanAdapter;
    private List<BookDetailRsp.BookViewBean> lastScanBooks = new ArrayList<BookDetailRsp.BookViewBean>();
    private ListSimpleAdapter<BookDetailRsp.BookViewBean, String> recomAdapter;
    private List<BookDetailRsp.BookViewBean> recomBooks = new ArrayList<BookDetailRsp.BookViewBean>();

    /**
     * Three parallel lists: index i in banners matches bannerImages[i] and bannerTitles[i], and
     * the banner widget's click position is used as an index into banners.
     */
    private List<BannerListPageRsp.BannerViewBean> banners = new ArrayList<BannerListPageRsp.BannerViewBean>();
    private List<String> bannerTitles = new ArrayList<String>();
    private List<String> bannerImages = new ArrayList<String>();

    /**
     * Fragment实例出口
     */
    public static MainIndexFragment newInstance() {
        // No argument bundle is attached; all the state this fragment needs comes from application
        // singletons and preferences.
        MainIndexFragment frag = new MainIndexFragment();
        return frag;
    }

    /**
     * slide banner视图
     */
    private void setupBanner() {
        // Runs on every banner load and sets the widget up again from scratch. It reads
        // bannerImages, so applyBanners must fill that list before calling this method.
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The path is one of the cover URL strings from bannerImages, which is why the
                // cast to String holds.
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imageView, (String) path, R.color.clr_btn_gray, 10));
            }
        });
        mBanner.setImages(bannerImages);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position comes from the widget, so it is checked against the current size of
                // banners before the list is read.
                if (null != banners && position < banners.size()) {
                    BannerListPageRsp.BannerViewBean btn = banners.get(position);
                    if (null != btn) {
                        trackSensorTargetId("PNMainBannerClick", btn.id);
                        // A banner of type "2" opens its url in the full-screen video player. Any
                        // other type opens the url in the common web-view route.
                        if ("2".equals(btn.type)) {
                            FullVideoPlayActivity.start(getActivity(), btn.url, 1);
                        } else {
                            ARouter.getInstance().build("/po/userwebview")
                                    .withString("wd_extra_h5_type", "type_common")
                                    .withString("wd_extra_url", btn.url)
                                    .navigation();
                        }
                    }
                }
            }
        });
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(5000);
        mBanner.setIndicatorGravity(6);

        // start() comes after all settings so the widget builds its pages with the images, loader
        // and animation set above.
        mBanner.start();
    }

    /**
     * The first call sets up a horizontal list and creates the adapter; later calls only call
     * notifyDataSetChanged. Keeping the decoration inside the null check stops a new spacing
     * decoration being added on every refresh.
     */
    private void setupLastScanList() {
        if (null == lastScanAdapter) {
            WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRvLastScan.setLayoutManager(layoutManager);
            mRvLastScan.setHasFixedSize(true);
            mRvLastScan.setItemAnimator(new DefaultItemAnimator());
            // Turning nested scrolling off keeps this horizontal list from passing its scroll on
            // to the collapsing app bar parent.
            mRvLastScan.setNestedScrollingEnabled(false);
            mRvLastScan.addItemDecoration(new WDRecycleViewDecoration(0, getResources().getColor(R.color.white), ScreenUtils.dip2px(getContext(), 10f)));
            lastScanAdapter = new ListSimpleAdapter<BookDetailRsp.BookViewBean, String>(getActivity(), lastScanBooks,
                    false, R.layout.po_item_hor_book_v1) {
                @Override
                public void convertItem(SuperRecyclerHolder holder, BookDetailRsp.BookViewBean book, int position, int viewType) {
                    ImageView imgCover = holder.getViewById(R.id.img_cover);
                    TextView tvTitle = holder.getViewById(R.id.tv_title);
                    WDCommonUtil.showImage(imgCover, book.cover, WDDensityUtil.getInstance(MainIndexFragment.this.getContext()).dip2px(12f));
                    tvTitle.setText(book.name);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            trackSensorThree("PNMainResentBookClick", book.id, book.name);
                            QuizBookDetailsV2Activity.start(MainIndexFragment.this.getActivity(), book.id);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                @Override
                public void convertHead(SuperRecyclerHolder holder, String header, int position, int headerPosition) {

                }
            };
            mRvLastScan.setAdapter(lastScanAdapter);
        } else {
            lastScanAdapter.notifyDataSetChanged();
        }
    }

    private void setupRecomList() {
        if (null == recomAdapter) {
            WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRvRecom.setLayoutManager(layoutManager);
            mRvRecom.setHasFixedSize(true);
            mRvRecom.setItemAnimator(new DefaultItemAnimator());
            mRvRecom.setNestedScrollingEnabled(false);
            mRvRecom.addItemDecoration(new WDRecycleViewDecoration(0, getResources().getColor(R.color.white), ScreenUtils.dip2px(getContext(), 10f)));
            // Same setup as the recent list, but with a layout that also shows a resource count
            // for each book.
            recomAdapter = new ListSimpleAdapter<BookDetailRsp.BookViewBean, String>(getActivity(), recomBooks,
                    false, R.layout.po_item_hor_book) {
                @Override
                public void convertItem(SuperRecyclerHolder holder, BookDetailRsp.BookViewBean book, int position, int viewType) {
                    ImageView imgCover = holder.getViewById(R.id.img_cover);
                    TextView tvTitle = holder.getViewById(R.id.tv_title);
                    TextView tvNum = holder.getViewById(R.id.tv_num);

                    // The count is the sum of resourceNum over the non-null entries in
                    // statisticsView.resourceStatisticsViews. For example, entries with 3, null
                    // and 4 show "7", and a book with no statistics shows "0".
                    int reslNum = 0;
                    if (null != book.statisticsView && null != book.statisticsView.resourceStatisticsViews
                            && book.statisticsView.resourceStatisticsViews.size() > 0) {
                        for (int i = 0; i < book.statisticsView.resourceStatisticsViews.size(); i++) {
                            if (null != book.statisticsView.resourceStatisticsViews.get(i)) {
                                reslNum = reslNum + book.statisticsView.resourceStatisticsViews.get(i).resourceNum;
                            }
                        }
                    }
                    // Joining with "" turns the int into text. Passing the int straight to setText
                    // would make Android treat it as a string resource id.
                    tvNum.setText("" + reslNum);
                    WDCommonUtil.showImage(imgCover, book.cover, WDDensityUtil.getInstance(MainIndexFragment.this.getContext()).dip2px(12f));
                    tvTitle.setText(book.name);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            trackSensorThree("PNMainCommandBookClick", book.id, book.name);
                            QuizBookDetailsV2Activity.start(MainIndexFragment.this.getActivity(), book.id);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                @Override
                public void convertHead(SuperRecyclerHolder holder, String header, int position, int headerPosition) {

                }
            };
            mRvRecom.setAdapter(recomAdapter);
        } else {
            recomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests page 1 with page size 5 of the user's scanned books. Code 200 goes to
     * onLastScanBooksLoaded. Another business code goes to onLastScanFailed with codemsg, an HTTP
     * error or empty body passes the HTTP code and message, and having no network passes -1 with
     * the offline tip.
     */
    private void loadLastScanBooks() {
        if (WDCommonUtil.checkNetwork()) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", WDApplication.getInstance().getLoginUserId());
            map.put("ps", "5");
            map.put("pn", "1");

            WDMainHttp.getInstance().postUserBookScanBookPage(map, new WDBaseCallback<BookListPageRsp>() {
                @Override
                public void onFailureResult(Call<BookListPageRsp> call, Throwable t) {
                    // The attachment check comes before getString because getString needs the
                    // fragment to be attached to a context.
                    if (!checkActivityAttached()) {
                        return;
                    }
                    onLastScanFailed(-1, getString(R.string.wd_network_onfailure));
                }

                @Override
                public void onResponseResult(Call<BookListPageRsp> call, Response<BookListPageRsp> response) {
                    if (response.isSuccessful()) {
                        BookListPageRsp bookList = response.body();
                        if (null != bookList) {
                            // This reads result without a null check, so a code-200 body is
                            // expected to carry a result page.
                            if (bookList.code == 200) {
                                onLastScanBooksLoaded(bookList.result.totalItemsCount, bookList.result.lastPage, bookList.result.items);
                            } else {
                                onLastScanFailed(bookList.code, bookList.codemsg);
                            }

                            // This return stops a parsed body, good or bad, from falling through
                            // to the HTTP-level failure call below.
                            return;
                        }
                    }
                    onLastScanFailed(response.code(), response.message());
                }
            });
        } else {
            onLastScanFailed(-1, getString(R.string.wd_network_not_tip));
        }
    }

    /**
     * Same request pattern as loadLastScanBooks, plus the user's grade id. That is why callers
     * wait for gradeChecked or a fresh grade before calling it.
     */
    private void loadRecommendBooks() {
        if (WDCommonUtil.checkNetwork()) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", WDApplication.getInstance().getLoginUserId());
            map.put("ps", "5");
            map.put("pn", "1");
            map.put("grade", WDApplication.getInstance().getUserInfo().getGradeId());

            WDMainHttp.getInstance().postBooksRecommendlist(map, new WDBaseCallback<BookListPageRsp>() {
                @Override
                public void onFailureResult(Call<BookListPageRsp> call, Throwable t) {
                    if (!checkActivityAttached()) {
                        return;
                    }
                    WDL.e(WD_TAG, "postBooksRecommendlist throw:", t);
                    onRecomBooksFailed(-1, getString(R.string.wd_network_onfailure));
                }

                @Override
                public void onResponseResult(Call<BookListPageRsp> call, Response<BookListPageRsp> response) {
                    if (response.isSuccessful()) {
                        BookListPageRsp bookListPage = response.body();
                        if (null != bookListPage) {
                            if (bookListPage.code == 200) {
                                onRecomBooksLoaded(bookListPage.result.totalItemsCount, bookListPage.result.lastPage, bookListPage.result.items);
                            } else {
                                onRecomBooksFailed(bookListPage.code, bookListPage.codemsg);
                            }
                            return;
                        }
                    }
                    onRecomBooksFailed(response.code(), response.message());
                }
            });
        } else {
            onRecomBooksFailed(-1, getString(R.string.wd_network_not_tip));
        }
    }

    /*
     * 加载底图等资源数据
     */
    private void loadBanners() {
        if (WDCommonUtil.checkNetwork()) {
            Map<String, String> map = new HashMap<>();
            map.put("ps", "10");
            map.put("pn", "1");

            WDMainHttp.getInstance().postBanner(map, new WDBaseCallback<BannerListPageRsp>() {
                @Override
                public void onFailureResult(Call<BannerListPageRsp> call, Throwable t) {
                    if (!checkActivityAttached()) {
                        return;
                    }
                    WDL.e(WD_TAG, "postBooksRecommendlist throw:", t);
                    onBannerFailed(-1, getString(R.string.wd_network_onfailure));
                }

                @Override
                public void onResponseResult(Call<BannerListPageRsp> call, Response<BannerListPageRsp> response) {
                    if (response.isSuccessful()) {
                        BannerListPageRsp bannerListPage = response.body();
                        if (null != bannerListPage) {
                            if (bannerListPage.code == 200) {
                                onBannersLoaded(bannerListPage.result.totalItemsCount, bannerListPage.result.lastPage, bannerListPage.result.items);
                            } else {
                                onBannerFailed(bannerListPage.code, bannerListPage.codemsg);
                            }
                            return;
                        }
                    }
                    onBannerFailed(response.code(), response.message());
                }
            });
        } else {
            onRecomBooksFailed(-1, getString(R.string.wd_network_not_tip));
        }
    }

    /*
     * 加载扫描识别数据
     */
    private void loadScanDetection() {
        if (WDCommonUtil.checkNetwork()) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", WDApplication.getInstance().getLoginUserId());

            WDMainHttp.getInstance().postBookScanMockDetection(map, new WDBaseCallback<BookScanDetectionRsp>() {
                @Override
                public void onFailureResult(Call<BookScanDetectionRsp> call, Throwable t) {
                    WDL.e(WD_TAG, "postBookScanDetection onFailure:", t);
                    if (!checkActivityAttached()) {
                        return;
                    }
                    onScanDetectFailed(-1, getString(R.string.wd_network_onfailure));
                }

                @Override
                public void onResponseResult(Call<BookScanDetectionRsp> call, Response<BookScanDetectionRsp> response) {
                    if (response.isSuccessful()) {
                        BookScanDetectionRsp userExtResponse = response.body();
                        if (null != userExtResponse) {
                            if (userExtResponse.code == 200) {
                                onScanDetected(userExtResponse.result);
                            } else {
                                onScanDetectFailed(userExtResponse.code, userExtResponse.codemsg);
                            }

                            return;
                        }
                    }
                    onScanDetectFailed(response.code(), response.message());
                }
            });
        } else {
            onScanDetectFailed(-1, getString(R.string.wd_network_not_tip));
        }
    }

    /*
     * 加载用户年级
     */
    private void loadUserExtInfo() {
        if (WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.createDialog(getActivity()).show();
            Map<String, String> map = new HashMap<>();
            map.put("userId", WDApplication.getInstance().getLoginUserId());

            WDMainHttp.getInstance().postUserExtInfo(map, new WDBaseCallback<UserQueryResponse>() {
                @Override
                public void onFailureResult(Call<UserQueryResponse> call, Throwable t) {
                    WDL.e(WD_TAG, "postFollowPages onFailure:", t);
                    if (!checkActivityAttached()) {
                        return;
                    }
                    onUserExtInfoFailed(-1, getString(R.string.wd_network_onfailure));
                }

                @Override
                public void onResponseResult(Call<UserQueryResponse> call, Response<UserQueryResponse> response) {
                    if (response.isSuccessful()) {
                        UserQueryResponse userExtResponse = response.body();
                        if (null != userExtResponse) {
                            // A code-200 response with a null result also goes to the failure
                            // handler, together with that 200 code.
                            if (userExtResponse.code == 200 && null != userExtResponse.result) {
                                onUserExtInfoLoaded(userExtResponse.result);
                            } else {
                                onUserExtInfoFailed(userExtResponse.code, userExtResponse.codemsg);
                            }

                            return;
                        }
                    }
                    onUserExtInfoFailed(response.code(), response.message());
                }
            });
        } else {
            WDProgressDialogLoading.dismissDialog();
            showToastByID(R.string.wd_operator_failure);
        }
    }
    /*------------------------------------load data ----------------------------------------*/

    /*------------------------------------load data callback----------------------------------------*/

    private void onLastScanBooksLoaded(int totalItemsCount, boolean lastPage, List<BookDetailRsp.BookViewBean> books) {
        // Replaces the list contents in place, so the adapter keeps seeing the same list object.
        // For example, null books clear the list and hide the section. Only this success path and
        // onLastScanFailed stop the pull-to-refresh spinner, so the spinner follows the
        // recent-scans request.
        if (!checkActivityAttached()) {
            return;
        }
        stopRefreshing();
        lastScanBooks.clear();
        if (null != books && books.size() > 0) {
            lastScanBooks.addAll(books);
        }

        if (lastScanBooks.size() > 0) {
            mRelaLastScan.setVisibility(View.VISIBLE);
        } else {
            mRelaLastScan.setVisibility(View.GONE);
        }
        setupLastScanList();
    }

    /**
     * Stops the spinner and shows the message; the books already shown stay as they are.
     */
    private void onLastScanFailed(int code, String codeMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        stopRefreshing();
        showToastByStr(codeMsg);
    }

    /**
     * Same in-place replace-and-hide rule as the recent scans, but it does not touch the refresh
     * spinner.
     */
    private void onRecomBooksLoaded(int totalItemsCount, boolean lastPage, List<BookDetailRsp.BookViewBean> books) {
        if (!checkActivityAttached()) {
            return;
        }
        recomBooks.clear();
        if (null != books && books.size() > 0) {
            recomBooks.addAll(books);
        }

        if (recomBooks.size() > 0) {
            mRelaRecom.setVisibility(View.VISIBLE);
        } else {
            mRelaRecom.setVisibility(View.GONE);
        }
        setupRecomList();
    }

    private void onRecomBooksFailed(int code, String codeMsg) {
        // Only a toast is shown; the recommendations already displayed are kept.
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(codeMsg);
    }

    private void onBannersLoaded(int totalItemsCount, boolean lastPage, List<BannerListPageRsp.BannerViewBean> banners) {
        // totalItemsCount and lastPage are ignored; the banner list is rebuilt from the items
        // alone.
        if (!checkActivityAttached()) {
            return;
        }
        applyBanners(banners);
    }

    private void onBannerFailed(int code, String codeMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(codeMsg);
    }

    /**
     * Saves the detection result, then shows the guide only if a grade is already set. If the
     * grade is still missing, onUserExtInfoLoaded, onUserExtInfoFailed or ottoGradeUpdate shows
     * the guide later, because each of them checks that scan info exists.
     */
    private void onScanDetected(BookScanDetectionRsp.ResultBean info) {
        if (!checkActivityAttached()) {
            return;
        }
        WDAppConfigsInfo.getInstance().setScanInfo(info);

        if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getGradeId())
                && !guideShown) {
            guideShown = true;
            // The "wd_mask_guide_step_one" preference defaults to true and is turned off only when
            // the user confirms the guide with a detected book.
            if (WDPreferenceUtils.getPrefBoolean("wd_mask_guide_step_one", true)) {
                showGuide();
            }
        } else if (gradeChecked && !TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getGradeId())
                && !guideShown) {
            guideShown = true;
            if (WDPreferenceUtils.getPrefBoolean("wd_mask_guide_step_one", true)) {
                showGuide();
            }
        }
    }

    private void onScanDetectFailed(int code, String codeMsg) {
        if (!checkActivityAttached()) {
            return;
        }
    }

    /**
     * With a grade, it copies the grade into the in-memory user info, saves it, possibly shows the
     * guide and loads recommendations. Without a grade it opens grade selection, and the chosen
     * grade comes back through ottoGradeUpdate. gradeChecked is set in both cases so later
     * pull-to-refresh reloads recommendations.
     */
    private void onUserExtInfoLoaded(UserQueryResponse.UserExtInfo result) {
        if (!checkActivityAttached()) {
            return;
        }
        WDProgressDialogLoading.dismissDialog();
        if (null != result && null != result.grade) {
            WDApplication.getInstance().getUserInfo().grade = result.grade;

            // saveUserInfoByNet returns the user info object to save. It is serialized with Gson
            // and stored together with the object.
            WDUserBasicDetailInfo userInfo = WDCommonUtil.saveUserInfoByNet(WDApplication.getInstance().getUserInfo());
            WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(userInfo), userInfo);

            if (null != WDAppConfigsInfo.getInstance().getScanInfo() && !guideShown) {
                guideShown = true;
                if (WDPreferenceUtils.getPrefBoolean("wd_mask_guide_step_one", true)) {
                    showGuide();
                }
            }
            loadRecommendBooks();
        } else {
            UserGradeSelectActivity.start(getActivity());
        }
        gradeChecked = true;
    }

    /**
     * Even when the grade request fails, the guide may still appear if scan info has arrived.
     * gradeChecked is set here as well.
     */
    private void onUserExtInfoFailed(int code, String codeMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        WDProgressDialogLoading.dismissDialog();

        if (null != WDAppConfigsInfo.getInstance().getScanInfo() && !guideShown) {
            guideShown = true;
            if (WDPreferenceUtils.getPrefBoolean("wd_mask_guide_step_one", true)) {
                showGuide();
            }
        }
        gradeChecked = true;
    }
    /*------------------------------------load data callback----------------------------------------*/

    /*------------------------------------handler listener ----------------------------------------*/
    private void applyBanners(List<BannerListPageRsp.BannerViewBean> banners) {
        // Copies the new items into the shared banners list in place. An empty result hides the
        // widget; otherwise the image and title lists are rebuilt to match. For example, 3 banners
        // give 3 cover URLs and 3 empty titles, so the title list length equals the image count.
        this.banners.clear();
        if (null != banners && banners.size() > 0) {
            this.banners.addAll(banners);
        }
        if (null == this.banners || this.banners.size() < 1) {
            mBanner.setVisibility(View.GONE);
        } else {
            bannerImages.clear();
            bannerTitles.clear();
            for (int i = 0; i < this.banners.size(); i++) {
                bannerImages.add(this.banners.get(i).cover);
                bannerTitles.add("");
            }
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setBannerTitles(bannerTitles);
            setupBanner();
        }
    }
    /*------------------------------------handler listener----------------------------------------*/

    @Override
    protected void lazyLoad() {
        // Runs the page setup and first load only once per instance. mHasLoadedOnce is set before
        // initView and loadData, so a call made while they run does not start them again.
        // onCreateView calls this at its end.
        if (mIsprepared && mIsVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            initView();
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs each time the page becomes visible. It shows the consultant, with the welcome
        // bubble only if the consultant has never been clicked; before the view exists,
        // showScanConsultant returns without doing anything.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!WDPreferenceUtils.getPrefBoolean("wd_scan_consultant_click", false)) {
                showScanConsultant(true);
            } else {
                showScanConsultant(false);
            }
        }
    }

    public void loadData() {
        // Nothing is requested until the view is bound and the user has an access token.
        if (!mIsprepared || TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken)) {
            return;
        }
        if (null != mSrl) {
            mSrl.setEnabled(true);
            // setRefreshing is posted so it runs from the view's message queue, after the current
            // layout pass, rather than during the call.
            mSrl.post(new Runnable() {
                @Override
                public void run() {
                    mSrl.setRefreshing(true);
                }
            });
        }

        loadLastScanBooks();
        // Before the grade is known, recommendations are loaded by onUserExtInfoLoaded or
        // ottoGradeUpdate instead.
        if (gradeChecked) {
            loadRecommendBooks();
        }
        loadBanners();

        // Tells bus subscribers to reload questions. This fragment's own ottoRefresh also gets the
        // event but acts only when refreshBook is set.
        MainIndexData data = new MainIndexData();
        data.refreshQus = true;
        OttoBus.getInstance().post(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate and unregistration in onDestroy, so grade and refresh
        // events can arrive while the view does not exist. For that reason the handlers check
        // mIsprepared.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.po_fragment_main_index_v2, container, false);
        // mIsprepared is set after binding so lazyLoad, loadData and the event handlers only touch
        // views once they are bound.
        ButterKnife.bind(this, rootView);

        mIsprepared = true;
        // The receive-listener list is a shared static field. It is created when absent, and this
        // fragment is added only if it is not already in it, so a recreated view does not register
        // it twice.
        if (null == WDRCContext.receiveListeners) {
            WDRCContext.receiveListeners = new ArrayList<>();
        }
        if (!WDRCContext.receiveListeners.contains(this)) {
            WDRCContext.receiveListeners.add(this);
        }
        // From Lollipop on, the toolbar's top margin equals the status bar height; on older
        // versions a fixed 48-pixel margin is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRelaToolbar.getLayoutParams();
            params.setMargins(0, getStatusBarHeight(), 0, 0);
            mRelaToolbar.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRelaToolbar.getLayoutParams();
            params.setMargins(0, 48, 0, 0);
            mRelaToolbar.setLayoutParams(params);
        }

        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh works only while the app bar is fully expanded (offset 0). For
                // example, with a scroll range of 300 an offset of -300 counts as fully collapsed,
                // so the toolbar shows the scan icon, the black search icon and the title color.
                if (verticalOffset >= 0) {
                    mSrl.setEnabled(true);
                } else {
                    mSrl.setEnabled(false);
                }
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    mImgScan.setVisibility(View.VISIBLE);
                    mImgSearch.setImageResource(R.drawable.wd_menu_ic_search_black_v3);
                    mTvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_title));
                } else {
                    mImgScan.setVisibility(View.GONE);
                    mImgSearch.setImageResource(R.drawable.wd_menu_ic_search_white_v3);
                    mTvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                }
            }
        });
        // Calling lazyLoad here covers the case where the fragment is already visible when its
        // view is created.
        lazyLoad();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removing the fragment from the static receive-listener list stops the list holding a
        // reference to it after it is destroyed.
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
        if (null != WDRCContext.receiveListeners && WDRCContext.receiveListeners.contains(this)) {
            WDRCContext.receiveListeners.remove(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The coupon dialog is dismissed with state loss allowed, because at this stage of the
        // lifecycle the fragment state may already be saved.
        dismissCouponDialog();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the whole page through loadData.
        loadData();
    }

    /**
     * 事件总线刷新年级信息
     */
    @Subscribe
    public void ottoGradeUpdate(GradeData gradeData) {
        // Acts only on the "has_set" type, compared without regard to case. It stores and saves
        // the new grade, shows the guide if scan info is ready and not yet shown, and reloads
        // recommendations.
        if (null != gradeData && mIsprepared) {
            if (!checkActivityAttached()) {
                return;
            }
            if ("has_set".equalsIgnoreCase(gradeData.type)) {
                WDApplication.getInstance().getUserInfo().grade = gradeData.gradeBean;
                WDUserBasicDetailInfo userInfo = WDCommonUtil.saveUserInfoByNet(WDApplication.getInstance().getUserInfo());
                WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(userInfo), userInfo);

                if (null != WDAppConfigsInfo.getInstance().getScanInfo() && !guideShown) {
                    guideShown = true;
                    if (WDPreferenceUtils.getPrefBoolean("wd_mask_guide_step_one", true)) {
                        showGuide();
                    }
                }
                loadRecommendBooks();
            }
        }
    }

    /**
     * 事件总线刷新
     */
    @Subscribe
    public void ottoRefresh(MainIndexData mainIndexData) {
        // Reloads only the recent scans, and only when the event asks for books and the user has
        // an access token.
        if (null != mainIndexData && mIsprepared) {
            if (!checkActivityAttached()) {
                return;
            }
            if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken)) {
                if (mainIndexData.refreshBook) {
                    loadLastScanBooks();
                }
            }
        }
    }

    @OnClick({R.id.img_scan, R.id.img_top_scan, R.id.tv_recom_more, R.id.csl_scan_consultant,
            R.id.tv_last_scan_more, R.id.tv_max_new, R.id.tv_applaud, R.id.img_search, R.id.tv_qus_more})
    public void onViewClicked(View view) {
        // One handler for all clickable views, chosen by view id. The "more", search and question
        // entries first require login through ensureLoggedIn.
        switch (view.getId()) {
            case R.id.csl_scan_consultant:
                trackSensorType("PNCounselorClick", "0");
                // The end of a drag also raises a click. The moved flag is cleared and the click
                // ignored, so dropping the button does not open the chat.
                if (mDragCsl.ismMoved()) {
                    mDragCsl.setMoved(false);
                    return;
                }
                // With no consultant id cached, the user detail is fetched first, and that
                // callback opens the chat.
                if (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().scanConsultant)) {
                    loadUserDetail(WDApplication.getInstance().getLoginUserId());
                } else {
                    openScanConsultantChat();
                }
                break;
            case R.id.tv_max_new:
                // Switching tabs recolors both labels and replaces the question list with a new
                // fragment for the chosen tab.
                currentTab = "Recent";
                mTvMaxNew.setTextColor(getResources().getColor(R.color.clr_main));
                mTvAppland.setTextColor(getResources().getColor(R.color.clr_text_h2));
                replaceFragment(R.id.fra_container, PoQuestionAnswerFragment.newInstance(currentTab));
                break;
            case R.id.tv_applaud:
                currentTab = "MostFavor";
                mTvAppland.setTextColor(getResources().getColor(R.color.clr_main));
                mTvMaxNew.setTextColor(getResources().getColor(R.color.clr_text_h2));
                replaceFragment(R.id.fra_container, PoQuestionAnswerFragment.newInstance(currentTab));
                break;
            case R.id.tv_last_scan_more:
                if (ensureLoggedIn()) {
                    QuizBookListV2Activity.start(getActivity(), "lastScan");
                }
                break;
            case R.id.tv_recom_more:
                if (ensureLoggedIn()) {
                    trackSensorOne("PNMainCommandBookMoreClick");
                    QuizBookListV2Activity.start(getActivity(), "recom");
                }
                break;
            case R.id.img_search:
                trackSensorOne("PNMainSearchButtonClick");
                if (ensureLoggedIn()) {
                    EarthSearchActivity.start(getActivity());
                }
                break;
            // Both scan icons start the same QR scan.
            case R.id.img_scan:
            case R.id.img_top_scan:
                trackSensorOne("PNMainScanButtonClick");
                startQrScan();
                break;
            case R.id.tv_qus_more:
                if (ensureLoggedIn()) {
                    trackSensorOne("PNMainQuClick");
                    QuizQuestionAnswerActivity.start(getActivity());
                }
                break;
        }
    }

    private boolean ensureLoggedIn() {
        // When the user info or its access token is missing, it opens login and returns false so
        // the caller stops.
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        if (null == userInfo || TextUtils.isEmpty(userInfo.accessToken)) {
            UserLoginV2Activity.start(getActivity(), false, true);
            return false;
        }
        return true;
    }

    /**
     * 显示首页扫描按钮的新手引导
     */
    public void showGuide() {
        // Shows nothing unless the activity is attached and the fragment is prepared and visible.
        // Callers set guideShown before calling, so a guide skipped here is not tried again in
        // this instance.
        if (!checkActivityAttached()) {
            return;
        }
        if (mIsVisible && mIsprepared) {
            if (isVisible()) {
                // Highlights the top scan icon as a rounded rectangle with the scan-guide layout
                // below it. alwaysShow(true) lets the label show again; whether it shows is
                // decided by the preference check in the callers.
                NewbieGuide.with(this).setLabel("main_index_1")
                        .alwaysShow(true).addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(mImgTopScan, HighLight.Shape.ROUND_RECTANGLE, 100, 0, new HighlightOptions.Builder()
                                .setRelativeGuide(new RelativeGuide(R.layout.po_mask_guide_scan_index_dialog, Gravity.BOTTOM, 0))
                                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                                    @Override
                                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                                        // Draws a dashed rounded border 10 pixels outside the
                                        // highlight on every side. For example, a highlight with
                                        // left 50 and top 80 gets a border starting at 40 and 70.
                                        Paint paint = new Paint();
                                        paint.setStyle(Paint.Style.STROKE);
                                        paint.setAntiAlias(true);
                                        paint.setStrokeCap(Paint.Cap.ROUND);
                                        paint.setStrokeWidth(5.0f);
                                        paint.setColor(Color.parseColor("#44C8D7"));
                                        // Each dash is 32 pixels long with a 22-pixel gap.
                                        paint.setPathEffect(new DashPathEffect(new float[]{32, 22}, 0));
                                        canvas.drawRoundRect(new RectF(rectF.left - 10, rectF.top - 10, rectF.right + 10, rectF.bottom + 10), 100, 100, paint);
                                    }
                                }).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        trackSensorType("PNGuideMainScanClick", "1");
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                }).build()).setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.po_mask_guide_scan_cancel_dialog, R.id.img_mask_cancel)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, final Controller controller) {
                                ImageView imgCancel = view.findViewById(R.id.img_mask_cancel);
                                imgCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        // After closing, it may show the registration coupon
                                        // dialog, then the VIP dialog. The coupon text comes from
                                        // the config singleton, or from the saved preference when
                                        // that is empty. Text that fails to parse is logged and
                                        // skipped.
                                        controller.remove();
                                        trackSensorType("PNGuideMainCloseClick", "0");
                                        boolean hasCoupon = WDPreferenceUtils.getPrefBoolean("wd_register_coupon", true);
                                        if (hasCoupon) {
                                            String msg = WDAppConfigsInfo.getInstance().getRegisterCouponMessage();
                                            if (TextUtils.isEmpty(msg)) {
                                                msg = WDPreferenceUtils.getPrefString("wd_register_coupon_msg", null);
                                            }
                                            if (!TextUtils.isEmpty(msg)) {
                                                WDMsgContentSysInfo data = null;
                                                try {
                                                    data = new Gson().fromJson(msg, WDMsgContentSysInfo.class);
                                                } catch (Exception e) {
                                                    WDL.e(e.getMessage());
                                                }
                                                if (null != data) {
                                                    showCouponDialog(data);
                                                }
                                            }
                                        }
                                        if (!TextUtils.isEmpty(WDAppConfigsInfo.getInstance().getRegisterVipMessage())) {
                                            // The VIP message is cleared before the dialog opens,
                                            // so closing the guide again will not show it a second
                                            // time.
                                            WDAppConfigsInfo.getInstance().setRegisterVipMessage(null);
                                            showVipDialog();
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }
                        })).setOnGuideChangedListener(new OnGuideChangedListener() {
                    // The frame animation is kept here so onRemoved can stop it.
                    private AnimationDrawable animation;

                    @Override
                    public void onShowed(final Controller controller) {
                        // The guide's views are looked up through the activity. The detected
                        // book's cover and name fill them, and the default book name is used when
                        // no name is set.
                        if (null != getActivity()) {
                            trackSensorType("PNMainGuideView", "0");
                            ImageView tvYes = getActivity().findViewById(R.id.tv_yes);
                            animation = (AnimationDrawable) tvYes.getBackground();
                            animation.start();
                            TextView tvBookName = getActivity().findViewById(R.id.tv_book_name);
                            ImageView imgCover = getActivity().findViewById(R.id.img_cover);
                            final BookScanDetectionRsp.ResultBean info = WDAppConfigsInfo.getInstance().getScanInfo();
                            if (null != info && null != info.hitBookView) {
                                WDCommonUtil.showImage(imgCover, info.hitBookView.cover,
                                        WDDensityUtil.getInstance(getContext()).dip2px(10f));
                                if (!TextUtils.isEmpty(info.hitBookView.name)) {
                                    tvBookName.setText(info.hitBookView.name);
                                }
                            }
                            if (TextUtils.isEmpty(tvBookName.getText().toString())) {
                                tvBookName.setText(getString(R.string.po_default_english_book));
                            }
                            tvYes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // With scan info, confirming opens the guided scan screen and
                                    // turns off the guide preference, so the guide is not offered
                                    // again. Without scan info it starts a normal QR scan and
                                    // leaves the preference on.
                                    controller.remove();
                                    if (null != info) {
                                        if (null != info.hitBookView) {
                                            trackSensorFour("PNGuideMainConfirmClick", info.hitBookView.id, info.hitBookView.name, "0");
                                        }
                                        PoGuideScanActivity.launch(getActivity());
                                        WDPreferenceUtils.setPrefBoolean("wd_mask_guide_step_one", false);
                                    } else {
                                        startQrScan();
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            final LinearLayout layoutContentBg = getActivity().findViewById(R.id.ll_content_bg);
                            // Posted so the scan icon has been measured. The content background is
                            // then sized to the icon's width plus 20 pixels; for example, a
                            // 120-pixel icon gives 140.
                            mImgTopScan.post(new Runnable() {
                                @Override
                                public void run() {
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutContentBg.getLayoutParams();
                                    layoutParams.width = mImgTopScan.getMeasuredWidth();
                                    layoutParams.width += 20;
                                    layoutContentBg.setLayoutParams(layoutParams);
                                }
                            });
                        }
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        if (null != animation) {
                            animation.stop();
                        }
                    }
                }).show();
            }
        }
    }


    private void startQrScan() {
        // All scanner options are set on the builder, then create() makes the config that
        // QrManager.init receives before the scan starts from the host activity.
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
        QrConfig qrConfig = builder.create();

        QrManager.getInstance().init(qrConfig).startScan(getActivity(), new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
            }
        });
    }

    private void startScanTimer() {
        // Cancelling first keeps a single countdown running, so showScanConsultant can restart it
        // any number of times.
        cancelScanTimer();
        scanTimer = new ScanCountdownTimer(5);
        scanTimer.start();
    }

    private void stopRefreshing() {
        // Posted so the spinner stops from the view's message queue, even when the callback
        // arrives while a layout is running.
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(false);
            }
        });
    }

    /**
     * When the countdown ends, it starts again if the user is still touching the consultant
     * button; otherwise it hides the button and bubble and resets the button's position.
     */
    class ScanCountdownTimer extends WDTickTick {
        public ScanCountdownTimer(int timeScope) {
            super(timeScope);
        }

        @Override
        public void onFinish() {
            cancelScanTimer();

            if (mDragCsl.isIsTouched()) {
                startScanTimer();
            } else {
                resetConsultantCard();
            }

        }

        @Override
        public void onTick(int currentCount) {

        }
    }

    private void cancelScanTimer() {
        // Cancels and clears the timer so a new one can start cleanly.
        if (null != scanTimer) {
            scanTimer.cancel();
            scanTimer = null;
        }
    }

    private void resetConsultantCard() {
        // Hides and resets the consultant only while the page is prepared and visible.
        if (!checkActivityAttached()) {
            return;
        }
        if (mIsprepared && mIsVisible) {
            mDragCsl.setVisibility(View.GONE);
            mCvWelcome.setVisibility(View.GONE);
            mDragCsl.reset();
        }
    }

    private void openScanConsultantChat() {
        // The chat target is "N" plus the consultant id. onReceive2 builds the same value to spot
        // this consultant's messages.
        String targetId = "N" + WDApplication.getInstance().getUserInfo().scanConsultant;
        String title = getString(R.string.wd_scan_consultant);

        ChatMsgActivity.start2(getContext(), targetId, title, null, ChatConstants.ChatType.PRIVATE.name(), "N");
    }

    private void initView() {
        // Pull-to-refresh starts disabled; loadData turns it on once the user is logged in.
        mSrl.setColorSchemeResources(R.color.clr_main);
        mSrl.setOnRefreshListener(this);
        mSrl.setEnabled(false);//默认不可用下拉刷新 true:可用

        replaceFragment(R.id.fra_container, PoQuestionAnswerFragment.newInstance(currentTab));

        // Scan detection is fetched only while the guide is still due. Otherwise guideShown is set
        // at once so no other path shows the guide.
        if (WDPreferenceUtils.getPrefBoolean("wd_mask_guide_step_one", true)) {
            loadScanDetection();
        } else {
            guideShown = true;
        }
        // The grade request runs only when no grade is cached. Otherwise gradeChecked is set now,
        // so loadData can request recommendations right away.
        if (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getGradeId())) {
            loadUserExtInfo();
        } else {
            gradeChecked = true;
        }

        setupConsultantDrag();

        if (!WDPreferenceUtils.getPrefBoolean("wd_scan_consultant_click", false)) {
            showScanConsultant(true);
        } else {
            showScanConsultant(false);
        }

    }

    public void showScanConsultant(boolean isShow) {
        // Shows the consultant button, shows or hides the welcome bubble as asked, and restarts
        // the hide timer. It does nothing until the page is prepared and visible.
        if (!checkActivityAttached()) {
            return;
        }
        if (mIsprepared && mIsVisible) {
            mDragCsl.setVisibility(View.VISIBLE);
            if (isShow) {
                mCvWelcome.setVisibility(View.VISIBLE);
            } else {
                mCvWelcome.setVisibility(View.GONE);
            }

            startScanTimer();
        }
    }

    private void setupConsultantDrag() {
        // Pull-to-refresh is turned off while the button is pressed or dragged, so a drag is not
        // taken as a pull. It is turned back on at release or cancel. A touch down also hides the
        // welcome bubble.
        mDragCsl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSrl.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (null != mCvWelcome && mCvWelcome.getVisibility() != View.GONE) {
                            mCvWelcome.setVisibility(View.GONE);
                        }
                        mSrl.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mSrl.setEnabled(false);
                        break;
                }
                // Returning false lets DragConstraintLayout still handle the touch for dragging
                // and clicks.
                return false;//不拦截事件
            }
        });

        // When a drag ends, the button shows again without the bubble, and its hide timer
        // restarts.
        mDragCsl.setOnEndMoveListener(() -> showScanConsultant(false));
    }

    private void showCouponDialog(WDMsgContentSysInfo data) {
        // Needs a visible page and a non-empty coupon list. The title count adds only positive num
        // values; for example, coupons with 2, 0 and 3 show 5. Back and outside taps do nothing.
        // The cancel image turns off the coupon preference and clears the saved message, so the
        // dialog appears once.
        if (!checkActivityAttached()) {
            return;
        }
        if (mIsVisible && mIsprepared) {
            if (isVisible()) {
                if (data == null) {
                    return;
                }

                if (data.coupons == null || data.coupons.isEmpty()) {
                    return;
                }
                List<WDMsgContentSysInfo.CouponInfo> list = data.coupons;
                PoCouponAdapter couponAdapter = new PoCouponAdapter(list, getActivity());
                int totalCount = 0;
                for (WDMsgContentSysInfo.CouponInfo item : list) {
                    if (item != null && item.num > 0) {
                        totalCount = totalCount + item.num;
                    }

                }
                couponDialog = new WDCustomDialogFrg.Builder(getActivity())
                        .view(R.layout.qz_dialog_coupon)
                        .widthScale(0.9f)
                        .cancelBackout(false)
                        .cancelTouchout(false)
                        .setTvContent(R.id.tv_coupon_type_title, getString(R.string.po_coupon_count, totalCount))
                        .setRecyclerViewContent(R.id.rv_coupon, couponAdapter)
                        .addViewOnclick(R.id.img_cancel, view -> {
                            dismissCouponDialog();
                            WDPreferenceUtils.setPrefBoolean("wd_register_coupon", false);
                            WDPreferenceUtils.setPrefString("wd_register_coupon_msg", null);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        })
                        .build();
                couponDialog.show(getChildFragmentManager());
            }
        }

    }

    private void dismissCouponDialog() {
        // State loss is allowed because this also runs from onDestroyView.
        if (null != couponDialog) {
            couponDialog.dismissAllowingStateLoss();
        }
    }

    private void showVipDialog() {
        // Any earlier VIP dialog is dismissed first, so only one is open. Both buttons dismiss it,
        // and the check button also opens the membership route.
        if (!checkActivityAttached()) {
            return;
        }
        if (mIsVisible && mIsprepared) {
            if (isVisible()) {
                if (null != vipDialog) {
                    vipDialog.dismiss();
                }
                vipDialog = new WDCustomDialogFrg.Builder(getContext())
                        .view(R.layout.user_dialog_vip_give)
                        .widthScale(0.9f)
                        .cancelTouchout(true)
                        .cancelBackout(true)
                        .addViewOnclick(R.id.img_cancel, view -> {
                            if (null != vipDialog) {
                                vipDialog.dismissAllowingStateLoss();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        })
                        .addViewOnclick(R.id.tv_check, view -> {
                            if (null != vipDialog) {
                                vipDialog.dismissAllowingStateLoss();
                            }
                            trackSensorOne("PNVIPAlertConfirmClick");
                            ARouter.getInstance().build("/user/member").navigation();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        })
                        .build();
                vipDialog.show(getChildFragmentManager());
            }
        }
    }

    @Override
    public void onReceive2(final Message message, int left) {
        // A chat receive callback: a text, image, GIF, voice or book-sending message from the scan
        // consultant hides the welcome bubble and restarts the timer. The work is posted to the UI
        // thread because it changes views.
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage ||
                messageContent instanceof ImageMessage ||
                messageContent instanceof GIFMessage ||
                messageContent instanceof VoiceMessage ||
                messageContent instanceof WDPSAssistantSendBooks) {
            WDApplication.post2UIRunnable(() -> {
                // Compared without regard to case against the same "N"-prefixed id that
                // openScanConsultantChat uses.
                if (message.getTargetId().equalsIgnoreCase("N" + WDApplication.getInstance().getUserInfo().scanConsultant)) {
                    showScanConsultant(false);
                }
            });
        }
    }

    private void loadUserDetail(String targetUserId) {
        // An empty id stops here before any dialog is shown. The same id is sent as both
        // targetUserId and userId.
        if (TextUtils.isEmpty(targetUserId)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("targetUserId", targetUserId);
        map.put("userId", targetUserId);
        WDProgressDialogLoading.createDialog(getActivity()).showMessage(getString(R.string.wd_dialog_loading)).show();
        WDMainHttp.getInstance().postUserDetail(map, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure: ", t);
                if (!checkActivityAttached()) {
                    return;
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (!checkActivityAttached()) {
                    return;
                }
                // The loading dialog is dismissed before the body is checked, so any result closes
                // it.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    final UserDetailResponse detail = response.body();
                    if (detail != null && detail.code == 200 && detail.result != null) {
                        // On success, the user info is saved on a worker thread, then the
                        // consultant chat is opened. That chat reads the consultant id from the
                        // application's user info.
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    WDUserBasicDetailInfo mine = WDCommonUtil.saveUserInfoByNet(detail.result);
                                    WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(mine), mine);
                                    openScanConsultantChat();
                                } catch (Exception e) {
                                    WDL.e(WD_TAG, "run: getMyBasicInfo", e);
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    /*--------------------------- SensorsDataOne --------------------------------*/
    private static JoinPoint.StaticPart sensorOneJoinPoint;

    static {
        // Static initializers run in source order when the class loads, so every join-point field
        // is set before any instance can track a click.
        initAspectPoints();
    }

    // 初始化Aspectj切面
    private static void initAspectPoints() {
        // Describes a method-execution signature with one String parameter named click. Its static
        // part becomes the template for each single-argument tracking join point.
        Factory factory = new Factory("MainIndexFragment.java", MainIndexFragment.class);
        sensorOneJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.scanjy.activity.mainindex.MainIndexFragment",
                        "java.lang.String", "click", "", "void"), 1166);
    }

    private void trackSensorOne(String click) {
        // Wraps the event name in a join point with this fragment as both this and target, then
        // passes it to the AspectUtils advice. Any throwable is thrown again unchanged through
        // rethrow.
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorOneJoinPoint, this, this, click);
            AspectUtils.aspectOf().onMainIndexFragmentOne(joinPoint);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /*--------------------------- SensorsDataType --------------------------------*/
    private static JoinPoint.StaticPart sensorTypeJoinPoint;

    static {
        initAspectPoints1();
    }

    // 初始化Aspectj切面
    private static void initAspectPoints1() {
        // Same kind of signature as the single-argument one, with two String parameters named
        // click and type.
        Factory factory = new Factory("MainIndexFragment.java", MainIndexFragment.class);
        sensorTypeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.scanjy.activity.mainindex.MainIndexFragment",
                        "java.lang.String:java.lang.String", "click:type", "", "void"), 1169);
    }

    private void trackSensorType(String click, String type) {
        // Passes an event name and a type string to the AspectUtils type advice. For example, the
        // consultant click sends "PNCounselorClick" with "0".
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorTypeJoinPoint, this, this, click, type);
            AspectUtils.aspectOf().onMainIndexFragmentType(joinPoint);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /*--------------------------- SensorsDataTargetId --------------------------------*/
    private static JoinPoint.StaticPart sensorTargetIdJoinPoint;

    static {
        initAspectPoints2();
    }

    // 初始化Aspectj切面
    private static void initAspectPoints2() {
        // Signature template with two String parameters, click and targetId, used for banner
        // clicks.
        Factory factory = new Factory("MainIndexFragment.java", MainIndexFragment.class);
        sensorTargetIdJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataTargetId", "com.calvolio.andr.scanjy.activity.mainindex.MainIndexFragment",
                        "java.lang.String:java.lang.String", "click:targetId", "", "void"), 1172);
    }

    private void trackSensorTargetId(String click, String targetId) {
        // Sends the event name and a target id, such as the clicked banner's id, to the target-id
        // advice.
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorTargetIdJoinPoint, this, this, click, targetId);
            AspectUtils.aspectOf().onMainIndexFragmentTagertId(joinPoint);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /*--------------------------- SensorsDataThree --------------------------------*/
    private static JoinPoint.StaticPart sensorThreeJoinPoint;

    static {
        initAspectPoints3();
    }

    // 初始化Aspectj切面
    private static void initAspectPoints3() {
        // Signature template with three String parameters: click, targetId and name.
        Factory factory = new Factory("MainIndexFragment.java", MainIndexFragment.class);
        sensorThreeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataThree", "com.calvolio.andr.scanjy.activity.mainindex.MainIndexFragment",
                        "java.lang.String:java.lang.String:java.lang.String", "click:targetId:name", "", "void"), 1175);
    }

    private void trackSensorThree(String click, String targetId, String name) {
        // With three arguments the values are passed to makeJP as an explicit Object array, in the
        // same order as the signature: click, targetId, name.
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorThreeJoinPoint, this, this, new Object[]{click, targetId, name});
            AspectUtils.aspectOf().onMainIndexFragmentThree(joinPoint);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /*--------------------------- SensorsDataFour --------------------------------*/
    private static JoinPoint.StaticPart sensorFourJoinPoint;

    static {
        initAspectPoints4();
    }

    // 初始化Aspectj切面
    private static void initAspectPoints4() {
        // Signature template with four String parameters. The last one is named type in the
        // signature and is filled from the caid argument.
        Factory factory = new Factory("MainIndexFragment.java", MainIndexFragment.class);
        sensorFourJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataFour", "com.calvolio.andr.scanjy.activity.mainindex.MainIndexFragment",
                        "java.lang.String:java.lang.String:java.lang.String:java.lang.String", "click:targetId:name:type", "", "void"), 1178);
    }

    private void trackSensorFour(String click, String targetId, String name, String caid) {
        // Sends event name, id, name and the fourth value as one Object array; the guide confirm
        // click passes "0" as that fourth value.
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorFourJoinPoint, this, this, new Object[]{click, targetId, name, caid});
            AspectUtils.aspectOf().onMainIndexFragmentFour(joinPoint);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /*--------------------------- SensorsDataFour --------------------------------*/

    // 原样重新抛出异常，不需要声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked generic cast lets a checked Throwable pass through without being declared.
        // The return type lets callers write throw rethrow(t), so the statement reads as a throw.
        throw (T) thrown;
    }
}
