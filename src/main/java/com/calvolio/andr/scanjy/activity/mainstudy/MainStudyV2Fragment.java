/*
 * Runs a study page: a snapping horizontal carousel of the user's study-plan books, the current
 * chapter and part, the scan result for that part in a child container, and a draggable consultant
 * button with a welcome bubble. On the first visible load it requests the plan list; the first
 * book becomes current, which triggers a chapter-directory request whose first chapter's first
 * part is passed to showScanResult. The fields bookId, language, chapterId and chapterList are
 * shared by these callbacks, the catalogue sheet and book switching. Bus events either reload the
 * sign-in label or set needsRefresh, which visibleToUser consumes. An idle timer hides the button
 * and bubble five seconds after they are shown unless the button is being touched.
 */
package com.calvolio.andr.scanjy.activity.mainstudy;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.chat.ChatMsgActivity;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseLazyFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterDerectoryRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookListRsp;
import com.calvolio.andr.corelib.entity.responsev2.signin.WDVipPointsSignInRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.MainStudyData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.PointsData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.VipData;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.DragConstraintLayout;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.WDRecycleViewDecoration;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.corelib.widget.indicatorview.CircleIndicator2;
import com.calvolio.andr.quiz.book.QuizBookDetailsV2Activity;
import com.calvolio.andr.quiz.book.QuizScanResultV2Fragment;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.main.MainActivity;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.user.vip.UserWhaleCurrencyActivity;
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
 * Implements the chat receive listener; the instance sits in the static
 * WDRCContext.receiveListeners list from onCreateView until onDestroy.
 */
public class MainStudyV2Fragment extends WDBaseLazyFragment implements WDRCContext.ReceiveListener {

    @BindView(R.id.rela_toolbar)
    RelativeLayout mRelaToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.indicator)
    CircleIndicator2 mIndicatorView;
    @BindView(R.id.fra_container_empty)
    FrameLayout mFraContainerEmpty;
    @BindView(R.id.fra_container)
    FrameLayout mFraContainer;
    @BindView(R.id.tv_catalogue)
    TextView mTvCatalogue;
    @BindView(R.id.tv_part)
    TextView mTvPart;
    @BindView(R.id.tv_chapter)
    TextView mTvChapter;
    /**
     * Draggable consultant button; its touched flag is read by the idle timer and its moved flag
     * by the click handler.
     */
    @BindView(R.id.csl_scan_consultant)
    DragConstraintLayout mDragCsl;
    /**
     * Welcome bubble, made visible only when showScanConsultant is called with true.
     */
    @BindView(R.id.cv_welcome)
    CardView mCvWelcome;
    @BindView(R.id.tv_welcome)
    TextView mTvWelcome;

    @BindView(R.id.tv_check)
    TextView mTvCheck;
    @BindView(R.id.rl_bg)
    RelativeLayout mRlBg;

    @Override
    protected void lazyLoad() {
        // Loads only after onCreateView has set mIsprepared, while mIsVisible is true, and while
        // mHasLoadedOnce is still false; later reloads go through needsRefresh and visibleToUser.
        if (!mIsprepared || !mIsVisible || mHasLoadedOnce) {
            return;
        }

        // Set before the requests start, so a second call while they are still running returns
        // early instead of sending them again.
        mHasLoadedOnce = true;

        loadData();

    }

    Unbinder unbinder;
    /**
     * Built once by setupRecyclerView over bookList; later updates change bookList's contents and
     * call notifyDataSetChanged.
     */
    private ListSimpleAdapter<BookDetailRsp.BookViewBean, String> bookAdapter;
    private List<BookDetailRsp.BookViewBean> bookList = new ArrayList<>();
    /**
     * Language of the current book, set together with bookId in onBooksLoaded and selectBook and
     * passed to the catalogue and the scan result.
     */
    private String language;
    /**
     * Chapter directory of the current book, refilled by onChaptersLoaded and handed to the
     * catalogue sheet.
     */
    private List<BookChapterDerectoryRsp.ResultBean> chapterList = new ArrayList<>();
    /**
     * bookId is the current book; chapterId is the selected part, from the first chapter's first
     * child or from the catalogue.
     */
    private String bookId, chapterId;
    /**
     * Set by bus events and cleared by visibleToUser, which then reloads.
     */
    private boolean needsRefresh;
    /**
     * At most one timer is kept, because startIdleTimer cancels the previous one before creating
     * another.
     */
    private IdleTickTimer idleTimer;

    private void initView() {
        // Runs after each non-empty book load; setOnTouchListener replaces any earlier touch
        // listener rather than stacking another.
        setupDragListeners();
    }

    /**
     * 刷新欢迎界面可见性
     */
    private void refreshWelcomeVisibility() {
        // Called when the idle timer ends while the button is untouched; it hides both the button
        // and the bubble and resets the drag layout, but only while the activity is attached and
        // the views are prepared and visible.
        if (!checkActivityAttached()) return;

        if (!mIsprepared || !mIsVisible) {
            return;
        }
        mDragCsl.setVisibility(View.GONE);
        mCvWelcome.setVisibility(View.GONE);
        mDragCsl.reset();
    }

    private void setupRecyclerView() {
        // The first call builds the layout manager, spacing, adapter, snap helper and indicator;
        // later calls only notify, so the decoration and snap helper are attached once.
        if (bookAdapter == null) {
            WDContentLinearLayoutManager mLayoutManager = new WDContentLinearLayoutManager
                    (getActivity(), LinearLayout.HORIZONTAL, false);

            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setLayoutManager(mLayoutManager);
            // Adds 5 dp of white spacing between cards, converted to pixels with dip2px.
            mRecyclerView.addItemDecoration(new WDRecycleViewDecoration(0, getResources().getColor(R.color.white), ScreenUtils.dip2px(getContext(), 5)));
            bookAdapter = new ListSimpleAdapter<BookDetailRsp.BookViewBean, String>(getActivity(), bookList,
                    false, R.layout.po_fragment_study_book) {
                @Override
                public void convertItem(SuperRecyclerHolder holder, BookDetailRsp.BookViewBean item, int position, int type1) {
                    if (item == null) return;
                    ImageView img = holder.getViewById(R.id.iv_book_img);
                    TextView name = holder.getViewById(R.id.tv_book_name);
                    TextView time = holder.getViewById(R.id.tv_time);
                    TextView switchBook = holder.getViewById(R.id.tv_switch_books);

                    WDCommonUtil.showImage(img, item.cover, 20);
                    name.setText(item.name);

                    BookDetailRsp.UserExtraBean extra = item.userExtra;
                    if (extra != null) {
                        // The text is learnTime passed to the divide helper with "60" and scale 1,
                        // formatted by doubleTrans, then followed by the minutes label; nothing is
                        // set when userExtra is null.
                        time.setText(WDCoinUtils.doubleTrans(WDCoinUtils.getDoubleAfterDivide(String.valueOf(extra.learnTime), "60", 1)) + " " + getString(R.string.wd_minutes));
                    }

                    // The switch button appears only on books that are not the current one;
                    // pressing it calls selectBook, which reloads that book's chapters.
                    if (!item.isLearnNow) {
                        switchBook.setVisibility(View.VISIBLE);
                    } else {
                        switchBook.setVisibility(View.GONE);
                    }

                    switchBook.setOnClickListener(v -> {
                        selectBook(item.id);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });

                    // Tapping anywhere else on the card opens the book's details page instead of
                    // switching.
                    holder.itemView.setOnClickListener(v -> {
                        QuizBookDetailsV2Activity.start(getActivity(), item.id);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }

                @Override
                public void convertHead(SuperRecyclerHolder holder, String item, int position, int type1) {

                }
            };
            mRecyclerView.setAdapter(bookAdapter);

            // The pager snap helper stops the carousel on one book per swipe; the indicator gets
            // the same helper so its dot follows the snapped card, and the data observer keeps the
            // dot count in step with bookList.
            final SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(mRecyclerView);
            mIndicatorView.attachToRecyclerView(mRecyclerView, snapHelper);
            bookAdapter.registerAdapterDataObserver(mIndicatorView.getAdapterDataObserver());
        } else {
            bookAdapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        // 设置欢迎气泡
        if (!WDPreferenceUtils.getPrefBoolean("wd_scan_consultant_click", false)) {
            showScanConsultant(true);
        } else {
            // 刷新欢迎气泡
            showScanConsultant(false);
        }


        // The two requests run independently: the plan list drives the carousel and content, and
        // the sign-in request only changes the label on mTvCheck.
        loadStudyPlans();
        loadSignInStatus();
    }

    private void setupDragListeners() {
        mDragCsl.setOnTouchListener((view, motionEvent) -> {
            // 隐藏欢迎气泡
            if (motionEvent.getAction() == 0 && mCvWelcome != null) {
                if (mCvWelcome.getVisibility() != View.GONE) {
                    mCvWelcome.setVisibility(View.GONE);
                }
            }
            return false;
        });
        // When a drag ends, the button is shown again without the bubble, which also restarts the
        // five-second idle timer.
        mDragCsl.setOnEndMoveListener(() -> {
            // 显示欢迎气泡
            showScanConsultant(false);
        });
    }


    public static MainStudyV2Fragment newInstance() {
        // The arguments bundle is empty; the fragment reads everything it needs from the
        // application and the network.
        MainStudyV2Fragment fragment = new MainStudyV2Fragment();
        Bundle data = new Bundle();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * 加载学习计划列表
     */
    private void loadStudyPlans() {
        // When offline, the empty page and the no-network toast are shown at once and no request
        // is sent.
        if (!WDCommonUtil.checkNetwork()) {
            showLoadError(-1, getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> rb = new HashMap<>();
        rb.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postBookStudyPlanlist(rb, new WDBaseCallback<BookListRsp>() {
            @Override
            public void onFailureResult(Call<BookListRsp> call, Throwable t) {
                if (!checkActivityAttached()) return;
                showLoadError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<BookListRsp> call, Response<BookListRsp> response) {
                if (response.isSuccessful()) {
                    BookListRsp plans = response.body();
                    if (plans != null) {
                        // A 200 code in the body passes the books on; any other code shows the
                        // server's message, and the return keeps the HTTP-level error below from
                        // also running.
                        if (plans.code == 200) {
                            onBooksLoaded(plans.result);
                        } else {
                            showLoadError(plans.code, plans.codemsg);
                        }
                        return;
                    }
                }
                // Reached for a non-successful HTTP status or a null body, so the HTTP code and
                // message are shown.
                showLoadError(response.code(), response.message());
            }
        });
    }

    /**
     * 获取用户签到状态
     */
    private void loadSignInStatus() {
        // Offline is ignored here and failures are only logged, so the label keeps its last text.
        if (!WDCommonUtil.checkNetwork()) return;
        Map<String, String> rb = new HashMap<>();
        rb.put("channel", "N");
        rb.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postVipPointsHomePage(rb, new WDBaseCallback<WDVipPointsSignInRsp>() {
            @Override
            public void onFailureResult(Call<WDVipPointsSignInRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postVipPointsHomePage onFailure:", t);
            }

            @Override
            public void onResponseResult(Call<WDVipPointsSignInRsp> call, Response<WDVipPointsSignInRsp> response) {
                if (response.isSuccessful()) {
                    WDVipPointsSignInRsp rsp = response.body();
                    if (rsp != null && rsp.code == 200) {
                        if (!checkActivityAttached()) return;

                        // Users who already signed in today see the challenge label; others see
                        // the sign-in label.
                        if (rsp.result.signedInToday) {
                            mTvCheck.setText(getString(R.string.user_challenge_task));
                        } else {
                            mTvCheck.setText(getString(R.string.user_event_sign_in));
                        }
                    }
                }
            }
        });
    }

    /**
     * 开启定时器
     */
    private void startIdleTimer() {
        // Cancelling first means restarts and repeated showScanConsultant calls never leave two
        // timers running; 5 is the total number of seconds.
        cancelIdleTimer();
        idleTimer = new IdleTickTimer(5);
        idleTimer.start();
    }

    /**
     * 取消定时器
     */
    private void cancelIdleTimer() {
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
    }

    /**
     * 定时器
     */
    class IdleTickTimer extends WDTickTick {

        IdleTickTimer(int totalSecond) {
            super(totalSecond);
        }

        @Override
        public void onTick(int second) {

        }

        @Override
        public void onFinish() {
            // The reference is cleared first so that the restart below creates a fresh timer;
            // while the button is still being touched, it stays up for another five seconds.
            cancelIdleTimer();
            if (mDragCsl.isIsTouched()) {
                startIdleTimer();
            } else {
                // 定时结束，隐藏气泡和最小化按钮
                refreshWelcomeVisibility();
            }
        }
    }

    /**
     * 打开拍题私信
     */
    private void openScanConsultantChat() {
        // The chat target is "N" followed by the user's scanConsultant id; onReceive2 builds the
        // same string to recognise that consultant's messages.
        String consultantId = "N" + WDApplication.getInstance().getUserInfo().scanConsultant;
        String consultantName = getString(R.string.wd_scan_consultant);

        ChatMsgActivity.start2(getContext(), consultantId, consultantName, null,
                ChatConstants.ChatType.PRIVATE.name(), "N");
    }

    @OnClick({R.id.tv_check, R.id.tv_catalogue, R.id.csl_scan_consultant})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check:
                // 我的挑战
                setSensorDataType("PNPlanCheckinClick", "1");
                UserWhaleCurrencyActivity.start(getActivity());
                break;
            case R.id.tv_catalogue:
                // The sheet gets the current chapter list and language; the chosen part comes back
                // through onCatalogueSelected.
                CatalogueListFragment.newInstance(chapterList, language).show(getChildFragmentManager(), "CatalogueListFragment");

                break;
            case R.id.csl_scan_consultant:
                // 是否移动过位置
                if (mDragCsl.ismMoved()) {
                    mDragCsl.setMoved(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // 打开拍题私信
                setSensorDataType("PNCounselorClick", "2");

                // Without a consultant id in the cached user info, the profile is fetched again
                // and the chat opens after it is saved; otherwise the chat opens at once.
                if (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().scanConsultant)) {
                    // 重新加载用户信息
                    loadUserDetail(WDApplication.getInstance().getLoginUserId());
                } else {
                    // 私信
                    openScanConsultantChat();
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity mActivity = (MainActivity) getActivity();
        // Registration lets the @Subscribe methods receive events; it is undone in onDestroy, so
        // events can arrive while the view is gone, which the mIsprepared and attachment checks
        // guard against.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.po_fragment_main_study_v2, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        mIsprepared = true;

        // The listener list is shared and static; it is created on demand, and the contains check
        // stops the fragment being added twice when its view is created again.
        if (WDRCContext.receiveListeners == null) {
            WDRCContext.receiveListeners = new ArrayList<>();
        }
        if (!WDRCContext.receiveListeners.contains(this)) {
            WDRCContext.receiveListeners.add(this);
        }

        // From API 21 the toolbar's top margin equals the status bar height; on older versions a
        // fixed 48 pixels is used, since setMargins takes pixels. The cast requires the toolbar's
        // parent to be a LinearLayout.
        if (Build.VERSION.SDK_INT >= 21) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mRelaToolbar.getLayoutParams();
            param.setMargins(0, getStatusBarHeight(), 0, 0);
            mRelaToolbar.setLayoutParams(param);
        } else {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mRelaToolbar.getLayoutParams();
            param.setMargins(0, 48, 0, 0);
            mRelaToolbar.setLayoutParams(param);
        }
        mTvCatalogue.setBackground(WDCommonUtil.getShapeBackgroud("#ffffff", "#E0E0E0", 18));
        mTvCheck.setBackground(WDCommonUtil.getShapeBackgroud("#1aFFD142", "#1aFFD142", 18));
        // Shown until loadSignInStatus returns, so a failed or offline request keeps the sign-in
        // label.
        mTvCheck.setText(getString(R.string.user_event_sign_in));


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
        if (WDRCContext.receiveListeners != null && WDRCContext.receiveListeners.contains(this)) {
            WDRCContext.receiveListeners.remove(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled before views are unbound, since its onFinish reads mDragCsl and
        // may hide views.
        cancelIdleTimer();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe
    public void ottoPointsData(PointsData pointsData) {
        // Points changes reload the sign-in label at once instead of waiting for the page to
        // become visible.
        if (pointsData != null && mIsprepared) {
            if (!checkActivityAttached()) return;

            // 刷新签到状态
            loadSignInStatus();
        }
    }

    /**
     * 标记学习页需要刷新
     *
     * @param mainStudyData 刷新标记
     */
    @Subscribe
    public void ottoRefresh(MainStudyData mainStudyData) {
        if (mainStudyData != null && mIsprepared) {
            if (!checkActivityAttached()) return;

            // The refresh is flagged only for a user with a non-empty access token and only when
            // the event asks for it; the work itself happens in visibleToUser.
            if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken)) {
                if (mainStudyData.refresh) {
                    needsRefresh = true;
                }
            }
        }
    }

    @Subscribe
    public void ottoVipData(VipData vipData) {
        if (vipData != null && mIsprepared) {
            if (!checkActivityAttached()) return;

            // A successful purchase defers a full reload to the next time the page becomes
            // visible.
            if (vipData.buySucc) {
                needsRefresh = true;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the page becomes visible, the button is shown again, which restarts the idle
        // timer.
        if (!isVisibleToUser) return;

        // Here the preference check is the same as the one in loadData: the bubble shows when
        // the preference is not set.
        if (!WDPreferenceUtils.getPrefBoolean("wd_scan_consultant_click", false)) {
            // 设置欢迎气泡
            showScanConsultant(true);
        } else {
            // 刷新欢迎气泡
            showScanConsultant(false);
        }
    }

    @Override
    protected void visibleToUser() {
        super.visibleToUser();
        // The flag is cleared before loadData so one event causes one reload, however often the
        // page becomes visible afterwards.
        if (needsRefresh) {
            needsRefresh = false;
            loadData();

            if (bookAdapter != null) {
                bookAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onChaptersLoaded(List<BookChapterDerectoryRsp.ResultBean> chapters) {
        if (!checkActivityAttached()) return;
        // A null or empty list changes nothing, so the previous chapter headers and content stay
        // on screen.
        if (chapters != null && chapters.size() > 0) {
            chapterList.clear();
            chapterList.addAll(chapters);
            String chapterName = "";
            if (!TextUtils.isEmpty(chapters.get(0).name)) {
                chapterName = chapters.get(0).name;
            }
            String partName = "";
            // The first chapter's first child becomes the part and is marked isSelect so the
            // catalogue opens with it highlighted; without children chapterId keeps its old value.
            // For chapters [A with children A1, A2], chapterId becomes A1's id and the headers
            // read A and A1.
            if (chapters.get(0).childViews != null && chapters.get(0).childViews.size() > 0) {
                chapterId = chapters.get(0).childViews.get(0).id;
                chapters.get(0).childViews.get(0).isSelect = true;
                if (!TextUtils.isEmpty(chapters.get(0).childViews.get(0).name)) {
                    partName = chapters.get(0).childViews.get(0).name;
                }
            }
            showScanResult(bookId, chapterId, chapterName, partName, language);
        }
    }

    private void onBooksLoaded(List<BookDetailRsp.BookViewBean> books) {
        if (!checkActivityAttached()) return;
        if (books != null && books.size() > 0) {
            mFraContainerEmpty.setVisibility(View.GONE);

            // Only index 0 does anything: the first book becomes current and its chapters are
            // requested before the carousel is filled.
            for (int i = 0; i < books.size(); i++) {
                if (i == 0) {
                    books.get(i).isLearnNow = true;
                    bookId = books.get(i).id;
                    language = books.get(i).language;
                    loadChapterDirectory(bookId);
                }
            }

            bookList.clear();
            bookList.addAll(books);
            setupRecyclerView();//初始化RecyclerView、Adapter
            initView();

        } else {
            // An empty or null plan list replaces the empty container with a new empty page.
            mFraContainerEmpty.setVisibility(View.VISIBLE);
            replaceFragment(R.id.fra_container_empty, MainStudyEmptyFragment.newInstance());
        }
    }

    private void loadChapterDirectory(String bookId) {
        // When offline, only a toast is shown and the current chapters and content are kept.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> rb = new HashMap<>();
        rb.put("userId", WDApplication.getInstance().getLoginUserId());
        rb.put("id", bookId);
        WDMainHttp.getInstance().postBookChapterDerectory(rb, new WDBaseCallback<BookChapterDerectoryRsp>() {
            @Override
            public void onFailureResult(Call<BookChapterDerectoryRsp> call, Throwable t) {
                // The loading dialog is dismissed first in both callbacks, before any attachment
                // check.
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                if (!checkActivityAttached()) return;
                showLoadError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<BookChapterDerectoryRsp> call, Response<BookChapterDerectoryRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    BookChapterDerectoryRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            onChaptersLoaded(rsp.result);
                        } else {
                            showLoadError(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                showLoadError(response.code(), response.message());
            }
        });
    }

    private void showLoadError(int code, String desc) {
        // Used for plan-list and chapter failures alike, so the empty overlay can cover a carousel
        // that has already loaded; each call puts a new empty fragment in the container.
        if (!checkActivityAttached()) return;
        showToastByStr(desc);
        mFraContainerEmpty.setVisibility(View.VISIBLE);
        replaceFragment(R.id.fra_container_empty, MainStudyEmptyFragment.newInstance());
    }

    public void selectBook(String bookId) {
        // Every book is cleared and only the one whose id matches without regard to case is
        // marked, made current, scrolled to and loaded. With no match, all flags end false while
        // bookId and language keep their old values. bookId must not be null, since
        // equalsIgnoreCase is called on it.
        for (int i = 0; i < bookList.size(); i++) {
            bookList.get(i).isLearnNow = false;
            if (bookId.equalsIgnoreCase(bookList.get(i).id)) {
                bookList.get(i).isLearnNow = true;
                this.bookId = bookList.get(i).id;
                this.language = bookList.get(i).language;
                loadChapterDirectory(this.bookId);

                if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
                    mRecyclerView.getLayoutManager().scrollToPosition(i);
                }
            }
        }
        bookAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReceive2(Message message, int offlineMessageProcessStatus) {
        MessageContent content = message.getContent();

        // Only text, image, GIF, voice and book-sending messages are considered; other content
        // types are ignored.
        if (content instanceof TextMessage || content instanceof ImageMessage || content instanceof GIFMessage
                || content instanceof VoiceMessage || content instanceof WDPSAssistantSendBooks) {
            // 收到拍题顾问的消息时显示图标
            WDApplication.post2UIRunnable(() -> {
                String lightingId = "N" + WDApplication.getInstance().getUserInfo().scanConsultant;
                if (message.getTargetId().equalsIgnoreCase(lightingId)) {
                    showScanConsultant(false);
                }
            });
        }
    }

    // 埋点：交给切面处理
    private void setSensorDataType(String click, String type) {
        try {
            // Builds a join point from the stored static part, this fragment and both arguments,
            // and hands it to the aspect that records the event; any throwable from the aspect is
            // rethrown unchecked.
            AspectUtils.aspectOf().onMainStudyV2FragmentType(Factory.makeJP(sensorDataJoinPoint, this, this, click, type));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable, checked or not, is thrown without
        // being declared; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart sensorDataJoinPoint;

    static {
        // Runs once when the class loads, so sensorDataJoinPoint is set before any click can call
        // setSensorDataType.
        initJoinPoints();
    }

    private static void initJoinPoints() {

        // Modifier value 2 is java.lang.reflect.Modifier.PRIVATE, matching the private
        // setSensorDataType; only the static part built for that method is kept in
        // sensorDataJoinPoint.
        Factory factory = new Factory(
                "MainStudyV2Fragment.java", MainStudyV2Fragment.class);

        factory.makeSJP(
                JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("2",
                        "setSensorDataOne",
                        "com.calvolio.andr.scanjy.activity.mainstudy.MainStudyV2Fragment",
                        "java.lang.String",
                        "click",
                        "",
                        "void"),
                673);

        sensorDataJoinPoint = factory.makeSJP(
                JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("2",
                        "setSensorDataType",
                        "com.calvolio.andr.scanjy.activity.mainstudy.MainStudyV2Fragment",
                        "java.lang.String:java.lang.String",
                        "click:type",
                        "",
                        "void"),
                676);
    }

    /**
     * The part picked in the catalogue sheet becomes the current one and its content is shown.
     */
    public void onCatalogueSelected(String bookId, String chapterId, String unitName, String partName, String language) {
        // Only chapterId is stored; bookId and language are passed on for display but the fields
        // keep the carousel's current book.
        this.chapterId = chapterId;
        showScanResult(bookId, chapterId, unitName, partName, language);
    }

    public void showScanResult(String bookId, String chapterId, String chapterName, String partName, String language) {
        // The header views are null-checked because this can be called after the view was unbound;
        // the content container always gets a new scan-result fragment.
        if (mTvChapter != null) mTvChapter.setText(chapterName);
        if (mTvPart != null) mTvPart.setText(partName);
        replaceFragment(R.id.fra_container, QuizScanResultV2Fragment.newInstance(bookId, chapterId, null, "1", language));
    }

    /**
     * @param userId 当前用户用户ID
     */
    private void loadUserDetail(String userId) {
        // The same id is sent as both requester and target, and a loading dialog is shown until
        // either callback runs.
        if (TextUtils.isEmpty(userId)) return;

        Map<String, String> rb = new HashMap<>();
        rb.put("targetUserId", userId);
        rb.put("userId", userId);

        WDProgressDialogLoading.createDialog(getActivity()).showMessage(getString(R.string.wd_dialog_loading)).show();

        WDMainHttp.getInstance().postUserDetail(rb, new WDBaseCallback<UserDetailResponse>() {
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure: ", t);

                if (!checkActivityAttached()) return;
                WDProgressDialogLoading.dismissDialog();
            }

            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (!checkActivityAttached()) return;
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    UserDetailResponse result = response.body();
                    if (result != null && result.code == 200 && result.result != null) {
                        // Saving the profile and opening the chat run in this worker runnable; an
                        // exception is only logged, so the chat does not open.
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    WDUserBasicDetailInfo mUserBasicDetailInfo = WDCommonUtil.saveUserInfoByNet(result.result);
                                    Gson gson = new Gson();
                                    String userString = gson.toJson(mUserBasicDetailInfo);
                                    WDCommonUtil.saveSimpleUserInfo(userString, mUserBasicDetailInfo);
                                    // 跳转IM聊天界面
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

    /**
     * 显示拍题私信图标
     */
    public void showScanConsultant(boolean welcome) {
        // Nothing happens unless the activity is attached and the views are prepared and visible;
        // otherwise the button and bubble keep their state and no timer starts.
        if (!checkActivityAttached()) return;

        if (!mIsprepared || !mIsVisible) {
            return;
        }

        mDragCsl.setVisibility(View.VISIBLE);
        if (welcome) {
            mCvWelcome.setVisibility(View.VISIBLE);
        } else {
            mCvWelcome.setVisibility(View.GONE);
        }
        // Every show starts a fresh five-second idle timer, so each new reason to show the button
        // extends its time on screen.
        startIdleTimer();
    }
}
