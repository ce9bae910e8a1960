/*
 * Shows the result of a book-page scan: the detection result arrives in the launching intent, each
 * hit gets a numbered tab, and the selected hit fills in the book, chapter, section and page
 * views. It then puts a result fragment in the container, built from the ids that showHitResult
 * stored in fields. Each hit with a book view also records a study plan over HTTP, and its book
 * info string is handed on when matching is chosen. A draggable consultant entry hides after a
 * 5-second countdown unless it is touched, and reappears when a message from the consultant
 * arrives through the static listener list. Two guide overlays run one after the other, and
 * analytics events go through static join points handed to an aspect.
 */
package com.calvolio.andr.quiz.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.scan.TabBean;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.MainIndexData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.MainStudyData;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.VipPermissionManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.DragConstraintLayout;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.WDRecycleViewDecoration;
import com.calvolio.andr.corelib.widget.guide.NewbieGuide;
import com.calvolio.andr.corelib.widget.guide.core.Controller;
import com.calvolio.andr.corelib.widget.guide.model.GuidePage;
import com.calvolio.andr.corelib.widget.guide.model.RelativeGuide;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.rongcloud.WDPSAssistantSendBooks;
import com.calvolio.rongcloud.WDRCContext;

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

/**
 * Registered in the static WDRCContext.receiveListeners list in onCreate and removed again in
 * onDestroy, so onReceive2 is only called while the activity lives.
 */
public class QuizChooseLearnContentV2Activity extends QuizBaseActivity implements WDRCContext.ReceiveListener {

    // 埋点切面的连接点
    private static JoinPoint.StaticPart clickOneJoinPoint;
    private static JoinPoint.StaticPart clickTypeJoinPoint;
    private static JoinPoint.StaticPart clickThreeJoinPoint;

    @BindView(R2.id.iv_back)
    ImageView mIvBack;
    @BindView(R2.id.iv_home)
    ImageView mIvHome;
    @BindView(R2.id.tv_connect)
    TextView mTvConnect;
    @BindView(R2.id.fra_container)
    FrameLayout mFraContainer;
    @BindView(R2.id.fra_tips)
    FrameLayout mFraTips;
    @BindView(R2.id.pb_scan)
    ProgressBar mPb;
    @BindView(R2.id.ll_notwork)
    LinearLayout mLlNotwork;
    @BindView(R2.id.tv_no_network)
    TextView mTvNoNetwork;
    @BindView(R2.id.ll_book_info_view)
    LinearLayout mLlBookInfoView;
    @BindView(R2.id.iv_book)
    ImageView mIvBookImg;
    @BindView(R2.id.tv_book_name)
    TextView mTvBookName;
    @BindView(R2.id.tv_page)
    TextView mTvPage;
    @BindView(R2.id.tv_chapter)
    TextView mTvChapter;
    @BindView(R2.id.tv_part)
    TextView mTvPart;
    @BindView(R2.id.tv_view_all)
    TextView mTvViewAll;
    @BindView(R2.id.rl_scan_text)
    RelativeLayout mRlScanText;
    @BindView(R2.id.tv_scan_text)
    TextView mTvScanText;
    @BindView(R2.id.tv_scan_text_more)
    TextView mTvScanTextMore;
    @BindView(R2.id.tv_post_question)
    TextView mTvPostQuestion;
    @BindView(R2.id.ll_post_question)
    LinearLayout llPostQuestion;
    @BindView(R2.id.tv_price)
    TextView mTvPrice;
    @BindView(R2.id.rl_bg)
    RelativeLayout mRlBg;
    @BindView(R2.id.ll_btns)
    LinearLayout llBtns;
    @BindView(R2.id.view_guide_1)
    View mViewGuide1;
    @BindView(R2.id.view_guide_2)
    View mViewGuide2;
    @BindView(R2.id.ll_match_now)
    LinearLayout llMatchNow;
    @BindView(R2.id.tv_match_now)
    TextView mTvMatchNow;
    @BindView(R2.id.tv_match_popcoin)
    TextView mTvMatchPopcoin;
    @BindView(R2.id.csl_scan_consultant)
    DragConstraintLayout mDragCsl;
    @BindView(R2.id.cv_welcome)
    CardView mCvWelcome;
    @BindView(R2.id.tv_welcome)
    TextView mTvWelcome;
    @BindView(R2.id.iv_scan_location)
    ImageView mIvScanLocation;
    @BindView(R2.id.line)
    View mLine;
    @BindView(R2.id.scan_tab)
    RecyclerView scanTab;

    /**
     * Holds the text sent as extra_book_info to the match screen. onCreate seeds it with "#", and
     * showHitResult cuts it back to that one character and rebuilds it for the current hit.
     */
    private StringBuilder bookInfoBuilder = new StringBuilder();
    private String imgPath;
    /**
     * Filled by showHitResult from the selected hit's book view; stays null until a hit with a
     * book view is shown, and addBookStudyPlan does nothing while it is null.
     */
    private String bookId;
    private String bookLanguage;
    /**
     * Passed to the result fragment; showHitResult sets it to null for each hit that has a book
     * view and only fills it when that hit's section has a name.
     */
    private String sectionId;
    /**
     * Paragraph text of the selected hit; when it is empty, clicks on the scan text open nothing.
     */
    private String scanText;
    /**
     * Id of the selected hit's paragraph, passed to the result fragment and to the post-question
     * screen.
     */
    private String paragraphId;

    private BookScanDetectionRsp.ResultBean scanResult;

    private QuizChooseLearnContentV2Activity activity;
    private ListSimpleAdapter<TabBean, String> tabAdapter;

    /**
     * Kept parallel to tabs: the tab at index i shows the hit at index i, so a tab click can use
     * the same position in both lists.
     */
    private List<BookScanDetectionRsp.HitRetsBean> hitResults = new ArrayList<>();
    /**
     * One entry per hit, titled "1", "2", ... in order; the click handler keeps exactly one entry
     * selected.
     */
    private List<TabBean> tabs = new ArrayList<>();

    /**
     * At most one countdown is live, because startConsultantTimer cancels and replaces any earlier
     * one.
     */
    private ConsultantTimer consultantTimer;

    static {
        // Runs once when the class loads, so the join points already exist before any sensor
        // method is called.
        initJoinPoints();
    }

    /**
     * Builds one static part per sensor method, describing its name, parameter types and parameter
     * names, so each setSensorData call only needs to add its own arguments through
     * Factory.makeJP.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("QuizChooseLearnContentV2Activity.java", QuizChooseLearnContentV2Activity.class);
        clickOneJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.quiz.book.QuizChooseLearnContentV2Activity",
                        "java.lang.String", "click", "", "void"), 638);
        clickTypeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.quiz.book.QuizChooseLearnContentV2Activity",
                        "java.lang.String:java.lang.String", "click:type", "", "void"), 641);
        clickThreeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataThree22", "com.calvolio.andr.quiz.book.QuizChooseLearnContentV2Activity",
                        "java.lang.String:java.lang.String:java.lang.String", "click:targetId:name", "", "void"), 647);
    }

    /**
     * Views must be bound before initView runs, because initView and showHitResult write to them
     * straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_choose_learn_content_v2);
        ButterKnife.bind(this);
        // 接收消息
        if (WDRCContext.receiveListeners == null) {
            WDRCContext.receiveListeners = new ArrayList<>();
        }
        // The contains check stops the same activity from being added twice, which would deliver
        // each message to it twice.
        if (!WDRCContext.receiveListeners.contains(this)) {
            WDRCContext.receiveListeners.add(this);
        }
        activity = this;
        Intent intent = getIntent();
        intent.getStringExtra("extra_img_url");
        imgPath = intent.getStringExtra("extra_img_path");

        // May be null; initView treats a null result the same as a result with no hits.
        scanResult = (BookScanDetectionRsp.ResultBean) intent.getSerializableExtra("extra_info");
        // The "#" must be there before showHitResult calls setLength(1); on an empty builder
        // setLength(1) would pad it with a null character instead.
        bookInfoBuilder.append("#");
        initView();
        // Still runs when initView has already called finish; the response callback checks
        // isFinishingActivity before it touches views.
        loadEarthCardTag();
    }

    private void initView() {
        // A null result, hasHit false, or a null or empty hit list all send the user to the
        // empty-result screen, and this activity closes.
        if ((scanResult == null) || (!scanResult.hasHit) || (scanResult.hitRets == null) || (scanResult.hitRets.size() <= 0)) {
            QuizChooseLearnContentEmptyActivity.start(this);
            finish();
        } else {
            // Type "0" marks a result that could be shown; showNetworkError sends the same event
            // name with type "1".
            setSensorDataType("PNScanResultView", "0");
            MainIndexData data = new MainIndexData();
            data.refreshBook = true;
            OttoBus.getInstance().post(data);

            // The tips overlay starts hidden here and only showNetworkError makes it visible
            // again.
            mFraTips.setVisibility(View.GONE);

            hitResults.clear();
            hitResults.addAll(scanResult.hitRets);

            tabs.clear();
            // One tab per hit with 1-based titles, so three hits give tabs "1", "2", "3", and only
            // the first starts selected.
            for (int i = 0; i < scanResult.hitRets.size(); i++) {
                TabBean tabBean = new TabBean();
                if (i == 0) {
                    tabBean.isSelect = true;
                }
                tabBean.title = String.valueOf(i + 1);
                tabs.add(tabBean);
            }

            initScanTab();
            if (tabs.size() <= 0) {
                scanTab.setVisibility(View.GONE);
                mRlScanText.setVisibility(View.GONE);
            }
            // Must run before the fragment is created, because it sets bookId, sectionId,
            // paragraphId and bookLanguage, which newInstance reads.
            showHitResult(hitResults.get(0));

            showScanGuideOne();
            QuizScanResultV2Fragment fragment = QuizScanResultV2Fragment.newInstance(bookId, sectionId,
                    paragraphId, "0", bookLanguage);
            replaceFragment(R.id.fra_container, fragment);

            // 显示客服
            if (!WDPreferenceUtils.getPrefBoolean("wd_scan_consultant_click", false)) {
                showConsultant(true);
            } else {
                showConsultant(false);
            }
            // Ending a drag shows the entry without the welcome card, which also restarts the
            // countdown.
            mDragCsl.setOnEndMoveListener(() -> showConsultant(false));
        }
    }

    /**
     * First guide step: highlights mViewGuide1 with its layout below it, and the guide cannot be
     * dismissed by tapping elsewhere, so the user has to use the next button.
     */
    private void showScanGuideOne() {
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                NewbieGuide.with(QuizChooseLearnContentV2Activity.this).setLabel("po_scan_view_2")
                        .addGuidePage(GuidePage.newInstance().addHighLight(mViewGuide1, 15, new RelativeGuide(R.layout.qz_guide_scan_view_2, Gravity.BOTTOM) {
                            @Override
                            protected void onLayoutInflated(View view, Controller controller) {
                                super.onLayoutInflated(view, controller);
                                TextView mNext = view.findViewById(R.id.tv_next);
                                TextView mContent = view.findViewById(R.id.tv_content);
                                // The language check picks the font-colour markup for the three
                                // guide strings; Html.fromHtml turns that markup into styled text
                                // for tv_content.
                                String language = WDCommonUtil.getUILanCode();

                                StringBuilder contentSTr = new StringBuilder();
                                if ("Chinese".equalsIgnoreCase(language)) {
                                    contentSTr.append("<font color='#8995AB'>").append(QuizChooseLearnContentV2Activity.this
                                            .getString(R.string.qz_guide_scan_content_1)).append("</font>");
                                    contentSTr.append("<font color='#44C8D7'>").append(QuizChooseLearnContentV2Activity.this
                                            .getString(R.string.qz_guide_scan_content_2)).append("</font>");
                                    contentSTr.append("<font color='#8995AB'>").append(QuizChooseLearnContentV2Activity.this
                                            .getString(R.string.qz_guide_scan_content_3)).append("</font>");
                                } else {
                                    contentSTr.append("<font color='#8995AB'>").append(QuizChooseLearnContentV2Activity.this
                                            .getString(R.string.qz_guide_scan_content_1)).append("</font>");
                                    contentSTr.append("<font color='#44C8D7'>").append(QuizChooseLearnContentV2Activity.this
                                            .getString(R.string.qz_guide_scan_content_2)).append("</font>");
                                    contentSTr.append("<font color='#8995AB'>").append(QuizChooseLearnContentV2Activity.this
                                            .getString(R.string.qz_guide_scan_content_3)).append("</font>");
                                }
                                mContent.setText(Html.fromHtml(contentSTr.toString()));

                                mNext.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The first guide is removed before mViewGuide2 is resized
                                        // and the second guide starts, so the two never show at
                                        // once.
                                        controller.remove();

                                        ViewGroup.LayoutParams viewGroupLP = mViewGuide2.getLayoutParams();
                                        // The cast assumes mViewGuide2 sits in a RelativeLayout.
                                        // The height is the root height minus the line's top on
                                        // screen, and the top margin is that top minus the status
                                        // bar. Example: root 2000 px, line top 600, status bar 60
                                        // gives height 1400 and top margin 540, with 16 px side
                                        // margins.
                                        RelativeLayout.LayoutParams lP = (RelativeLayout.LayoutParams) viewGroupLP;
                                        lP.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                        lP.height = mRlBg.getHeight() - getViewBounds(mLine)[1];
                                        lP.setMargins(16, getViewBounds(mLine)[1] - getStatusBarHeight(), 16, 0);
                                        mViewGuide2.setLayoutParams(lP);

                                        showScanGuideTwo();
                                    }
                                });
                            }
                        }).setEverywhereCancelable(false)).show();
            }
        });
    }

    /**
     * Second guide step: highlights the resized mViewGuide2 with its layout above it, posted 1000
     * ms after the resize was requested.
     */
    private void showScanGuideTwo() {
        WDApplication.post2WorkDelayed(new Runnable() {
            @Override
            public void run() {
                NewbieGuide.with(QuizChooseLearnContentV2Activity.this).setLabel("po_scan_view_3")
                        .addGuidePage(GuidePage.newInstance().addHighLight(mViewGuide2, 15, new RelativeGuide(R.layout.qz_guide_scan_view_3, Gravity.TOP) {
                            @Override
                            protected void onLayoutInflated(View view, Controller controller) {
                                super.onLayoutInflated(view, controller);
                                TextView mNext = view.findViewById(R.id.tv_next);
                                mNext.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Closing the last guide step brings up the consultant
                                        // entry with its welcome card.
                                        controller.remove();

                                        showConsultant(true);
                                    }
                                });
                            }
                        }).setEverywhereCancelable(false)).show();
            }
        }, 1000);
    }

    /**
     * Always makes the drag container visible; isShow only decides whether the welcome card shows.
     * Each call restarts the 5-second countdown, and nothing happens once the activity is
     * finishing.
     */
    public void showConsultant(boolean isShow) {
        if (isFinishingActivity()) return;
        mDragCsl.setVisibility(View.VISIBLE);
        if (isShow) {
            mCvWelcome.setVisibility(View.VISIBLE);
        } else {
            mCvWelcome.setVisibility(View.GONE);
        }
        startConsultantTimer();
    }

    /**
     * Besides hiding both views, it resets the drag layout through mDragCsl.reset().
     */
    private void hideConsultant() {
        if (isFinishingActivity()) return;
        mDragCsl.setVisibility(View.GONE);
        mCvWelcome.setVisibility(View.GONE);
        mDragCsl.reset();
    }

    private void startConsultantTimer() {
        // Cancelling first keeps one countdown at a time; without it an older timer could hide the
        // entry early.
        cancelConsultantTimer();
        consultantTimer = new ConsultantTimer(5);
        consultantTimer.start();
    }

    private void cancelConsultantTimer() {
        if (consultantTimer != null) {
            consultantTimer.cancel();
            consultantTimer = null;
        }
    }

    /**
     * A countdown for the consultant entry, started with 5 seconds by startConsultantTimer; ticks
     * are ignored and only the finish matters.
     */
    class ConsultantTimer extends WDTickTick {

        public ConsultantTimer(int seconds) {
            super(seconds);
        }

        @Override
        public void onTick(int seconds) {
        }

        /**
         * The field is cleared first, so a restart starts from a clean state. While the user is
         * still touching the entry another 5 seconds begin; otherwise the entry hides.
         */
        @Override
        public void onFinish() {
            cancelConsultantTimer();
            if (mDragCsl.isIsTouched()) {
                startConsultantTimer();
            } else {
                hideConsultant();
            }
        }
    }

    /**
     * Only text, image, GIF, voice and book-share messages count. The check runs on the UI thread,
     * and the target id must equal "N" plus the stored consultant id, ignoring case, so consultant
     * "123" matches "N123" or "n123".
     */
    @Override
    public void onReceive2(Message message, int left) {
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage || messageContent instanceof ImageMessage || messageContent instanceof GIFMessage
                || messageContent instanceof VoiceMessage || messageContent instanceof WDPSAssistantSendBooks) {
            // 收到客服消息时显示客服入口
            WDApplication.post2UIRunnable(() -> {
                if (message.getTargetId().equalsIgnoreCase("N" + WDApplication
                        .getInstance().getUserInfo().scanConsultant)) {
                    showConsultant(false);
                }
            });
        }
    }

    /**
     * Sets up the horizontal tab strip with 5 dp white spacing. Each item click updates the
     * selection, the hit details and the fragment together.
     */
    private void initScanTab() {
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(activity, LinearLayout.HORIZONTAL, false);
        scanTab.setHasFixedSize(true);
        scanTab.setItemAnimator(new DefaultItemAnimator());
        scanTab.setLayoutManager(layoutManager);
        scanTab.addItemDecoration(new WDRecycleViewDecoration(0, getResources().getColor(R.color.white), ScreenUtils.dip2px(activity, 5f)));
        scanTab.setHasFixedSize(false);
        tabAdapter = new ListSimpleAdapter<TabBean, String>(activity, tabs, false, R.layout.item_tab) {
            @Override
            public void convertItem(SuperRecyclerHolder holder, TabBean item, int position, int itempostion) {
                TextView tvTitle = holder.getViewById(R.id.tv_title);

                // A selected tab shows its number inside the qz_identify_result_x string on the
                // main-colour background; other tabs show only the number on white.
                if (item.isSelect) {
                    tvTitle.setText(getString(R.string.qz_identify_result_x, item.title));
                    tvTitle.setTextColor(getResources().getColor(R.color.white));
                    tvTitle.setBackground(getResources().getDrawable(R.drawable.wd_shape_main_16r));
                } else {
                    tvTitle.setText(item.title);
                    tvTitle.setTextColor(getResources().getColor(R.color.clr_text_h1));
                    tvTitle.setBackground(getResources().getDrawable(R.color.white));
                }
                holder.itemView.setOnClickListener(view -> {
                    // Every tab is cleared before the clicked one is set, which keeps exactly one
                    // selected.
                    for (TabBean tabBean : tabs) {
                        tabBean.isSelect = false;
                    }
                    tabs.get(itempostion).isSelect = true;
                    tabAdapter.notifyDataSetChanged();
                    // showHitResult runs before newInstance so the new fragment gets the ids of
                    // the clicked hit rather than the previous one.
                    showHitResult(hitResults.get(itempostion));

                    QuizScanResultV2Fragment fragment = QuizScanResultV2Fragment.newInstance(bookId, sectionId, paragraphId, "0", bookLanguage);
                    replaceFragment(R.id.fra_container, fragment);
                });
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String head, int position, int itempostion) {

            }
        };
        scanTab.setAdapter(tabAdapter);
    }

    /**
     * Copies one hit into fields and views. With no paragraph view, or an empty paragraph, the tab
     * strip and scan text area are hidden, and this method does not make them visible again.
     */
    private void showHitResult(BookScanDetectionRsp.HitRetsBean hitRetsBean) {
        if (hitRetsBean.hitBookParagraphView != null) {
            scanText = hitRetsBean.hitBookParagraphView.wordSourceVTO.content;
            if (TextUtils.isEmpty(scanText)) {
                scanTab.setVisibility(View.GONE);
                mRlScanText.setVisibility(View.GONE);
            }
            // Even when the content is empty, the text and paragraphId are still set from the
            // paragraph view.
            mTvScanText.setText(hitRetsBean.hitBookParagraphView.wordSourceVTO.content);
            paragraphId = hitRetsBean.hitBookParagraphView.id;
        } else {
            scanTab.setVisibility(View.GONE);
            mRlScanText.setVisibility(View.GONE);
        }
        // Hits without a book view leave bookId, sectionId, bookLanguage and the book info text as
        // the previous hit set them.
        if (hitRetsBean.hitBookView != null) {
            BookDetailRsp.BookViewBean bookView = hitRetsBean.hitBookView;
            setSensorDataThree22("PNScanHitBookResultView", bookView.id, bookView.name);

            bookId = bookView.id;
            bookLanguage = bookView.language;
            // Runs each time a hit with a book view is shown, tab clicks included, so switching
            // tabs can send another study-plan request.
            addBookStudyPlan();
            // setLength(1) keeps only the seed "#". Example: book "Algebra", chapter "Ch1",
            // section "Sec2", page 12 gives "## Algebra Ch1 Sec2 第12页".
            bookInfoBuilder.setLength(1);
            bookInfoBuilder.append("#").append(" ");
            bookInfoBuilder.append(bookView.name).append(" ");
            WDCommonUtil.showImage(mIvBookImg, bookView.cover, 12);
            mTvBookName.setText(bookView.name);
            mTvPage.setText(getString(R.string.qz_page_x, String.valueOf(hitRetsBean.scanHitBookCorrectionNumber)));
            if (hitRetsBean.hitBookView.hitChapterView != null && !TextUtils.isEmpty(hitRetsBean.hitBookView.hitChapterView.name)) {
                mTvChapter.setText(hitRetsBean.hitBookView.hitChapterView.name);
                bookInfoBuilder.append(hitRetsBean.hitBookView.hitChapterView.name).append(" ");
            }
            // Reset on each hit so a section id from an earlier hit is not sent with a hit that
            // has no named section.
            sectionId = null;
            if (hitRetsBean.hitBookView.hitSectionView != null && !TextUtils.isEmpty(hitRetsBean.hitBookView.hitSectionView.name)) {
                // sectionId is only set to a section id when the section has a non-empty name.
                sectionId = hitRetsBean.hitBookView.hitSectionView.id;
                mTvPart.setText(hitRetsBean.hitBookView.hitSectionView.name);
                bookInfoBuilder.append(hitRetsBean.hitBookView.hitSectionView.name).append(" ");
            }
            // The page number is always appended, even when the chapter and section are missing,
            // so those parts are simply skipped in the text.
            bookInfoBuilder.append("第").append(hitRetsBean.scanHitBookCorrectionNumber).append("页");
        }
    }

    /**
     * Fetches the minimum service price and shows it as price, popcoin and "/" plus minutes.
     * Without a network it returns silently, and failures are only logged, so mTvMatchPopcoin
     * keeps its layout visibility.
     */
    private void loadEarthCardTag() {
        if (!WDCommonUtil.checkNetwork()) return;
        Map<String, String> params = new HashMap<>();
        WDMainHttp.getInstance().postEarthCardTag(params, new WDBaseCallback<EarthCardTagRsp>() {
            @Override
            public void onResponseResult(Call<EarthCardTagRsp> call,
                                         Response<EarthCardTagRsp> response) {
                if (response.isSuccessful()) {
                    EarthCardTagRsp earthCardTagRsp = response.body();
                    if ((earthCardTagRsp != null) && (earthCardTagRsp.code == 200)) {
                        // Checked after the body has passed, since the response can arrive after
                        // the activity has started finishing.
                        if (isFinishingActivity()) return;
                        mTvMatchPopcoin.setVisibility(View.VISIBLE);
                        mTvMatchPopcoin.setText(getString(R.string.qz_dizhi_popcpon_time_x,
                                earthCardTagRsp.result.minServiceLevelPrice) + getString(R.string.popcoin) + "/" + getString(R.string.wd_minutes));
                    }
                }
            }

            @Override
            public void onFailureResult(Call<EarthCardTagRsp> call, Throwable tx) {
                WDL.e(WD_TAG, "postEarthCardTag onFailure:", tx);
            }
        });
    }

    /**
     * One handler for every bound view, dispatched by view id.
     */
    @OnClick({R2.id.iv_back, R2.id.iv_home, R2.id.tv_scan_text, R2.id.tv_scan_text_more, R2.id.tv_view_all,
            R2.id.tv_post_question, R2.id.tv_price, R2.id.ll_post_question,
            R2.id.tv_match_now, R2.id.tv_match_popcoin, R2.id.ll_match_now, R2.id.csl_scan_consultant})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.iv_home) {
            // Home sends an analytics event, opens the main route, and closes this screen; back
            // only closes it.
            setSensorDataOne("PNScanResultBackClick");
            ARouter.getInstance().build("/po/main").navigation();
            finish();
        } else if (i == R.id.tv_scan_text || i == R.id.tv_scan_text_more) {
            // Opens the recognised text in a dialog, but only when the selected hit had paragraph
            // text.
            if (TextUtils.isEmpty(scanText)) return;
            QuizScanIdentifyContentFragment fragment = QuizScanIdentifyContentFragment.newInstance(scanText);
            fragment.show(getSupportFragmentManager(), "QuizScanIdentifyContentFragment");
        } else if (i == R.id.tv_view_all) {
            QuizBookDetailsV2Activity.start(this, bookId);
        } else if (i == R.id.tv_post_question || i == R.id.tv_price || i == R.id.ll_post_question) {
            setSensorDataOne("PNScanAsynQuClick");
            // Passes the selected paragraph, the book, the local image path and the recognised
            // text to the question screen.
            QuizPostQuizV2Activity.launchWithBookImage(this, paragraphId, bookId, imgPath, scanText);
        } else if (i == R.id.tv_match_now || i == R.id.tv_match_popcoin || i == R.id.ll_match_now) {
            setSensorDataOne("PNScanResultQuCallClick");

            // When the ASK permission type is gated and the user is not a VIP, the member page
            // opens instead of matching. Otherwise matchbook gets bookId and the current
            // bookInfoBuilder text.
            boolean isAskPermission = VipPermissionManager.getTypePermission("ASK");
            if (isAskPermission && !VipPermissionManager.isVIP()) {
                ARouter.getInstance().build("/user/member").navigation();
            } else {
                // 直接匹配
                ARouter.getInstance()
                        .build("/server/matchbook")
                        .withString("extra_book_id", bookId)
                        .withString("extra_book_info", bookInfoBuilder.toString())
                        .navigation();
            }
        } else if (i == R.id.csl_scan_consultant) {
            // 点击客服
            if (mDragCsl.ismMoved()) {
                // A click that ends a drag is swallowed once, and the moved flag is cleared so the
                // next real tap opens the consultant.
                mDragCsl.setMoved(false);
                return;
            }
            setSensorDataType("PNCounselorClick", "1");
            // With no consultant id stored, the user detail is fetched first and the chat opens
            // after it is saved; otherwise the chat opens at once.
            if (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().scanConsultant)) {
                String userIds = WDApplication.getInstance().getLoginUserId();
                loadUserDetail(userIds);
            } else {
                openConsultantChat();
            }
        }
    }

    /**
     * Builds the chat target as "N" plus the stored consultant id, the same form onReceive2
     * compares against, and opens it as a private chat.
     */
    private void openConsultantChat() {
        String id = WDApplication.getInstance().getUserInfo().scanConsultant;
        String consultantId = "N" + id;
        String consultantName = getString(R.string.wd_scan_consultant);
        ARouter.getInstance().build("/chat/msg")
                .withString("extra_userid", consultantId)
                .withString("extra_username", consultantName)
                .withString("extra_userhead", null)
                .withString("extra_chat_type", ChatConstants.ChatType.PRIVATE.name())
                .withString("extra_is_ss", "N")
                .navigation();
    }

    /**
     * 刷新当前用户信息后打开客服会话
     */
    private void loadUserDetail(String userIds) {
        // An empty user id returns before the loading dialog appears, so there is no dialog left
        // to dismiss.
        if (TextUtils.isEmpty(userIds)) return;
        Map<String, String> params = new HashMap<>();
        params.put("targetUserId", userIds);
        params.put("userId", userIds);
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        WDMainHttp.getInstance().postUserDetail(params, new WDBaseCallback<UserDetailResponse>() {
            // Each outcome that gets past the finishing check dismisses the dialog; only a 200
            // response with a result goes on to save and open the chat.
            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (isFinishingActivity()) return;
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    final UserDetailResponse detail = response.body();
                    if (detail != null && detail.code == 200 && detail.result != null) {
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The fetched detail is saved, and then openConsultantChat reads
                                // the consultant id again. Any exception here is logged and the
                                // chat is not opened.
                                try {
                                    WDUserBasicDetailInfo bean = WDCommonUtil.saveUserInfoByNet(detail.result);
                                    String msgInfo = new Gson().toJson(bean);
                                    WDCommonUtil.saveSimpleUserInfo(msgInfo, bean);
                                    openConsultantChat();
                                } catch (Exception e) {
                                    WDL.e(WD_TAG, "run: getMyBasicInfo", e);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable tx) {
                WDL.e(WD_TAG, "postUserDetail onFailure: ", tx);
                if (isFinishingActivity()) return;
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Needs a network (else a toast) and a non-null bookId. Outcomes: code 200 posts a study
     * refresh event; another body code shows that code's message; a failed HTTP response or null
     * body shows the HTTP status message; a call failure shows the generic failure string.
     */
    private void addBookStudyPlan() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        if (bookId == null) return;

        WDProgressDialogLoading.createDialog(this).show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("bookId", bookId);
        WDMainHttp.getInstance().postBookStudyAddPlan(params, new WDBaseCallback<WDBaseBeanJava>() {
            // The dialog is dismissed first, so it closes on every path through this callback.
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava wdBaseBean = response.body();
                    if (wdBaseBean != null) {
                        if (wdBaseBean.code == 200) {
                            if (isFinishingActivity()) return;
                            MainStudyData data = new MainStudyData();
                            data.refresh = true;
                            OttoBus.getInstance().post(data);
                        } else {
                            showNetworkError(wdBaseBean.code, wdBaseBean.codemsg);
                        }
                        // Returning here keeps a parsed body from also falling through to the
                        // HTTP-level error below.
                        return;
                    }
                }
                showNetworkError(response.code(), response.message());
            }

            // A failed call reports code -1 with the generic network-failure string.
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable tx) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", tx);
                showNetworkError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * Turns the tips overlay into an error panel, with the progress bar hidden and codemsg as the
     * text, and sends the type "1" result event; the code argument is not displayed.
     */
    private void showNetworkError(int code, String codemsg) {
        if (isFinishingActivity()) return;
        setSensorDataType("PNScanResultView", "1");
        mFraTips.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mLlNotwork.setVisibility(View.VISIBLE);
        mTvNoNetwork.setText(codemsg);
    }

    /**
     * Removing this activity from the static list stops messages from reaching it after it is
     * destroyed and lets the list drop its reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        List<WDRCContext.ReceiveListener> mReceiveListeners = WDRCContext.receiveListeners;
        if (mReceiveListeners != null && mReceiveListeners.contains(this)) {
            WDRCContext.receiveListeners.remove(this);
        }
    }

    /**
     * The extra keys must match those read in onCreate; the result travels as a Serializable extra
     * and is cast back there.
     */
    public static void start(Activity context, BookScanDetectionRsp.ResultBean hitResultsBean, String imgUrl, String imgPath) {
        Intent intent = new Intent(context, QuizChooseLearnContentV2Activity.class);
        intent.putExtra("extra_info", hitResultsBean);
        intent.putExtra("extra_img_url", imgUrl);
        intent.putExtra("extra_img_path", imgPath);
        context.startActivity(intent);
    }

    /**
     * Returns {left, top, width, height}: the first two are screen coordinates, the last two come
     * from measuring with UNSPECIFIED specs. Indexes 2 and 3 are therefore sizes, not right and
     * bottom coordinates; the guide code reads only index 1.
     */
    public int[] getViewBounds(View view) {
        int left;
        int top;
        int right;
        int bottom;
        int[] viewBounds = new int[4];
        int[] bds = new int[2];
        view.getLocationOnScreen(bds);
        left = bds[0];
        top = bds[1];
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        //把高跟宽计算出来
        right = view.getMeasuredWidth();
        bottom = view.getMeasuredHeight();
        viewBounds[0] = left;
        viewBounds[1] = top;
        viewBounds[2] = right;
        viewBounds[3] = bottom;
        return viewBounds;
    }

    /**
     * Wraps the event name in a join point, with this activity as both this and target, and hands
     * it to the aspect; anything thrown is rethrown unchanged.
     */
    private void setSensorDataOne(String name) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickOneJoinPoint, this, this, name);
            AspectUtils.aspectOf().onQuizChooseLearnContentV2ActivityOne(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Same as setSensorDataOne, with the type value as a second argument, such as "0" or "1" for
     * the result view.
     */
    private void setSensorDataType(String name, String type) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickTypeJoinPoint, this, this, name, type);
            AspectUtils.aspectOf().onQuizChooseLearnContentV2ActivityType(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void setSensorDataThree22(String name, String id, String nameBook) {
        try {
            // The three arguments go in as an explicit Object array, in the order the static part
            // names them: click, targetId, name.
            JoinPoint joinPoint = Factory.makeJP(clickThreeJoinPoint, this, this, new Object[]{name, id, nameBook});
            AspectUtils.aspectOf().onQuizChooseLearnContentV2ActivityThree22(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出切面中的异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked throwables pass through without being
        // declared. The RuntimeException return type only lets callers write throw; the method
        // never returns.
        throw (T) thrown;
    }
}
