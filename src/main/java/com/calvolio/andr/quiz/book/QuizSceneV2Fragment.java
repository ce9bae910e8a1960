/*
 * Shows one book's chapters, sections and paragraphs for a single resource type, and opens the
 * matching learning screen when an entry is tapped. newInstance stores the resource type and book
 * id as arguments, and onCreate reads them back. lazyLoad, called from onResume, fetches the
 * chapter directory once; one request per chapter then fills that chapter's sections, and the
 * first tap on a section header fetches its paragraphs. The shared chapters list backs a
 * three-level nested RecyclerView. Otto events mark entries learned or trigger a reload after a
 * purchase, and needVipAccess plus the user's current VIP status decide which entries are locked.
 */
package com.calvolio.andr.quiz.book;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseLazyFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.QzTabInfo;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceChildDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookSimpleDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.QuizSenceData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.VipData;
import com.calvolio.andr.corelib.utils.VipPermissionManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class QuizSceneV2Fragment extends WDBaseLazyFragment {
    /**
     * Bar shown only when this resource type needs VIP; tapping it routes to the member page
     * through onClick.
     */
    @BindView(R2.id.ll_open_vip)
    LinearLayout mLLOpenVip;
    /**
     * Expiry label; only the VIP branch shows it, and only when the stored member info has a
     * validToStamp.
     */
    @BindView(R2.id.tv_vip_time)
    TextView mTvVipTime;
    /**
     * Open and renew labels are switched as a pair: non-VIP users see this one, VIP users see
     * mTvRenewVip.
     */
    @BindView(R2.id.tv_open_vip)
    TextView mTvOpenVip;
    @BindView(R2.id.tv_renew_vip)
    TextView mTvRenewVip;
    /**
     * Filled with the resource type's description once the chapter directory has loaded.
     */
    @BindView(R2.id.tv_des)
    TextView mTvDes;
    /**
     * Outer chapter list. Each row holds its own nested section RecyclerView.
     */
    @BindView(R2.id.recycler)
    RecyclerView mRecyclerView;

    /**
     * newInstance writes the resource type and book id under these keys, and onCreate reads them
     * back, so both sides must use the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Sent as the server's resource filter, used to pick the activity in openResourcePage and to
     * select the paragraph count. It stays null when the fragment has no arguments.
     */
    private String resourceType;
    private String bookId;
    /**
     * Null until the directory response carries a book view. Some of the launched activities
     * receive it.
     */
    private String language;

    /**
     * Created only in setupChapterList, so it is null until the first directory response arrives.
     */
    private ListSimpleAdapter<QzTabInfo, String> chapterAdapter;
    // whether this resource type is VIP-only
    private boolean needVipAccess = true;
    /**
     * One QzTabInfo per chapter, in server order. The index is the chapter position used by
     * loadChapterResources, ottoRefresh's pos and onSectionChildrenLoaded. The same list object is
     * handed to the adapter, so changes appear after a notify.
     */
    private List<QzTabInfo> chapters = new ArrayList<>();

    /**
     * Requests the logged-in user's detail and, on code 200, repeats the VIP-bar logic from
     * onResume. The bar state is read from VipPermissionManager and WDApplication, not from the
     * response body. A failure is ignored and leaves the bar as it was.
     */
    private void loadUserVipInfo() {
        Map<String, String> postBody = new HashMap<>();
        // Target and requester are the same logged-in user, so this asks for the user's own
        // profile.
        postBody.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        postBody.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUserDetail(postBody, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
            }

            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    UserDetailResponse baseBean = response.body();
                    if (baseBean != null && baseBean.code == 200) {
                        // False whenever resourceType is empty; otherwise it takes whatever
                        // getTypePermission returns for this type.
                        needVipAccess = !TextUtils.isEmpty(resourceType) && VipPermissionManager.getTypePermission(resourceType);
                        if (needVipAccess) {
                            mLLOpenVip.setVisibility(View.VISIBLE);
                            if (VipPermissionManager.isVIP()) {
                                mTvOpenVip.setVisibility(View.GONE);
                                mTvRenewVip.setVisibility(View.VISIBLE);
                                // When validToStamp is null, the time label keeps whatever
                                // visibility and text it already had.
                                if (WDApplication.getInstance().getUserInfo().vipMemberDetail.vipMember.validToStamp != null) {
                                    mTvVipTime.setVisibility(View.VISIBLE);
                                    // The expiry is formatted with the pattern yyyy.MM.dd and
                                    // inserted into the qz_valid_time string.
                                    mTvVipTime.setText(getString(R.string.qz_valid_time, VipPermissionManager.getVIPExpireTime("yyyy.MM.dd")));
                                }
                            } else {
                                mTvOpenVip.setText(getString(R.string.qz_open_vip));
                                mTvOpenVip.setVisibility(View.VISIBLE);
                                mTvRenewVip.setVisibility(View.GONE);
                                mTvVipTime.setVisibility(View.GONE);
                            }
                        } else {
                            mLLOpenVip.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs the directory request at most once per fragment instance. It needs the views prepared
     * (set in onCreateView) and the fragment visible. Reloads after that call loadChapterDirectory
     * directly.
     */
    @Override
    protected void lazyLoad() {
        if (!mIsprepared || !mIsVisible || mHasLoadedOnce) {
            return;
        }
        // Set before the request, and even when the network check inside fails, so lazyLoad never
        // retries a failed first load.
        mHasLoadedOnce = true;
        loadChapterDirectory();
    }

    /**
     * Only ll_open_vip is bound. The tracking location is "1" for a VIP and "0" otherwise, and
     * both cases then route to "/user/member" through ARouter.
     */
    @OnClick({R2.id.ll_open_vip})
    public void onClick(View v) {
        if (v.getId() == R.id.ll_open_vip) {
            if (VipPermissionManager.isVIP()) {
                trackEvent("PNBookVIPBtnClick", "1");
            } else {
                trackEvent("PNBookVIPBtnClick", "0");
            }
            ARouter.getInstance().build("/user/member").navigation();
        }
    }

    /**
     * All state arrives through the arguments bundle set by newInstance.
     */
    public QuizSceneV2Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null. An empty resourceType hides the VIP bar, and an
        // empty bookId makes loadSectionChildren return early.
        if (getArguments() != null) {
            resourceType = getArguments().getString(ARG_PARAM1);
            bookId = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quiz_scene_v2, container, false);
        // Binding must come before anything touches the views. mIsprepared then tells lazyLoad
        // that the views exist.
        ButterKnife.bind(this, view);
        mIsprepared = true;
        // Pairs with the unregister in onDestroyView, so bus events are delivered only while this
        // view exists.
        OttoBus.getInstance().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in onCreateView; a re-created view registers again.
        OttoBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, lazyLoad starts the directory request. The VIP bar below is then
        // refreshed on every resume, for example after returning from the member page.
        lazyLoad();

        // Same rule as in loadUserVipInfo: false for an empty type, otherwise the type's
        // permission flag.
        needVipAccess = !TextUtils.isEmpty(resourceType) && VipPermissionManager.getTypePermission(resourceType);
        if (needVipAccess) {
            mLLOpenVip.setVisibility(View.VISIBLE);
            if (VipPermissionManager.isVIP()) {
                mTvOpenVip.setVisibility(View.GONE);
                mTvRenewVip.setVisibility(View.VISIBLE);
                if (WDApplication.getInstance().getUserInfo().vipMemberDetail.vipMember.validToStamp != null) {
                    mTvVipTime.setVisibility(View.VISIBLE);
                    mTvVipTime.setText(getString(R.string.qz_valid_time, VipPermissionManager.getVIPExpireTime("yyyy.MM.dd")));
                }
            } else {
                mTvOpenVip.setText(getString(R.string.qz_open_vip));
                mTvOpenVip.setVisibility(View.VISIBLE);
                mTvRenewVip.setVisibility(View.GONE);
                mTvVipTime.setVisibility(View.GONE);
            }
        } else {
            mLLOpenVip.setVisibility(View.GONE);
        }
    }

    /**
     * Reacts to progress events for this fragment's resource type. Events with an empty or
     * different type are dropped. An empty pos triggers a full reload. Otherwise pos selects a
     * chapter, and the section whose id equals sectionId is updated: at section level when its
     * first resource matches resourceId, or at paragraph level when one of its units matches. The
     * adapter is notified only when something changed.
     */
    @Subscribe
    public void ottoRefresh(QuizSenceData data) {
        if (data == null) return;
        // The check stops a late event from touching a fragment that is no longer attached.
        if (!checkActivityAttached()) {
            return;
        }
        if (TextUtils.isEmpty(data.resourceType) || !TextUtils.equals(data.resourceType, resourceType)) {
            return;
        }

        if (TextUtils.isEmpty(data.pos)) {
            loadChapterDirectory();
            return;
        }
        // pos is parsed as a decimal chapter index; for example, "2" selects chapters.get(2). A
        // chapter whose section list is null or empty is skipped.
        if (chapters.get(Integer.parseInt(data.pos)).mList != null && chapters.get(Integer.parseInt(data.pos)).mList.size() > 0) {
            boolean cour = false;
            for (BookChapterResourceDetailRsp.SimpleSectionBean bean : chapters.get(Integer.parseInt(data.pos)).mList) {
                if (TextUtils.equals(data.sectionId, bean.id)) {
                    // Section-level match: the event's resourceId equals the section's first
                    // resource.
                    if (bean.resourceViews != null && bean.resourceViews.size() > 0 && TextUtils.equals(data.resourceId, bean.resourceViews.get(0).resourceId)) {
                        if (bean.userExtra == null) {
                            bean.userExtra = new BookDetailRsp.UserExtraBean();
                            // learnProgress 1 is non-zero, which the section binder shows as the
                            // learned icon. A missing userExtra is created with learnLimit 2.
                            bean.userExtra.learnProgress = 1;
                            bean.userExtra.learnLimit = 2;
                        } else {
                            bean.userExtra.learnProgress = 1;
                        }
                        cour = true;
                        break;
                    } else if (bean.unit != null && bean.unit.size() > 0) {
                        for (BookChapterResourceDetailRsp.Unit u : bean.unit) {
                            if (TextUtils.equals(data.resourceId, u.resourceId)) {
                                u.type = 1;
                                cour = true;
                                break;
                            }
                        }
                        // The search ends at the first section with a matching id, whether or not
                        // a unit matched.
                        break;
                    }

                    break;
                }
            }

            // cour is true only when a section or unit was updated.
            if (cour) {
                if (chapterAdapter != null) {
                    chapterAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Acts only on successful purchases: it reloads the directory so lock and progress states come
     * back from the server. It refreshes user info only when the bar may still show the non-VIP
     * state.
     */
    @Subscribe
    public void ottoVipData(VipData data) {
        if (data == null) return;
        if (!checkActivityAttached()) {
            return;
        }
        if (data.buySucc) {
            loadChapterDirectory();
            // needVipAccess comes from the last resume, while isVIP is read at this moment.
            if (needVipAccess && !VipPermissionManager.isVIP()) {
                loadUserVipInfo();
            }
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param resourceType Resource Type.
     * @param bookId       book Id.
     * @return A new instance of fragment QuizSceneV2Fragment.
     */
    public static QuizSceneV2Fragment newInstance(String resourceType, String bookId) {
        QuizSceneV2Fragment fragment = new QuizSceneV2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, resourceType);
        args.putString(ARG_PARAM2, bookId);
        // Arguments are attached before the fragment is added, and onCreate reads them back.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without a network it shows a toast and sends no request. The body carries the user id and
     * book id. Code 200 passes the result to onChapterDirectoryLoaded, another code shows the
     * server's codemsg, and an unsuccessful HTTP response or a null body shows the HTTP code and
     * message.
     */
    private void loadChapterDirectory() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> postBody = new HashMap<>();
        postBody.put("userId", WDApplication.getInstance().getLoginUserId());
        postBody.put("id", bookId);

        WDMainHttp.getInstance().postBookChapterDerectoryDetail(postBody, new WDBaseCallback<BookSimpleDetailRsp>() {
            @Override
            public void onFailureResult(Call<BookSimpleDetailRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                // The callback may arrive after the fragment has detached; getString would then
                // throw IllegalStateException.
                if (!checkActivityAttached()) {
                    return;
                }
                showRequestError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<BookSimpleDetailRsp> call, Response<BookSimpleDetailRsp> response) {
                if (response.isSuccessful()) {
                    BookSimpleDetailRsp baseBean = response.body();
                    if (baseBean != null) {
                        if (baseBean.code == 200) {
                            onChapterDirectoryLoaded(baseBean.result);
                        } else {
                            showRequestError(baseBean.code, baseBean.codemsg);
                        }
                        // Returning here keeps the HTTP-level error toast below from also firing
                        // once a body has been handled.
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }
        });
    }

    /**
     * The toast text is msg when it is non-empty, otherwise the generic wd_request_fail string.
     * Nothing is shown when the fragment is detached.
     */
    private void showRequestError(int status, String msg) {
        if (!checkActivityAttached()) {
            return;
        }

        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Rebuilds the outer list each time the directory loads: a new layout manager and a new
     * adapter over tabInfos, which is the shared chapters list. Later notifyDataSetChanged calls
     * from section loads rebind every chapter row.
     */
    private void setupChapterList(List<QzTabInfo> tabInfos) {
        WDContentLinearLayoutManager wdContentLinearLayoutManager = new WDContentLinearLayoutManager(getActivity());
        mRecyclerView.setHasFixedSize(false);

        // RecyclerView's default animator, DefaultItemAnimator, extends SimpleItemAnimator, so the
        // cast holds while no other animator is set. Turning off change animations stops the
        // crossfade on every notify.
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        mRecyclerView.setLayoutManager(wdContentLinearLayoutManager);
        chapterAdapter = new ListSimpleAdapter<QzTabInfo, String>(getActivity(), tabInfos, false, R.layout.item_book_tab) {

            @Override
            public void convertHead(SuperRecyclerHolder holder, String bean, int position, int headType) {
            }

            // Binds one chapter row: its title and a nested section list. mAdapter is a fresh
            // local, so it is null on every bind, and each bind builds a new section adapter over
            // bean.mList.
            @Override
            public void convertItem(SuperRecyclerHolder holder, QzTabInfo bean, int type, int chapterPos) {
                if (bean == null) return;
                TextView mTvTitle;
                RecyclerView mSectionRecycler;
                // A one-element array, because the header click lambda below must reach this
                // adapter and captured locals have to be effectively final.
                final ListSimpleAdapter[] mAdapter = {null};

                mTvTitle = (TextView) holder.getViewById(R.id.tv_title);
                mSectionRecycler = (RecyclerView) holder.getViewById(R.id.recycler);

                mTvTitle.setText(bean.chaptername);

                if (mAdapter[0] == null) {
                    //section
                    WDContentLinearLayoutManager wdContentLinearLayoutManager = new WDContentLinearLayoutManager(QuizSceneV2Fragment.this.getContext());
                    mSectionRecycler.setHasFixedSize(true);
                    mSectionRecycler.setItemAnimator(new DefaultItemAnimator());
                    mSectionRecycler.setLayoutManager(wdContentLinearLayoutManager);
                    // bean.mList stays null until onChapterResourcesLoaded fills this same chapter
                    // object; that method then notifies chapterAdapter, which rebinds this row
                    // over the filled list.
                    mAdapter[0] = new ListSimpleAdapter<BookChapterResourceDetailRsp.SimpleSectionBean, String>(QuizSceneV2Fragment.this.getContext(), bean.mList, false, R.layout.item_book_unit) {

                        @Override
                        public void convertHead(SuperRecyclerHolder holder, String bean,
                                                int position, int headType) {

                        }

                        // Binds one section row. It hides the state views, sets the trimmed name
                        // and the paragraph count, shows exactly one of locked, learnable or
                        // learned when the section has a first resource, and shows the paragraph
                        // list only while bean.expand is true.
                        @Override
                        public void convertItem(SuperRecyclerHolder holder,
                                                BookChapterResourceDetailRsp.SimpleSectionBean bean, int type, int sectionPos) {
                            if (bean == null) return;

                            String sectionId = bean.id;
                            TextView mTvUnitNo;
                            TextView mTvSecNum;
                            ImageView mImLearnable;
                            ImageView mImLearned;
                            TextView mTvLocked;
                            RecyclerView mRecyclerView;
                            LinearLayout mLlUnitNo;
                            final ListSimpleAdapter[] mUnitAdapter = {null};

                            mTvUnitNo = (TextView) holder.getViewById(R.id.tv_unit_no);
                            mTvSecNum = (TextView) holder.getViewById(R.id.tv_section_num);
                            mImLearned = (ImageView) holder.getViewById(R.id.tv_learned);
                            mImLearnable = (ImageView) holder.getViewById(R.id.tv_learnable);
                            mTvLocked = (TextView) holder.getViewById(R.id.tv_locked);
                            mRecyclerView = (RecyclerView) holder.getViewById(R.id.recycler);
                            mLlUnitNo = (LinearLayout) holder.getViewById(R.id.ll_unit_no);

                            // Holders are reused, so the state views must be reset here; otherwise
                            // a recycled row would keep the previous section's icons.
                            mImLearnable.setVisibility(View.GONE);
                            mImLearned.setVisibility(View.GONE);

                            mTvSecNum.setVisibility(View.GONE);
                            mTvLocked.setVisibility(View.GONE);

                            // Strips leading spaces and newlines, writing the result back into the
                            // model, but only while the name is longer than two characters. For
                            // example, " ab" becomes "ab", while " a" stays as it is.
                            if (bean.name != null) {
                                for (int i = 0; i < bean.name.length(); i++) {
                                    if (bean.name.contains(" ") && bean.name.indexOf(" ") == 0 && bean.name.length() > 2) {
                                        bean.name = bean.name.substring(1);
                                    }
                                    if (bean.name.contains("\n") && bean.name.indexOf("\n") == 0 && bean.name.length() > 2) {
                                        bean.name = bean.name.substring(1);
                                    }
                                }
                            }
                            mTvUnitNo.setText(bean.name);
                            // Takes refChildResourceNum from the statistics entry whose type
                            // equals this fragment's type; a later match overwrites an earlier
                            // one, and the count is 0 when none matches. A count above 0 shows the
                            // label and enables expanding.
                            int paraNum = 0;
                            for (int i = 0; i < bean.resourceStatisticsViews.size(); i++) {
                                if (bean.resourceStatisticsViews.get(i).resourceType.equals(resourceType))
                                    paraNum = bean.resourceStatisticsViews.get(i).refChildResourceNum;
                            }
                            if (paraNum > 0) {
                                mTvSecNum.setVisibility(View.VISIBLE);
                                mTvSecNum.setText(getString(R.string.qz_total_x_para, "" + paraNum));
                            }
                            // With no usable first resource the row shows no state; INVISIBLE
                            // keeps the icon's space, unlike GONE. Otherwise a missing userExtra,
                            // or VIP required for a non-VIP user, means locked; learnProgress 0
                            // means learnable and any other value means learned.
                            if (bean.resourceViews == null || bean.resourceViews.size() == 0 || bean.resourceViews.get(0) == null || TextUtils.isEmpty(bean.resourceViews.get(0).id)) {
                                mImLearned.setVisibility(View.INVISIBLE);
                            } else {
                                if (bean.userExtra == null) {
                                    mTvLocked.setVisibility(View.VISIBLE);
                                } else {
                                    if (needVipAccess && !VipPermissionManager.isVIP()) {
                                        mTvLocked.setVisibility(View.VISIBLE);
                                    } else {
                                        if (bean.userExtra.learnProgress == 0) {
                                            mImLearnable.setVisibility(View.VISIBLE);
                                        } else {
                                            mImLearned.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                            // The count label's selected state follows bean.expand.
                            mTvSecNum.setSelected(bean.expand);
                            if (bean.expand) {
                                // mUnitAdapter is a fresh local and always null here, so every
                                // bind of an expanded section builds a new paragraph adapter over
                                // bean.unit.
                                if (mUnitAdapter[0] == null) {
                                    WDContentLinearLayoutManager wdContentLinearLayoutManager = new WDContentLinearLayoutManager(QuizSceneV2Fragment.this.getContext());
                                    mRecyclerView.setHasFixedSize(true);
                                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                    mRecyclerView.setLayoutManager(wdContentLinearLayoutManager);
                                    mUnitAdapter[0] = new ListSimpleAdapter<BookChapterResourceDetailRsp.Unit, String>(QuizSceneV2Fragment.this.getContext(), bean.unit, false, R.layout.item_book_scene_inner) {

                                        @Override
                                        public void convertHead(SuperRecyclerHolder holder, String bean,
                                                                int position, int headType) {

                                        }

                                        @Override
                                        public void convertItem(SuperRecyclerHolder holder,
                                                                BookChapterResourceDetailRsp.Unit bean, int type, int unitPos) {
                                            // Binds one paragraph. It resets the state views and
                                            // trims the name by the same rule as sections. It
                                            // shows locked when VIP is needed and the user is not
                                            // a VIP; otherwise type 0 is learnable and any other
                                            // value is learned.
                                            if (bean == null) return;

                                            TextView mTvTitle;
                                            ImageView mImLearnable;
                                            ImageView mImLearned;
                                            TextView mTvLocked;

                                            mTvTitle = (TextView) holder.getViewById(R.id.tv_title);
                                            mImLearned = (ImageView) holder.getViewById(R.id.tv_learned);
                                            mImLearnable = (ImageView) holder.getViewById(R.id.tv_learnable);
                                            mTvLocked = (TextView) holder.getViewById(R.id.tv_locked);

                                            mImLearnable.setVisibility(View.GONE);
                                            mImLearned.setVisibility(View.GONE);
                                            mTvLocked.setVisibility(View.GONE);
                                            if (bean.name != null) {
                                                for (int i = 0; i < bean.name.length(); i++) {
                                                    if (bean.name.contains(" ") && bean.name.indexOf(" ") == 0 && bean.name.length() > 2) {
                                                        bean.name = bean.name.substring(1);
                                                    }
                                                    if (bean.name.contains("\n") && bean.name.indexOf("\n") == 0 && bean.name.length() > 2) {
                                                        bean.name = bean.name.substring(1);
                                                    }
                                                }
                                            }
                                            mTvTitle.setText(bean.name);

                                            if (needVipAccess && !VipPermissionManager.isVIP()) {
                                                mTvLocked.setVisibility(View.VISIBLE);
                                            } else {
                                                if (bean.type == 0) {
                                                    mImLearnable.setVisibility(View.VISIBLE);
                                                } else {
                                                    mImLearned.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            // On a locked paragraph only this label leads
                                            // anywhere: it routes to the member page.
                                            mTvLocked.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ARouter.getInstance().build("/user/member").navigation();
                                                }
                                            });

                                            // The chapter index is captured so a click can pass it
                                            // as the pos string.
                                            int finalChapterPos = chapterPos;
                                            holder.setOnItemClickListenner(v -> {
                                                //start resource page
                                                if (!needVipAccess || VipPermissionManager.isVIP()) {
                                                    // Scope "P" opens a single paragraph, with the
                                                    // section id from the enclosing row and the
                                                    // paragraph's own id. The click does nothing while
                                                    // the entry is locked.
                                                    openResourcePage(String.valueOf(finalChapterPos), bean.resourceId, sectionId, bean.paraId, "P");
                                                }
                                            });
                                        }
                                    };
                                    mRecyclerView.setAdapter(mUnitAdapter[0]);
                                }
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                mRecyclerView.setVisibility(View.GONE);
                            }

                            // Section-level icons open the section's first resource with scope "S"
                            // and an empty paraId. The same conditions used for display are
                            // rechecked, so a locked or resource-less section does nothing.
                            mImLearnable.setOnClickListener(v -> {
                                if (bean.userExtra != null && bean.resourceViews != null && bean.resourceViews.size() != 0 && bean.resourceViews.get(0) != null && !TextUtils.isEmpty(bean.resourceViews.get(0).id)) {
                                    if (!needVipAccess || VipPermissionManager.isVIP()) {
                                        openResourcePage(String.valueOf(chapterPos), bean.resourceViews.get(0).resourceId, bean.id, "", "S");
                                    }
                                }
                            });

                            // The learned icon reopens the same section resource under the same
                            // conditions.
                            mImLearned.setOnClickListener(v -> {
                                if (bean.userExtra != null && bean.resourceViews != null && bean.resourceViews.size() != 0 && bean.resourceViews.get(0) != null && !TextUtils.isEmpty(bean.resourceViews.get(0).id)) {
                                    if (!needVipAccess || VipPermissionManager.isVIP()) {
                                        openResourcePage(String.valueOf(chapterPos), bean.resourceViews.get(0).resourceId, bean.id, "", "S");
                                    }
                                }
                            });

                            mTvLocked.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ARouter.getInstance().build("/user/member").navigation();
                                }
                            });

                            // Header tap: does nothing when the count is 0. The first tap, while
                            // bean.unit is null, fetches the paragraphs, and
                            // onSectionChildrenLoaded flips expand. Later taps only flip expand.
                            int finalPara = paraNum;
                            mLlUnitNo.setOnClickListener(v -> {
                                if (finalPara > 0) {
                                    if (bean.unit == null) {
                                        loadSectionChildren(bean.id, chapterPos, sectionPos);
                                    } else {
                                        bean.expand = !bean.expand;
                                        // Rebinding the row re-runs this convertItem, which shows
                                        // or hides the paragraph list.
                                        mAdapter[0].notifyItemChanged(sectionPos);
                                    }
                                }
                            });
                        }
                    };
                    mSectionRecycler.setAdapter(mAdapter[0]);
                }
            }
        };
        // The adapter shows this text and image when the chapter list is empty.
        chapterAdapter.setmEmptyTips(getString(R.string.qz_no_study_res));
        chapterAdapter.setmEmptyImg(R.drawable.wd_empty_blue);
        mRecyclerView.setAdapter(chapterAdapter);
    }

    /**
     * Logs the click, then starts the activity that matches the resourceType code. pos is the
     * chapter index as a string. scopeId is "S" for a whole section and "P" for a paragraph. A
     * code with no matching case starts nothing.
     */
    private void openResourcePage(String pos, String resourceId, String sectionId, String paraId, String scopeId) {

        trackEventWithResource("PNBookSenceLearnClick", resourceId, resourceType);

        // Codes are matched exactly, with case sensitivity, as String switch uses equals.
        switch (resourceType) {
            case "SE":
                QuizExpressionActivity.launchWithPos(getActivity(), pos, resourceId, bookId, sectionId, paraId, scopeId);
                break;
            case "SD":
                QuizSceneTalkActivity.launchWithPos(getActivity(), pos, resourceId, bookId, sectionId, paraId, scopeId, language);
                break;
            // This case and the two preceding and following ones (SD, ETSL, RESN) also pass
            // language.
            case "ITSL":
                QuizJingTingActivity.startWithExtras(getActivity(), pos, resourceId, bookId, sectionId, paraId, scopeId, language);
                break;
            case "ETSL":
                QuizFantingV2Activity.start(getActivity(), pos, resourceId, bookId, sectionId, paraId, scopeId, language);
                break;
            case "RESN":
                QuizRecitationActivity.start(getActivity(), pos, resourceId, bookId, sectionId, paraId, scopeId, language);
                break;
            case "FWD":
                QuizInterestLearnActivity.launch(getActivity(), pos, resourceId, bookId, sectionId, paraId, scopeId);
                break;
            case "TEST":
                QuizTestActivity.start(getActivity(), pos, resourceId, bookId, sectionId, paraId, scopeId);
                break;
            case "DCTA":
                QuizDictationActivity.start(getActivity(), pos, resourceId, bookId, sectionId, paraId, scopeId);
                break;
        }
    }

    /**
     * Stores the book language. When at least one chapter exists, it rebuilds chapters from
     * scratch, starts one section request per chapter, rebuilds the outer adapter and sets the
     * description. A null or empty result leaves the previous list and views untouched.
     */
    private void onChapterDirectoryLoaded(BookSimpleDetailRsp.ResultBean result) {
        if (!checkActivityAttached()) {
            return;
        }
        if (result != null && result.bookView != null) {
            language = result.bookView.language;
        }

        if (result != null && result.chapterViews != null && result.chapterViews.size() > 0) {
            // a reload replaces the previous chapters instead of appending to them
            chapters.clear();
            for (int i = 0; i < result.chapterViews.size(); i++) {
                QzTabInfo mBgModel = new QzTabInfo();
                mBgModel.chapterId = result.chapterViews.get(i).id;
                mBgModel.chaptername = result.chapterViews.get(i).name;
                chapters.add(mBgModel);
                // Each request carries its index i, so its response lands in chapters.get(i) even
                // when responses return out of order.
                loadChapterResources(result.chapterViews.get(i).id, i);
            }
            setupChapterList(chapters);

            // The description comes from QuizTypeHelper for this resource type.
            mTvDes.setText(QuizTypeHelper.getDescription(resourceType, getActivity()));
        }
    }

    /**
     * Follows the same request pattern as loadChapterDirectory, filtered by resourceType and one
     * chapterId. Success passes the section list and the chapter index on.
     */
    private void loadChapterResources(String chapterResourceId, final int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> postBody = new HashMap<>();
        postBody.put("userId", WDApplication.getInstance().getLoginUserId());
        postBody.put("id", bookId);
        postBody.put("resourceType", resourceType);
        postBody.put("chapterId", chapterResourceId);

        WDMainHttp.getInstance().postBookChapterResourceDetail(postBody, new WDBaseCallback<BookChapterResourceDetailRsp>() {
            @Override
            public void onFailureResult(Call<BookChapterResourceDetailRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                if (!checkActivityAttached()) {
                    return;
                }
                showRequestError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<BookChapterResourceDetailRsp> call, Response<BookChapterResourceDetailRsp> response) {
                if (response.isSuccessful()) {
                    BookChapterResourceDetailRsp baseBean = response.body();
                    if (baseBean != null) {
                        if (baseBean.code == 200) {
                            // position is the index captured when the request was made.
                            onChapterResourcesLoaded(baseBean.result, chapterResourceId, position);
                        } else {
                            showRequestError(baseBean.code, baseBean.codemsg);
                        }
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }
        });
    }

    /**
     * Appends sections to the chapter at position, creating its list on first use. A position
     * outside a list replaced by a shorter reload skips the append, but the adapter is still
     * notified.
     */
    private void onChapterResourcesLoaded(List<BookChapterResourceDetailRsp.SimpleSectionBean> objs, String chapterId, int position) {
        if (!checkActivityAttached()) {
            return;
        }
        if (chapters.size() > position) {
            if (chapters.get(position).mList == null) {
                chapters.get(position).mList = new ArrayList<>();
            }
            chapters.get(position).mList.addAll(objs);
        }

        // Rebinds every chapter row, which rebuilds each row's section adapter over the current
        // mList.
        chapterAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches one section's paragraphs for this resource type. Without a network it shows a toast;
     * with an empty bookId it returns silently. The positions are carried through to
     * onSectionChildrenLoaded.
     */
    private void loadSectionChildren(String sectionId, int chapterPos, int sectionPos) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        Map<String, String> postBody = new HashMap<>();
        postBody.put("userId", WDApplication.getInstance().getLoginUserId());
        postBody.put("id", bookId);
        postBody.put("sectionId", sectionId);
        postBody.put("resourceType", resourceType);

        WDMainHttp.getInstance().postBookChapterResourceChildDetail(postBody, new WDBaseCallback<BookChapterResourceChildDetailRsp>() {
            @Override
            public void onFailureResult(Call<BookChapterResourceChildDetailRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                if (!checkActivityAttached()) {
                    return;
                }
                showRequestError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<BookChapterResourceChildDetailRsp> call, Response<BookChapterResourceChildDetailRsp> response) {
                if (response.isSuccessful()) {
                    BookChapterResourceChildDetailRsp baseBean = response.body();
                    if (baseBean != null) {
                        if (baseBean.code == 200) {
                            onSectionChildrenLoaded(baseBean, chapterPos, sectionPos);
                        } else {
                            showRequestError(baseBean.code, baseBean.codemsg);
                        }
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }
        });
    }

    /**
     * 处理小节数据
     */
    private void onSectionChildrenLoaded(BookChapterResourceChildDetailRsp rsp, int chapterPos, int sectionPos) {
        // The positions are the ones captured when the header was tapped.
        if (!checkActivityAttached()) {
            return;
        }

        // An empty paragraph list leaves bean.unit null and expand unchanged, so the next header
        // tap requests again.
        if (rsp.result == null || rsp.result.paragraphDetailViews == null || rsp.result.paragraphDetailViews.size() <= 0) {
            return;
        }

        // A new unit list replaces any earlier one. Paragraphs that have no resource view for this
        // type are skipped.
        chapters.get(chapterPos).mList.get(sectionPos).unit = new ArrayList<>();
        for (BookScanDetectionRsp.HitBookParagraphViewBean bb : rsp.result.paragraphDetailViews) {
            BookScanDetectionRsp.ResourceViewsBean resourceView = bb.getResourceViewsByRspType(resourceType);
            if (resourceView == null) continue;

            BookChapterResourceDetailRsp.Unit model = new BookChapterResourceDetailRsp.Unit();
            model.name = bb.originalFilterText;
            // A paragraph without userExtra is type 0 (learnable) and gets learnLimit 1.
            model.type = bb.userExtra == null ? 0 : bb.userExtra.learnProgress;
            model.learnLimit = bb.userExtra == null ? 1 : bb.userExtra.learnLimit;
            // Falls back to the view's resource field when resourceId is empty.
            model.resourceId = TextUtils.isEmpty(resourceView.resourceId) ? resourceView.resource : resourceView.resourceId;
            model.paraId = bb.id;
            chapters.get(chapterPos).mList.get(sectionPos).unit.add(model);
        }
        // expand is flipped, as in the header click path, so the row changes its open state once
        // units exist.
        chapters.get(chapterPos).mList.get(sectionPos).expand = !chapters.get(chapterPos).mList.get(sectionPos).expand;
        // The whole outer list is notified, so section adapters are rebuilt and the new units
        // appear.
        chapterAdapter.notifyDataSetChanged();
    }

    private void trackEvent(String event, String loc) {
    }

    private void trackEventWithResource(String event, String resourceId, String resourceType ) {
    }
}
