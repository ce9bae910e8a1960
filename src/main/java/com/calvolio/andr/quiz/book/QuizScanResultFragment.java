/*
 * Shows the book that a scan matched: its cover, name, module and unit counts, a focus line naming
 * the hit chapter, section and page, the study scenes of the hit section, a match price, and
 * recommended books when the book's category is TeachingAid. onCreate reads the hit from the
 * arguments and derives the ids, then onCreateView binds views, renders the hit and starts the
 * price request, while showScanSummary builds the scene list and starts the recommendation
 * request. Scene rows share the resourceStats list with SceneAdapter. Tapping a row either loads
 * its units through loadResourceUnits, which writes into the row's bean and flips its expand flag,
 * or only toggles a row that is already loaded. Unit taps come back through openStudyActivity,
 * Otto events mark units as learned in place, and first-run guide overlays can lead into a coupon
 * dialog.
 */
package com.calvolio.andr.quiz.book;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.common.WDCustomDialogFrg;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.rongcloud.entity.WDMsgContentSysInfo;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceChildDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookListPageRsp;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.QuizSenceData;
import com.calvolio.andr.corelib.utils.VipPermissionManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.guide.NewbieGuide;
import com.calvolio.andr.corelib.widget.guide.core.Controller;
import com.calvolio.andr.corelib.widget.guide.listener.OnGuideChangedListener;
import com.calvolio.andr.corelib.widget.guide.model.GuidePage;
import com.calvolio.andr.corelib.widget.guide.model.HighLight;
import com.calvolio.andr.corelib.widget.guide.model.RelativeGuide;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;
import com.calvolio.andr.quiz.course.QuizExpressionActivity;
import com.calvolio.andr.quiz.course.QuizFantingV2Activity;
import com.calvolio.andr.quiz.course.QuizSceneTalkActivity;
import com.calvolio.andr.quiz.course.QuizTestActivity;
import com.calvolio.andr.quiz.course.dictation.QuizDictationActivity;
import com.calvolio.andr.quiz.course.interestlearn.QuizInterestLearnActivity;
import com.calvolio.andr.quiz.course.jingting.QuizJingTingActivity;
import com.calvolio.andr.quiz.course.recitation.QuizRecitationActivity;
import com.calvolio.andr.scanjy.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/*********************本地教辅扫描结果*********************/
@Deprecated
public class QuizScanResultFragment extends WDBaseFragment {
    @BindView(R2.id.img_cover)
    ImageView mImgCover;
    @BindView(R2.id.tv_book_name)
    TextView mTvBookName;
    @BindView(R2.id.tv_ms_num)
    TextView mTvMsNum;

    @BindView(R2.id.tv_book_desc)
    TextView mTvBookDesc;

    @BindView(R2.id.tv_focus_on)
    TextView mTvFocusOn;

    /**
     * Set visible and filled only when the match price request succeeds.
     */
    @BindView(R2.id.tv_match_popcoin)
    TextView mTvMatchPopcoin;

    /**
     * Opens the whole-book scene list; set INVISIBLE when the hit section has no scenes with
     * resources.
     */
    @BindView(R2.id.tv_total_book_scene)
    TextView mTvTotalBookScene;

    @BindView(R2.id.tv_benshuchangjing)
    TextView mTvBenshuchangjing;
    @BindView(R2.id.recycler)
    RecyclerView mRecycler;

    /**
     * Asked to lay out again after a scene row expands or collapses, so the changed row height is
     * measured.
     */
    @BindView(R2.id.parent)
    LinearLayout mParent;
    @BindView(R2.id.ll_match_now)
    LinearLayout mLLMatchNow;
    /**
     * Shown when no scene of the hit section has any resource.
     */
    @BindView(R2.id.ll_scence_empty)
    LinearLayout mLLScenceEmpty;
    @BindView(R2.id.rel_recom)
    RelativeLayout mRelaRecom;
    @BindView(R2.id.rv_recom)
    RecyclerView mRvRecom;

    /**
     * Area highlighted by the first guide overlay in showHitGuide.
     */
    @BindView(R2.id.rl_scan_content)
    RelativeLayout mRlScanContent;
    /**
     * Area highlighted by the second guide overlay in showSceneGuide.
     */
    @BindView(R2.id.rl_scenes)
    RelativeLayout mRlScenes;

    @BindView(R2.id.v_line)
    View mVLine;

    /**
     * Scan hit read from the arguments in onCreate; when it is null, onCreateView renders nothing
     * and starts no request.
     */
    private BookScanDetectionRsp.HitRetsBean hitRet;
    private String language;
    private String bookId;
    /**
     * Id of the hit paragraph, or "" when the scan hit no paragraph; passed to the match and
     * post-question screens.
     */
    private String paragraphId;
    /**
     * Scenes of the hit section that have at least one resource, in response order; the same list
     * object backs sceneAdapter, so rows are changed here and then redrawn through the adapter by
     * position.
     */
    private List<BookScanDetectionRsp.ResourceStatisticsViewsBean> resourceStats = new ArrayList<>();
    /**
     * Package-private because SceneClickListener redraws rows through it.
     */
    ListSimpleAdapter<BookScanDetectionRsp.ResourceStatisticsViewsBean, String> sceneAdapter;
    /**
     * Backing list of recomAdapter; it is cleared and refilled in place so the adapter keeps
     * drawing the same list object.
     */
    private List<BookDetailRsp.BookViewBean> recomBooks = new ArrayList<>();
    private ListSimpleAdapter<BookDetailRsp.BookViewBean, String> recomAdapter;
    /**
     * Id of the hit section, or "" when none; loadResourceUnits returns before requesting when it
     * is empty, and UnitClickListener passes it to openStudyActivity.
     */
    String sectionId;
    /**
     * Last coupon dialog built by showCouponDialog; kept so onDestroyView can close it.
     */
    WDCustomDialogFrg couponDialog;

    /**
     * The hit travels as a Serializable under "param1", the key onCreate reads back.
     */
    public static QuizScanResultFragment newInstance(BookScanDetectionRsp.HitRetsBean hitRet) {
        QuizScanResultFragment fragment = new QuizScanResultFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", hitRet);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hitRet = (BookScanDetectionRsp.HitRetsBean) getArguments().getSerializable("param1");
        }
        // A non-null hit must carry hitBookView, since its id and language are read here without a
        // check; the section and paragraph ids fall back to "".
        if (hitRet != null) {
            bookId = hitRet.hitBookView.id;
            language = hitRet.hitBookView.language;
            sectionId = hitRet.hitBookView.hitSectionView == null ? "" : hitRet.hitBookView.hitSectionView.id;
            paragraphId = hitRet.hitBookParagraphView != null ? hitRet.hitBookParagraphView.id : "";
        }
        // Registered for the fragment's whole life and unregistered in onDestroy, so events can
        // arrive while no view exists; ottoRefresh checks attachment first.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quiz_scan_result, container, false);
        ButterKnife.bind(this, view);
        // Rendering needs both the hit and its book; without them the layout keeps its inflated
        // state.
        if(hitRet != null && hitRet.hitBookView != null){
            showHitBook();
            // Must run after ButterKnife.bind because it fills bound views and builds the scene
            // adapter and resourceStats.
            showScanSummary();
            loadMatchPrice();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The coupon dialog lives in the child fragment manager; dismissAllowingStateLoss avoids
        // the exception a plain dismiss throws once state is saved.
        dismissCouponDialog();
    }

    @OnClick({R2.id.img_cover, R2.id.tv_total_book_scene, R2.id.ll_match_now,
            R2.id.ll_post_question, R2.id.tv_empty_check_all, R2.id.tv_recom_more})
    public void onViewClicked(View view) {
        // Ids are compared with if/else against R because R ids in a library module are not
        // constants and cannot be switch cases; R2 is used only in the annotation.
        int i = view.getId();
        if (i == R.id.img_cover) {
            if (checkLogin()) {
                QuizBookDetailsV2Activity.start(getActivity(), bookId);
            }

        } else if (i == R.id.tv_total_book_scene) {
            trackSimpleClick("PNScanResultMoreClick");
            if (checkLogin() && hitRet != null && hitRet.hitBookView != null) {
                QuizTotalBookSceneActivity.launch(getActivity(), hitRet.hitBookView.id);
            }

        } else if (i == R.id.tv_empty_check_all) {
            if (checkLogin() && hitRet != null && hitRet.hitBookView != null) {
                QuizTotalBookSceneActivity.launch(getActivity(), hitRet.hitBookView.id);
            }

        } else if (i == R.id.ll_match_now) {
            trackSimpleClick("PNScanResultQuCallClick");
            if (!checkLogin()) {
                return;
            }

            // When the ASK permission type requires membership and the user is not VIP, the member
            // page opens instead of the match screen.
            if (VipPermissionManager.getTypePermission("ASK") && !VipPermissionManager.isVIP()) {
                ARouter.getInstance()
                        .build("/user/member")
                        .navigation();
                return;
            }

            if (hitRet == null) {
                return;
            }
            // The scan text is the filtered text of the hit paragraph, or "" when no paragraph was
            // hit.
            String scanResult = "";
            scanResult  = hitRet.hitBookParagraphView != null
                    ? hitRet.hitBookParagraphView.originalFilterText : "";

            ARouter.getInstance()
                    .build("/server/matchbook")
                    .withString("extra_book_id", bookId)
                    .withString("extra_paragraph_id", paragraphId)
                    .withString("extra_scan_text", scanResult)
                    .navigation();

        } else if (i == R.id.ll_post_question) {
            if (checkLogin()) {
                // Tracked only after the login check in this branch.
                trackSimpleClick("PNScanAsynQuClick");
                ARouter.getInstance()
                        .build("/quiz/quizpost")
                        .withString("paraId", paragraphId)
                        .withString("bookId", bookId)
                        .navigation();
            }

        } else if (i == R.id.tv_recom_more) {
            trackSimpleClick("PNScanResultRecomandMoreClick");
            // Opens the book list with the category "jiaofu" without checking login.
            QuizBookListV2Activity.start(getActivity(), "jiaofu");

        }
    }
    private void dismissCouponDialog() {
        // Null until the first coupon dialog is built.
        if (couponDialog != null) {
            couponDialog.dismissAllowingStateLoss();
        }
    }
    @Subscribe
    public void ottoRefresh(QuizSenceData senceData) {
        if (senceData == null) {
            return;
        }
        // The subscription outlives the view, so events arriving while detached are dropped.
        if (!checkActivityAttached()) {
            return;
        }

        //本地刷新
        if (resourceStats == null || resourceStats.size() == 0) {
            return;
        }
        boolean isTrue = false;
        outer:
        for (BookScanDetectionRsp.ResourceStatisticsViewsBean reSta : resourceStats) {
            if (TextUtils.equals(senceData.resourceType, reSta.resourceType)) {
                if (reSta.unit != null && reSta.unit.size() > 0) {
                    for (BookChapterResourceDetailRsp.Unit unit : reSta.unit) {
                        if (TextUtils.equals(senceData.resourceId, unit.resourceId)) {
                            isTrue = true;
                            unit.type = 1;//显示学过
                            break outer;
                        }
                    }
                }
                // only the first scene of the matching type is checked
                break;
            }
        }
        // Redraws only when a unit was marked.
        if (isTrue && sceneAdapter != null) {
            sceneAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Toasts the server message, or the generic failure text when the message is empty; the code
     * is not used.
     */
    private void showErrorMessage(int code, String message) {
        if (!checkActivityAttached()) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            showToastByStr(message);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }
    private void showRequestError(int code, String message) {
        if (!checkActivityAttached()) {
            return;
        }
    }
    /**
     * Fills the book header; the book's statisticsView must be non-null, since its chapter and
     * section counts are read without a check.
     */
    private void showHitBook() {
        if (hitRet != null && hitRet.hitBookView != null) {
            BookDetailRsp.BookViewBean bvBean = hitRet.hitBookView;
            WDCommonUtil.showImage(mImgCover, bvBean.cover, 10);
            mTvBookName.setText(bvBean.name);
            mTvMsNum.setText(getString(R.string.qz_total_x_module_y_unit, new Object[]{bvBean.statisticsView.chapterNum,
                    bvBean.statisticsView.sectionNum}));
            trackViewEvent("PNScanHitBookResultView",bvBean.id,bvBean.name);

            // The preference defaults to true, so the guide starts on the first hit; it is cleared
            // before showing, so the guide appears at most once while the preference is kept.
            if (WDPreferenceUtils.getPrefBoolean("wd_mask_guide_step_two", true)) {
                WDPreferenceUtils.setPrefBoolean("wd_mask_guide_step_two", false);
                // A hit paragraph selects the guide layout and gravity placed above the scan
                // content; otherwise the layout below is used.
                showHitGuide(hitRet.hitBookParagraphView != null);
            }
        }
        // The divider gets a drawable built in code from a fixed colour.
        mVLine.setBackground(WDCommonUtil.getShapeBgAndXuxian(0xff9fa8ba));
    }

    private void showScanSummary() {
        // Example: chapter "U1", section "L2" and page 5 give "U1 L2 P5"; with no chapter the text
        // starts with a space, as " L2".
        StringBuilder mFocusStr = new StringBuilder();
        if (hitRet != null && hitRet.hitBookView != null) {
            if (hitRet.hitBookView.hitChapterView != null) {
                mFocusStr.append(hitRet.hitBookView.hitChapterView.shortName);
            }
            if (hitRet.hitBookView.hitSectionView != null) {
                mFocusStr.append(" ").append(hitRet.hitBookView.hitSectionView.shortName);
            }
        }
        if (hitRet != null && hitRet.scanHitBookCorrectionNumber > 0) {
            mFocusStr.append(" P").append(hitRet.scanHitBookCorrectionNumber);
        }

        // Empty only when there is no chapter, no section and no positive page number.
        if (TextUtils.isEmpty(mFocusStr.toString())) {
            mTvFocusOn.setText(getString(R.string.qz_no_para_content));
        } else {
            mTvFocusOn.setText(getString(R.string.qz_focuson_x, mFocusStr.toString()));
        }

        // Cleared before refilling so a recreated view does not duplicate rows; the list object is
        // kept because the adapters hold it.
        resourceStats.clear();
        if (hitRet != null && hitRet.hitBookView != null
                && hitRet.hitBookView.hitSectionView != null
                && hitRet.hitBookView.hitSectionView.resourceStatisticsViews != null
                && hitRet.hitBookView.hitSectionView.resourceStatisticsViews.size() > 0) {
            for (int i = 0; i < hitRet.hitBookView.hitSectionView.resourceStatisticsViews.size(); i++) {
                BookScanDetectionRsp.ResourceStatisticsViewsBean temp
                        = hitRet.hitBookView.hitSectionView.resourceStatisticsViews.get(i);
                // A scene is kept when its resource and child resource counts sum above zero; 0
                // and 2 keep it, 0 and 0 drop it.
                if (temp.refResourceNum + temp.refChildResourceNum > 0) {
                    resourceStats.add(temp);
                }
            }
        }
        // The adapter is built even for an empty list, so the recycler always has one after this
        // call.
        setupSceneList();
        mTvBenshuchangjing.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the link's space in the layout while the empty panel is shown in its
        // place.
        if (resourceStats.size() == 0) {
            mTvTotalBookScene.setVisibility(View.INVISIBLE);
            mLLScenceEmpty.setVisibility(View.VISIBLE);
        }

        //教辅 需要有推荐
        if (hitRet != null && hitRet.hitBookView != null) {
            String caterory = hitRet.hitBookView.bookCategory;
            // Compared ignoring case; a null category never matches.
            if ("TeachingAid".equalsIgnoreCase(caterory)) {
                loadRecommendBooks();
            }
        }
    }

    /**
     * Requests the first page of five recommended books for the current user and grade, related to
     * bookId, and hands the items to setRecomBooks. Having no network, transport failures and
     * non-200 codes all go to showRequestError.
     */
    private void loadRecommendBooks() {
        if (!WDCommonUtil.checkNetwork()) {
            showRequestError(-1, getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("userId", WDApplication.getInstance().getLoginUserId());
        mapParams.put("ps", "5");
        mapParams.put("pn", "1");
        mapParams.put("refBook", bookId);
        mapParams.put("grade", WDApplication.getInstance().getUserInfo().getGradeId());

        WDMainHttp.getInstance().postBooksRecommendlist(
                mapParams, new WDBaseCallback<BookListPageRsp>() {
                    @Override
                    public void onFailureResult(Call<BookListPageRsp> call, Throwable t) {
                        WDL.e(WD_TAG, "postBooksRecommendlist throw:", t);
                        showRequestError(-1, getString(R.string.wd_network_onfailure));
                    }

                    @Override
                    public void onResponseResult(Call<BookListPageRsp> call, Response<BookListPageRsp> response) {
                        if (response.isSuccessful()) {
                            BookListPageRsp rsp = response.body();
                            if (rsp != null) {
                                if (rsp.code == 200) {
                                    // A 200 response is expected to carry a non-null result.
                                    setRecomBooks(rsp.result.totalItemsCount,
                                            rsp.result.lastPage, rsp.result.items);
                                } else {
                                    showRequestError(rsp.code, rsp.codemsg);
                                }
                            } else {
                                showRequestError(response.code(), response.message());
                            }
                        } else {
                            showRequestError(response.code(), response.message());
                        }
                    }
                });
    }

    /**
     * Builds the scene adapter over resourceStats; called from showScanSummary after the list is
     * filled.
     */
    private void setupSceneList() {
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(getContext());
        // Rows change height when expanded, so the size is not fixed.
        mRecycler.setHasFixedSize(false);
        RecyclerView.ItemAnimator itemAnimator = mRecycler.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        mRecycler.setLayoutManager(layoutManager);

        sceneAdapter = new SceneAdapter(this, getContext(), resourceStats, false, R.layout.item_book_scene);

        if (resourceStats == null || resourceStats.isEmpty()) {
            sceneAdapter.setmIsShowEmpty(true);
        } else {
            sceneAdapter.setmIsShowEmpty(false);
        }

        mRecycler.setAdapter(sceneAdapter);
    }

    /**
     * 请求某场景 单元列表
     */
    final void loadResourceUnits(final String reType, final int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // The loading dialog is dismissed by both request callbacks.
        WDProgressDialogLoading.createDialog(getContext()).show();
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        if (TextUtils.isEmpty(sectionId)) {
            return;
        }

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("userId", WDApplication.getInstance().getLoginUserId());
        mapParams.put("id", bookId);
        mapParams.put("sectionId", sectionId);
        mapParams.put("resourceType", reType);

        WDMainHttp.getInstance().postBookChapterResourceChildDetail(
                mapParams, new WDBaseCallback<BookChapterResourceChildDetailRsp>() {
                    @Override
                    public void onFailureResult(Call<BookChapterResourceChildDetailRsp> call, Throwable t) {
                        WDProgressDialogLoading.dismissDialog();
                        WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                        showErrorMessage(-1, getString(R.string.wd_network_onfailure));
                    }

                    @Override
                    public void onResponseResult(Call<BookChapterResourceChildDetailRsp> call, Response<BookChapterResourceChildDetailRsp> response) {
                        WDProgressDialogLoading.dismissDialog();
                        if (response.isSuccessful()) {
                            BookChapterResourceChildDetailRsp rsp = response.body();
                            if (rsp != null) {
                                if (rsp.code == 200) {
                                    // The response may arrive after the fragment has left its
                                    // activity; the rows are then left unchanged.
                                    if (!checkActivityAttached()) {
                                        return;
                                    }

                                    if (rsp.result != null) {
                                        // A fresh list replaces any earlier units; SceneAdapter
                                        // builds its nested UnitAdapter over this list.
                                        resourceStats.get(position).unit = new ArrayList<>();

                                        //章的学习
                                        if (rsp.result.chapterDetailView != null) {
                                            BookScanDetectionRsp.ResourceViewsBean chaRv = rsp.result.chapterDetailView.
                                                    getResourceViewsByRspType(reType);
                                            if (chaRv != null) {
                                                BookChapterResourceDetailRsp.Unit sectionUnit
                                                        = new BookChapterResourceDetailRsp.Unit();
                                                // The resource id is preferred and the resource
                                                // field is used when it is empty.
                                                sectionUnit.resourceId = TextUtils.isEmpty(
                                                        chaRv.resourceId) ? chaRv.resource : chaRv.resourceId;
                                                // With no userExtra the unit counts as not learned
                                                // (type 0) and gets learnLimit 1, which UnitAdapter
                                                // draws as locked and UnitClickListener does not
                                                // open.
                                                sectionUnit.type = rsp.result.chapterDetailView.userExtra == null ?
                                                        0 : rsp.result.chapterDetailView.userExtra.learnProgress;
                                                sectionUnit.name = rsp.result.chapterDetailView.shortName;
                                                sectionUnit.learnLimit = rsp.result.chapterDetailView.userExtra == null ?
                                                        1 : rsp.result.chapterDetailView.userExtra.learnLimit;
                                                sectionUnit.textType = "S";// 章：S  段落P

                                                resourceStats.get(position).unit.add(sectionUnit);
                                            }

                                        }
                                        //段落的学习
                                        if (rsp.result.paragraphDetailViews != null && rsp.result.paragraphDetailViews.size() > 0) {
                                            for (int i = 0; i < rsp.result.paragraphDetailViews.size(); i++) {
                                                BookScanDetectionRsp.HitBookParagraphViewBean hitBookParagraph
                                                        = rsp.result.paragraphDetailViews.get(i);
                                                BookScanDetectionRsp.ResourceViewsBean paragraphRv
                                                        = hitBookParagraph.getResourceViewsByRspType(reType);
                                                if (paragraphRv != null) {
                                                    BookChapterResourceDetailRsp.Unit paragraphUnit
                                                            = new BookChapterResourceDetailRsp.Unit();
                                                    // Same id fallback as the chapter unit.
                                                    paragraphUnit.resourceId = TextUtils.isEmpty(
                                                            paragraphRv.resourceId) ? paragraphRv.resource : paragraphRv.resourceId;
                                                    // Same defaults as the chapter unit: type 0 and
                                                    // learnLimit 1 when userExtra is missing.
                                                    paragraphUnit.type = hitBookParagraph.userExtra == null ?
                                                            0 : hitBookParagraph.userExtra.learnProgress;
                                                    // The paragraph's filtered text becomes the row
                                                    // title; paraId is kept for the study screen.
                                                    paragraphUnit.name = hitBookParagraph.originalFilterText;
                                                    paragraphUnit.paraId = hitBookParagraph.id;
                                                    paragraphUnit.learnLimit = hitBookParagraph.userExtra == null ?
                                                            1 : hitBookParagraph.userExtra.learnLimit;
                                                    paragraphUnit.textType = "P";// 章：S  段落P

                                                    resourceStats.get(position).unit.add(paragraphUnit);
                                                }

                                            }
                                        }


                                        // Toggled rather than set, the same way SceneClickListener
                                        // toggles a loaded row; a collapsed row opens after its
                                        // first load.
                                        resourceStats.get(position).expand = !resourceStats.get(position).expand;
                                        sceneAdapter.notifyItemChanged(position);
                                        // Relayout so the parent measures the row's new height.
                                        mParent.requestLayout();
                                    }

                                } else {
                                    showErrorMessage(rsp.code, rsp.codemsg);
                                }
                            } else {
                                showErrorMessage(response.code(), response.message());
                            }
                        } else {
                            showErrorMessage(response.code(), response.message());
                        }
                    }
                });
    }

    /**
     * Maps a scene type code to its study screen, passing the resource, book, section or chapter
     * id, paragraph id and text type; the listening, scene talk and recitation screens also get
     * the book language. A type code not listed here opens nothing. UnitClickListener passes the
     * fragment's sectionId and the unit's textType as the last two id arguments.
     */
    final void openStudyActivity(String type, String resourceId, String sectionOrChapterId, String paraId, String chapter) {
        if (!checkLogin()) {
            return;
        }
        switch (type) {
            case "ETSL":
                QuizFantingV2Activity.start(getActivity(), resourceId, bookId, sectionOrChapterId, paraId, chapter, language);
                break;
            case "ITSL":
                QuizJingTingActivity.startWithIds(getActivity(), resourceId, bookId, sectionOrChapterId, paraId, chapter, language);
                break;
            case "SE":
                QuizExpressionActivity.launch(getActivity(), resourceId, bookId, sectionOrChapterId, paraId, chapter);
                break;
            case "SD":
                QuizSceneTalkActivity.launch(getActivity(), resourceId, bookId, sectionOrChapterId, paraId, chapter, language);
                break;
            case "TEST":
                QuizTestActivity.start(getActivity(), resourceId, bookId, sectionOrChapterId, paraId, chapter);
                break;
            case "FWD":
                QuizInterestLearnActivity.launch(getActivity(), resourceId, bookId, sectionOrChapterId, paraId, chapter);
                break;
            case "RESN":
                QuizRecitationActivity.start(getActivity(), resourceId, bookId, sectionOrChapterId, paraId, chapter, language);
                break;
            case "DCTA":
                QuizDictationActivity.start(getActivity(), resourceId, bookId, sectionOrChapterId, paraId, chapter);
                break;
        }
    }

    // 跳转前统合前置校检
    final boolean checkLogin() {
        // A user counts as logged in when user info exists and its access token is non-empty;
        // otherwise the login screen opens and false is returned, so every caller simply stops.
        if (null == WDApplication.getInstance().getUserInfo()
                || TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken)) {
            ARouter.getInstance()
                    .build("/user/loginv2")
                    .withBoolean("open_main", true)
                    .withBoolean("one_login", true)
                    .navigation();
            return false;
        }
        return true;
    }

    /**
     * Replaces the recommended books in place and shows the area only when there is at least one
     * book; it is set to GONE otherwise.
     */
    private void setRecomBooks(int totalItemsCount, boolean lastPage, List<BookDetailRsp.BookViewBean> items) {
        if (!checkActivityAttached()) {
            return;
        }
        recomBooks.clear();
        if (items != null && items.size() > 0) {
            recomBooks.addAll(items);
        }

        if (recomBooks.size() > 0) {
            mRelaRecom.setVisibility(View.VISIBLE);

        } else {
            mRelaRecom.setVisibility(View.GONE);
        }
        refreshRecom();
    }

    /**
     * Builds the horizontal adapter on the first call and only notifies it on later calls, since
     * it already holds recomBooks.
     */
    private void refreshRecom() {
        if (recomAdapter == null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false);

            mRvRecom.setLayoutManager(mLayoutManager);
            mRvRecom.setHasFixedSize(true);
            mRvRecom.setItemAnimator(new DefaultItemAnimator());
            recomAdapter = new ListSimpleAdapter<BookDetailRsp.BookViewBean, String>(getActivity(), recomBooks, false, R.layout.qz_item_hor_book) {

                @Override
                public void convertItem(SuperRecyclerHolder holder, final BookDetailRsp.BookViewBean bookView, int type, int position) {
                    ImageView imgCover = holder.getViewById(R.id.img_cover);

                    TextView tvTitle = holder.getViewById(R.id.tv_title);
                    View vStart = holder.getViewById(R.id.v_start);
                    // Reset on every bind because holders are recycled; only the first item shows
                    // the leading spacer.
                    vStart.setVisibility(View.GONE);
                    if (position == 0) {
                        vStart.setVisibility(View.VISIBLE);
                    }

                    WDCommonUtil.showImage(imgCover, bookView.cover, 10);
                    tvTitle.setText(bookView.name);

                    // A tap tracks the book and opens its detail screen without a login check.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            trackClickEvent("PNScanResultRecomandBookClick", bookView.id, bookView.name);
                            QuizBookDetailsV2Activity.start(getActivity(), bookView.id);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                @Override
                public void convertHead(SuperRecyclerHolder holder, String h, int position, int type) {

                }
            };
            mRvRecom.setAdapter(recomAdapter);
        } else {
            recomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the lowest service level price with empty parameters; failures are only logged and
     * leave the price view unchanged.
     */
    private void loadMatchPrice() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        HashMap<String, String> mapParams = new HashMap<>();

        WDMainHttp.getInstance().postEarthCardTag(
                mapParams, new WDBaseCallback<EarthCardTagRsp>() {
                    @Override
                    public void onFailureResult(Call<EarthCardTagRsp> call, Throwable t) {
                        WDL.e(WD_TAG, "postEarthCardTag onFailure:", t);
                    }

                    @Override
                    public void onResponseResult(Call<EarthCardTagRsp> call, Response<EarthCardTagRsp> response) {
                        if (response.isSuccessful()) {
                            EarthCardTagRsp rsp = response.body();
                            if (rsp != null) {
                                if (rsp.code == 200) {
                                    // The response may arrive after the fragment left its
                                    // activity.
                                    if (!checkActivityAttached()) {
                                        return;
                                    }
                                    mTvMatchPopcoin.setVisibility(View.VISIBLE);
                                    // The text is the formatted price followed by the coin unit,
                                    // "/" and the minutes unit.
                                    mTvMatchPopcoin.setText(
                                            getString(R.string.qz_dizhi_popcpon_time_x, rsp.result.minServiceLevelPrice)
                                            + getString(R.string.popcoin) + "/" + getString(R.string.wd_minutes));

                                }
                            }
                        }
                    }
                });
    }

    /**
     * Wraps the event name in a join point built from ajc$tjp_0 and hands it to the AspectUtils
     * aspect; any throwable is passed on unchecked through rethrow.
     */
    private void trackSimpleClick(String terminal) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, terminal);
            AspectUtils aspectUtils = AspectUtils.aspectOf();
            aspectUtils.onQuizScanResultFragmentOne(joinPoint);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Package-private because UnitClickListener calls it; carries the event name, target id and a
     * third value, which callers fill with a resource type or a book name.
     */
    final void trackClickEvent(String terminal, String targetId,String type) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{terminal, targetId, type});
            AspectUtils aspectUtils = AspectUtils.aspectOf();
            aspectUtils.onQuizScanResultFragmentThree(joinPoint);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Same as trackClickEvent but built from ajc$tjp_2 and handed to a separate aspect method.
     */
    private void trackViewEvent(String terminal, String targetId,String type) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, new Object[]{terminal, targetId, type});
            AspectUtils aspectUtils = AspectUtils.aspectOf();
            aspectUtils.onQuizScanResultFragmentThree22(joinPoint);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Static join point parts, one per track method, built once in the static initializer below;
     * each records a method signature with its parameter types and names.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;//sensordata
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    static {
        // Runs during class initialization, so the static parts exist before any track method can
        // run.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("QuizScanResultFragment.java", QuizScanResultFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.quiz.book.QuizScanResultFragment", "java.lang.String", "click", "", "void"), 688);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataThree", "com.calvolio.andr.quiz.book.QuizScanResultFragment", "java.lang.String:java.lang.String:java.lang.String", "click:targetId:type", "", "void"), 691);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataThree22", "com.calvolio.andr.quiz.book.QuizScanResultFragment", "java.lang.String:java.lang.String:java.lang.String", "click:targetId:name", "", "void"), 695);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Tracks the guide view, then shows a non-cancellable overlay that highlights the scan content
     * with a rounded rectangle and places the guide text above or below it. alwaysShow is on, so
     * the once-only rule comes from the preference check in showHitBook. key and name stay "-1"
     * when there is no book.
     */
    public void showHitGuide(final boolean showTop) {
        String key = "-1";
        String name = "-1";
        if (hitRet != null) {
            BookDetailRsp.BookViewBean bvBean = hitRet.hitBookView;
            if (bvBean != null) {
                key = bvBean.id;
                name = bvBean.name;
            }
        }
        trackViewEvent("PSScanGuideView",key,name);

        NewbieGuide.with(this)
                .setLabel("quiz_question")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mRlScanContent, HighLight.Shape.ROUND_RECTANGLE, 30, 16, new RelativeGuide(showTop ? R.layout.quiz_mask_guide_scan_content_dialog_top : R.layout.quiz_mask_guide_scan_content_dialog_bottom, showTop ? Gravity.TOP : Gravity.BOTTOM, 10))
                        .setEverywhereCancelable(false)
                ).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(final Controller controller) {
                // The guide buttons are found through the activity, so nothing is wired when the
                // fragment is detached.
                if (getActivity() == null) {
                    return;
                }
                TextView tvSkip = getActivity().findViewById(R.id.tv_skip);
                tvSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        controller.remove();
                        // The coupon is offered only while "wd_register_coupon" is true; the app
                        // config message is tried first and the stored message is the fallback.
                        if (WDPreferenceUtils.getPrefBoolean("wd_register_coupon", true)) {
                            String couponMain = WDAppConfigsInfo.getInstance().getRegisterCouponMessage();
                            if (TextUtils.isEmpty(couponMain)) {
                                couponMain = WDPreferenceUtils.getPrefString("wd_register_coupon_msg", null);
                            }
                            if (!TextUtils.isEmpty(couponMain)) {
                                WDMsgContentSysInfo sysInfo = null;
                                // A message that fails to parse is logged and leaves sysInfo null,
                                // so no dialog appears.
                                try {
                                    Gson gson = new Gson();
                                    sysInfo = gson.fromJson(couponMain, WDMsgContentSysInfo.class);
                                } catch (Exception e) {
                                    WDL.e(e.getMessage());
                                }
                                if (sysInfo != null) {
                                    showCouponDialog(sysInfo);
                                }
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                TextView tvNext = getActivity().findViewById(R.id.tv_next);
                tvNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Next removes this overlay before starting the scene guide, so only one
                        // overlay shows at a time.
                        controller.remove();
                        showSceneGuide();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            @Override
            public void onRemoved(Controller controller) {

            }
        }).show();
    }

    /**
     * Second guide step: highlights the scene area with the text above it; its button closes the
     * guide and then runs the same coupon logic as the skip button in showHitGuide.
     */
    public void showSceneGuide() {
        NewbieGuide.with(this)
                .setLabel("quiz_sence_1")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mRlScenes, HighLight.Shape.ROUND_RECTANGLE, 30, 16, new RelativeGuide(R.layout.quiz_mask_guide_scan_scence_dialog, Gravity.TOP, 10))
                        .setEverywhereCancelable(false)
                ).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(final Controller controller) {
                if (getActivity() == null) {
                    return;
                }
                TextView tvSkip = getActivity().findViewById(R.id.tv_know);
                tvSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        controller.remove();
                        if (WDPreferenceUtils.getPrefBoolean("wd_register_coupon", true)) {
                            String couponMain = WDAppConfigsInfo.getInstance().getRegisterCouponMessage();
                            if (TextUtils.isEmpty(couponMain)) {
                                couponMain = WDPreferenceUtils.getPrefString("wd_register_coupon_msg", null);
                            }
                            if (!TextUtils.isEmpty(couponMain)) {
                                WDMsgContentSysInfo sysInfo = null;
                                try {
                                    Gson gson = new Gson();
                                    sysInfo = gson.fromJson(couponMain, WDMsgContentSysInfo.class);
                                } catch (Exception e) {
                                    WDL.e(e.getMessage());
                                }
                                if (sysInfo != null) {
                                    showCouponDialog(sysInfo);
                                }
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }

            @Override
            public void onRemoved(Controller controller) {

            }
        }).show();
    }

    /**
     * Shows the registered-user coupon dialog, or nothing when the message is null or has no
     * coupons. The title total adds only positive counts; counts 2, 0 and 3 give 5.
     */
    private void showCouponDialog(WDMsgContentSysInfo couponMain) {
        if (couponMain == null) {
            return;
        }
        if (couponMain.coupons == null || couponMain.coupons.isEmpty()) {
            return;
        }
        List<WDMsgContentSysInfo.CouponInfo> coupons = couponMain.coupons;
        QuizCouponAdapter couponAdapter = new QuizCouponAdapter(coupons, getActivity());
        int couponNumTotal = 0;
        for (WDMsgContentSysInfo.CouponInfo couponInfo : coupons) {
            if (couponInfo != null && couponInfo.num > 0) {
                couponNumTotal = couponNumTotal + couponInfo.num;
            }
        }
        // Back and outside touches do not close the dialog; only the cancel icon does, and it also
        // clears the preference and stored message so the coupon is not offered again.
        couponDialog = new WDCustomDialogFrg.Builder(getActivity())
                .view(R.layout.qz_dialog_coupon)
                .widthScale(0.9f)
                .cancelBackout(false)
                .cancelTouchout(false)
                .setTvContent(R.id.tv_coupon_type_title, getString(R.string.qz_coupon_count, couponNumTotal))
                .setRecyclerViewContent(R.id.rv_coupon, couponAdapter)
                .addViewOnclick(R.id.img_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissCouponDialog();
                        WDPreferenceUtils.setPrefBoolean("wd_register_coupon", false);
                        WDPreferenceUtils.setPrefString("wd_register_coupon_msg", null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                })
                .build();
        // Shown in the child fragment manager so it is tied to this fragment and closed in
        // onDestroyView.
        couponDialog.show(getChildFragmentManager());
    }
}
