/*
 * Shows, for one book scan, a list of quiz resource groups and opens the matching quiz screen for
 * a chosen entry. Arguments from newInstance are read in onCreate. Each onResume rebuilds the
 * list's adapter over resultList and then posts the book, section and paragraph ids to the server.
 * A successful reply goes through bindResults, which builds each group's unit list from its
 * chapter and paragraph views, refills resultList as the same object and redraws the adapter.
 * ResultAdapter reads resultType to choose which counts to show, and navigateToScene first
 * requires a logged-in user.
 */
package com.calvolio.andr.quiz.book;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceChildFullRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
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

public class QuizScanResultV2Fragment extends WDBaseFragment {
    /**
     * Ids and language come from the arguments; sectionId and paraId may be empty, and then they
     * are left out of the request.
     */
    private String bookId;
    private String sectionId;
    private String paraId;
    private String bookLanguage;

    /**
     * Package-private so ResultAdapter can read it; "0" makes each row show the learner count, and
     * any other value shows the learned/total resource counts.
     */
    String resultType;

    @BindView(R2.id.recycler)
    RecyclerView mRecycler;

    private ListSimpleAdapter<BookChapterResourceChildFullRsp.ResultBean, String> adapter;

    /**
     * Kept as one object: bindResults clears and refills it rather than replacing it, and it is
     * the list handed to the adapter in setupRecycler.
     */
    private List<BookChapterResourceChildFullRsp.ResultBean> resultList = new ArrayList<>();

    /**
     * Returns true when a user with a non-empty access token is stored; otherwise it opens the
     * login route with both flags set and returns false, so the caller stops.
     */
    private boolean checkLogin() {
        WDUserBasicDetailInfo wdUserInfo = WDApplication.getInstance().getUserInfo();
        if (wdUserInfo == null || TextUtils.isEmpty(wdUserInfo.accessToken)) {
            ARouter.getInstance().build("/user/loginv2")
                    .withBoolean("open_main", true)
                    .withBoolean("one_login", true).navigation();
            return false;
        }
        return true;
    }

    public QuizScanResultV2Fragment() {
        // Required empty public constructor
    }

    private void setupRecycler() {
        WDContentLinearLayoutManager mLayoutManager = new WDContentLinearLayoutManager(getContext());
        // Change animations are turned off so that an update to an existing row redraws it in
        // place instead of cross-fading.
        mRecycler.setHasFixedSize(false);
        ((SimpleItemAnimator) mRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycler.setLayoutManager(mLayoutManager);
        // Called from each onResume, so a fresh adapter replaces the previous one every time the
        // fragment comes back.
        adapter = new ResultAdapter(this, getContext(), resultList, false, R.layout.item_book_scene_v2);

        // On the first resume resultList is still empty, so the empty flag is set; after a load
        // the list holds the last results.
        if (resultList == null || resultList.isEmpty()) {
            adapter.setmIsShowEmpty(true);
        } else {
            adapter.setmIsShowEmpty(false);
        }

        mRecycler.setAdapter(adapter);
    }

    /**
     * Requests the resource groups for the current book; without a network it shows a toast and
     * sends nothing, and with an empty bookId it returns silently.
     */
    private void loadData() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        if (TextUtils.isEmpty(bookId)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // userId and id are always sent; sectionId and paragraphId only when non-empty, so a scan
        // that has only a book and a section sends three keys.
        params.put("userId",  WDApplication.getInstance().getLoginUserId());
        params.put("id", bookId);

        if(!TextUtils.isEmpty(sectionId)){
            params.put("sectionId", sectionId);
        }

        if(!TextUtils.isEmpty(paraId)){
            params.put("paragraphId", paraId);
        }

        WDL.e("sqd", "userId = " + WDApplication.getInstance().getLoginUserId() +
                "-id = " + bookId + "-sectionId = " + sectionId + "-paragraphId = " + paraId);

        // Both callbacks dismiss the loading dialog first, so it closes whether the request fails
        // or returns.
        WDMainHttp.getInstance().postBookChapterResourceChildFull(params,
                new WDBaseCallback<BookChapterResourceChildFullRsp>() {
                    @Override
                    public void onFailureResult(Call<BookChapterResourceChildFullRsp> call, Throwable t) {
                        WDProgressDialogLoading.dismissDialog();
                        WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                        // The toast needs an attached activity, since the reply can arrive after
                        // the fragment has left it.
                        if (checkActivityAttached()) {
                            showErrorToast(-1, getString(R.string.wd_network_onfailure));
                        }
                    }

                    @Override
                    public void onResponseResult(Call<BookChapterResourceChildFullRsp> call, Response<BookChapterResourceChildFullRsp> response) {
                        WDProgressDialogLoading.dismissDialog();
                        if (response.isSuccessful() && response.body() != null) {
                            BookChapterResourceChildFullRsp rsp = response.body();
                            // Only a body code of 200 counts as success; any other code shows the
                            // server's codemsg, or the generic failure text when that is empty.
                            if (rsp.code == 200) {
                                // 结果数据处理
                                bindResults(rsp);
                            } else {
                                showErrorToast(rsp.code, rsp.codemsg);
                            }
                        } else {
                            // An HTTP error or an empty body reports the HTTP status and message
                            // instead.
                            showErrorToast(response.code(), response.message());
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys match those written by newInstance; with no arguments every field stays null and
        // loadData sends nothing.
        if (getArguments() != null) {
            bookId = getArguments().getString("mBookId");
            sectionId = getArguments().getString("mSectionId");
            paraId = getArguments().getString("mParaId");
            resultType = getArguments().getString("type");
            bookLanguage = getArguments().getString("mBookLanguage");
        }

        // Registered here and unregistered in onDestroy, so the bus holds this fragment for its
        // whole life.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quiz_scan_result_v2, container, false);
        // Binding here fills mRecycler, which setupRecycler in onResume depends on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    /**
     * List setup and the request run on every resume, so returning from a quiz screen reloads the
     * results.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 设置
        setupRecycler();

        // 请求数据
        loadData();
    }

    // newInstance constructor for creating fragment with arguments
    public static QuizScanResultV2Fragment newInstance(String bookId, String sectionId, String paraId, String type, String bookLanguage) {
        QuizScanResultV2Fragment fragment = new QuizScanResultV2Fragment();
        Bundle args = new Bundle();
        args.putString("mBookId", bookId);
        args.putString("mSectionId", sectionId);
        args.putString("mParaId", paraId);
        args.putString("type", type);
        args.putString("mBookLanguage", bookLanguage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wraps the three tracking values in a join point for this method and hands it to AspectUtils'
     * advice; any throwable from the advice is rethrown unchanged, checked or not.
     */
    final void setSensorDataThree(String click, String targetId, String type) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorDataThreePart, this, this, new Object[]{click, targetId, type});

            AspectUtils.aspectOf().onQuizScanResultV2FragmentThree(joinPoint);
        } catch (Throwable throwable) {
            // the advice may throw checked exceptions; pass them on unchanged
            throw rethrow(throwable);
        }
    }

    /**
     * Built once in the static block and shared by every setSensorDataThree call; it names the
     * method, its three String parameters and its void return.
     */
    private static final JoinPoint.StaticPart sensorDataThreePart;

    static {
        Factory factory = new Factory("QuizScanResultV2Fragment.java", QuizScanResultV2Fragment.class);
        sensorDataThreePart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataThree", "com.calvolio.andr.quiz.book.QuizScanResultV2Fragment", "java.lang.String:java.lang.String:java.lang.String", "click:targetId:type", "", "void"), 468);
    }

    /**
     * The code argument is not used in the message: the text is codeMsg, or the generic
     * request-failed string when codeMsg is empty. Nothing shows if the fragment is detached.
     */
    private void showErrorToast(int code, String codeMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        if (!TextUtils.isEmpty(codeMsg)) {
            showToastByStr(codeMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Opens the quiz screen for one resource, using this fragment's bookId, sectionId and
     * bookLanguage with the given paraId parameter, which shadows the field of the same name. A
     * user who is not logged in is sent to login and no screen opens.
     */
    final void navigateToScene(String resourceType, String resourceId, String paraId, String textType) {
        if (!checkLogin()) {
            return;
        }
        // Each code picks one activity, and only some of them are given bookLanguage; an unknown
        // code does nothing.
        switch (resourceType) {
            case "RESN":
                QuizRecitationActivity.start(getActivity(), resourceId, bookId, sectionId, paraId, textType, bookLanguage);
                break;
            case "DCTA":
                QuizDictationActivity.start(getActivity(), resourceId, bookId, sectionId, paraId, textType);
                break;
            case "SE":
                QuizExpressionActivity.launch(getActivity(), resourceId, bookId, sectionId, paraId, textType);
                break;
            case "FWD":
                QuizInterestLearnActivity.launch(getActivity(), resourceId, bookId, sectionId, paraId, textType);
                break;
            case "TEST":
                QuizTestActivity.start(getActivity(), resourceId, bookId, sectionId, paraId, textType);
                break;
            case "SD":
                QuizSceneTalkActivity.launch(getActivity(), resourceId, bookId, sectionId, paraId, textType, bookLanguage);
                break;
            case "ITSL":
                QuizJingTingActivity.startWithIds(getActivity(), resourceId, bookId, sectionId, paraId, textType, bookLanguage);
                break;
            case "ETSL":
                QuizFantingV2Activity.start(getActivity(), resourceId, bookId, sectionId, paraId, textType, bookLanguage);
                break;
            default:
                break;
        }
    }


    /**
     * Runs only while attached. Turns each result group into a flat list of units: at most one
     * from the chapter view, marked textType "S", then one per paragraph view, marked "P", each
     * only when that view has resources of the group's resourceType.
     */
    private void bindResults(BookChapterResourceChildFullRsp rs) {
        if (!checkActivityAttached()) {
            return;
        }
        for (BookChapterResourceChildFullRsp.ResultBean resultBean : rs.result) {
            // The unit list is replaced, not appended to, so a repeated load does not duplicate
            // entries.
            resultBean.unit = new ArrayList<>();
            if (resultBean.chapterDetailView != null) {
                BookScanDetectionRsp.ResourceViewsBean rv = resultBean.chapterDetailView.getResourceViewsByRspType(resultBean.resourceType);
                if (rv != null) {
                    BookChapterResourceDetailRsp.Unit unit = new BookChapterResourceDetailRsp.Unit();
                    // Falls back to resource when resourceId is empty: resourceId "" with resource
                    // "r7" gives "r7".
                    unit.resourceId = TextUtils.isEmpty(rv.resourceId) ? rv.resource : rv.resourceId;
                    BookDetailRsp.UserExtraBean userExtra = resultBean.chapterDetailView.userExtra;
                    // Without userExtra, progress defaults to 0 and learnLimit to 1.
                    unit.type = (userExtra == null) ? 0 : userExtra.learnProgress;
                    unit.name = resultBean.chapterDetailView.name;
                    unit.learnLimit = (resultBean.chapterDetailView.userExtra == null) ? 1 : resultBean.chapterDetailView.userExtra.learnLimit;
                    unit.textType = "S";
                    resultBean.unit.add(unit);
                }
            }
            if (resultBean.paragraphDetailViews != null && resultBean.paragraphDetailViews.size() > 0) {
                for (BookScanDetectionRsp.HitBookParagraphViewBean paragraphDetailViewsBean : resultBean.paragraphDetailViews) {
                    BookScanDetectionRsp.ResourceViewsBean rv = paragraphDetailViewsBean.getResourceViewsByRspType(resultBean.resourceType);
                    if (rv != null) {
                        BookChapterResourceDetailRsp.Unit unit = new BookChapterResourceDetailRsp.Unit();
                        unit.resourceId = TextUtils.isEmpty(rv.resourceId) ? rv.resource : rv.resourceId;

                        BookDetailRsp.UserExtraBean userExtra = paragraphDetailViewsBean.userExtra;
                        unit.type = (userExtra == null) ? 0 : userExtra.learnProgress;
                        // The paragraph's text becomes the unit name, and its id becomes paraId,
                        // which the chapter unit leaves unset.
                        unit.name = paragraphDetailViewsBean.wordSourceVTO.content;
                        unit.paraId = paragraphDetailViewsBean.id;
                        unit.learnLimit = (paragraphDetailViewsBean.userExtra == null) ? 1 : paragraphDetailViewsBean.userExtra.learnLimit;
                        unit.textType = "P";
                        resultBean.unit.add(unit);
                    }
                }
            }
        }

        // Cleared and refilled as the same list object, then the adapter is told to redraw every
        // row.
        resultList.clear();
        resultList.addAll(rs.result);
        adapter.notifyDataSetChanged();
    }

    /**
     * Casts the throwable to an inferred unchecked type and throws it, so checked exceptions leave
     * without a throws clause; it never returns, and the RuntimeException return type lets callers
     * write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
