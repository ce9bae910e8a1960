/*
 * Shows the study resources of one book for a single resource type as chapter tabs, each listing
 * sections that can expand into paragraph units, and opens the matching learning screen when an
 * unlocked entry is tapped. Loading runs in a chain: lazyLoad fetches the chapter directory,
 * handleChapters builds the tabs and the adapter, then loadChapterResources fetches the first
 * chapter and showResources fills the shared sections list. Tab switches are served from
 * sectionCache or fetched again, and unit lists are fetched on demand per section through
 * loadSectionChildren and handleSectionChildren. Otto events mark resources as learned and refresh
 * the VIP banner, so the fragment is registered on the bus only between onCreateView and
 * onDestroyView.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.otto.Subscribe;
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
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.QuizSenceData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.VipData;
import com.calvolio.andr.corelib.utils.VipPermissionManager;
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

/**
 * 书-学习资源类型
 */
public class QuizSceneFragment extends WDBaseLazyFragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; param1 to param4 carry
     * resourceType, bookId, studyResourceCount and extraParam in that order.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    /**
     * Drives almost everything type-specific: the request parameter, the header icon and text, the
     * VIP check, which statistics entry gives a section's count, and which activity
     * startLearnActivity opens.
     */
    private String resourceType;
    private String bookId;
    /**
     * Only used for the total shown in the header text that initTabs sets.
     */
    private int studyResourceCount;
    private String extraParam;

    /**
     * Rows shown by the outer list; handed to the adapter in initView and afterwards only cleared
     * and refilled in place, never reassigned, followed by an adapter notify.
     */
    private List<BookChapterResourceDetailRsp.SimpleSectionBean> sections = new ArrayList<>();
    /**
     * One entry per chapter, in the same order as the tabs, so a tab position indexes directly
     * into this list.
     */
    private List<QzTabInfo> tabInfos = new ArrayList<>();
    @BindView(R2.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.img_icon)
    ImageView mImgIcon;
    @BindView(R2.id.tv_des)
    TextView mTvDes;
    @BindView(R2.id.tv_nums)
    TextView mTvNums;
    @BindView(R2.id.ll_open_vip)
    LinearLayout mLLOpenVip;
    @BindView(R2.id.tv_open_vip)
    TextView mTvOpenVip;
    @BindView(R2.id.tv_vip_time)
    TextView mTvVipTime;

    /**
     * Stays null until initView runs from handleChapters, which is why ottoRefresh checks it
     * before notifying.
     */
    private ListSimpleAdapter<BookChapterResourceDetailRsp.SimpleSectionBean, String> adapter;

    /**
     * Chapter id to its section list as first received; addAll copies the bean references into
     * sections, so progress and expansion changes made on displayed beans are still there when a
     * tab is reopened from this cache.
     */
    private Map<String, List<BookChapterResourceDetailRsp.SimpleSectionBean>> sectionCache = new HashMap<>();

    /**
     * Needs both the view to be bound (set in onCreateView) and the fragment to be visible; the
     * base class supplies these flags.
     */
    @Override
    protected void lazyLoad() {
        if (!mIsprepared || !mIsVisible) {
            return;
        }

        if (mHasLoadedOnce) {
            return;
        }
        // Set before the request starts, so a load skipped for lack of network is not retried from
        // here; only a VIP purchase event calls loadChapterDirectory again.
        mHasLoadedOnce = true;

        loadChapterDirectory();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param resourceType resource type.
     * @param bookId book id.
     * @return A new instance of fragment QuizSceneFragment.
     */
    public static QuizSceneFragment newInstance(String resourceType, String bookId, int studyResourceCount, String extraParam) {
        QuizSceneFragment fragment = new QuizSceneFragment();
        // Values stored in the arguments Bundle are kept when the fragment is recreated and are
        // read back in onCreate.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, resourceType);
        args.putString(ARG_PARAM2, bookId);
        args.putInt(ARG_PARAM3, studyResourceCount);
        args.putString(ARG_PARAM4, extraParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null strings and a count of zero.
        if (getArguments() != null) {
            resourceType = getArguments().getString(ARG_PARAM1);
            bookId = getArguments().getString(ARG_PARAM2);
            studyResourceCount = getArguments().getInt(ARG_PARAM3);
            extraParam = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quiz_scene, container, false);
        // Views are bound before mIsprepared is set, so lazyLoad can never reach unbound view
        // fields.
        ButterKnife.bind(this, view);
        mIsprepared = true;
        // Paired with the unregister in onDestroyView so subscriber methods only run while the
        // bound views exist.
        OttoBus.getInstance().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OttoBus.getInstance().unregister(this);
    }

    /**
     * Each resume attempts the one-time first load and then re-evaluates the VIP banner, so a
     * membership change made on another screen shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();

        // The banner appears only for a non-empty resourceType that VipPermissionManager reports
        // as permission-controlled; members get the renew text plus an expiry date formatted
        // yyyy.MM.dd when validToStamp is set, non-members get the open text with the date hidden.
        if (!TextUtils.isEmpty(resourceType) && VipPermissionManager.getTypePermission(resourceType)) {
            mLLOpenVip.setVisibility(View.VISIBLE);

            if (VipPermissionManager.isVIP()) {
                mTvOpenVip.setText(getString(R.string.qz_renew_vip));
                // For a member with no validToStamp the date row keeps whatever visibility it
                // already had.
                if (WDApplication.getInstance().getUserInfo().vipMemberDetail.vipMember.validToStamp != null) {
                    mTvVipTime.setVisibility(View.VISIBLE);
                    mTvVipTime.setText(getString(R.string.qz_valid_time, VipPermissionManager.getVIPExpireTime("yyyy.MM.dd")));
                }
            } else {
                mTvOpenVip.setText(getString(R.string.qz_open_vip));
                mTvVipTime.setVisibility(View.GONE);
            }
        } else {
            mLLOpenVip.setVisibility(View.GONE);
            mTvVipTime.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a learned-resource event by updating the in-memory beans of the currently shown
     * chapter instead of reloading from the server.
     */
    @Subscribe
    public void ottoRefresh(QuizSenceData quizSenceData) {
        if (quizSenceData == null) {
            return;
        }
        if (!checkActivityAttached()) {
            return;
        }
        // Events for other resource types are ignored, and only the list currently in sections is
        // searched.
        if (TextUtils.equals(quizSenceData.resourceType, resourceType)) {

            if (sections == null || sections.size() <= 0) {
                return;
            }

            boolean refresh = false;
            for (BookChapterResourceDetailRsp.SimpleSectionBean data : sections) {
                // Example: an event with sectionId s7 and resourceId r3 finds section s7; if its
                // first resourceView has resourceId r3 the section itself is marked, otherwise the
                // matching unit inside it is.
                if (TextUtils.equals(quizSenceData.sectionId, data.id)) {
                    if (data.resourceViews != null && data.resourceViews.size() > 0
                            && TextUtils.equals(quizSenceData.resourceId, data.resourceViews.get(0).resourceId)) {
                        // A missing userExtra is created with learnProgress 1 and learnLimit 2,
                        // which convertItem shows as learned and the click handlers accept for
                        // launching.
                        if (data.userExtra == null) {
                            data.userExtra = new BookDetailRsp.UserExtraBean();
                            data.userExtra.learnProgress = 1;
                            data.userExtra.learnLimit = 2;
                        } else {
                            data.userExtra.learnProgress = 1;
                        }
                        refresh = true;
                    } else if (data.unit != null && data.unit.size() > 0) {
                        for (BookChapterResourceDetailRsp.Unit unit : data.unit) {
                            if (TextUtils.equals(quizSenceData.resourceId, unit.resourceId)) {
                                // A unit type other than 0 makes the inner binder show it as
                                // learned.
                                unit.type = 1;
                                refresh = true;
                                break;
                            }
                        }
                    }
                    // The search stops at the first section whose id matches, whether or not any
                    // resource inside it matched.
                    break;
                }
            }

            // Notifies only when a bean changed, and only once the adapter exists.
            if (refresh && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reacts to membership changes reported on the bus.
     */
    @Subscribe
    public void ottoVipData(VipData vipData) {
        if (vipData == null) {
            return;
        }
        if (!checkActivityAttached()) {
            return;
        }
        if (vipData.buySucc) {
            // A successful purchase reloads the directory, which rebuilds the tabs, recreates the
            // adapter and fetches the first chapter again; showResources stores a chapter only
            // when none is cached, so the fresh first-chapter list is displayed while the cache
            // keeps the earlier lists.
            loadChapterDirectory();
        }

        // Same banner logic as onResume; the two copies must change together.
        if (!TextUtils.isEmpty(resourceType) && VipPermissionManager.getTypePermission(resourceType)) {
            mLLOpenVip.setVisibility(View.VISIBLE);

            if (VipPermissionManager.isVIP()) {
                mTvOpenVip.setText(getString(R.string.qz_renew_vip));
                if (WDApplication.getInstance().getUserInfo().vipMemberDetail.vipMember.validToStamp != null) {
                    mTvVipTime.setVisibility(View.VISIBLE);
                    mTvVipTime.setText(getString(R.string.qz_valid_time, VipPermissionManager.getVIPExpireTime("yyyy.MM.dd")));
                }
            } else {
                mTvOpenVip.setText(getString(R.string.qz_open_vip));
                mTvVipTime.setVisibility(View.GONE);
            }
        } else {
            mLLOpenVip.setVisibility(View.GONE);
            mTvVipTime.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the tab strip with one custom text view per chapter and installs the listener that
     * swaps the section list when a tab is picked.
     */
    private void initTabs(List<QzTabInfo> tabInfos) {
        // The count is turned into a string for the format argument.
        mTvNums.setText(getString(R.string.qz_total_x_study_res, studyResourceCount + ""));

        for (int i = 0; i < tabInfos.size(); i++) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.wd_custom_tab, null);
            tv.setText(tabInfos.get(i).chaptername);
            // The first tab is added already selected, before the listener exists, so no
            // onTabSelected fires for it; that is why its style is applied by hand and why
            // handleChapters loads chapter 0 itself.
            mTab.addTab(mTab.newTab().setCustomView(tv), i == 0);
            if (i == 0) {
                tv.setBackgroundResource(R.drawable.wd_shape_main2_14p_16r);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_main));
            }
        }
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                tab.getCustomView().setBackgroundResource(R.drawable.wd_shape_main2_14p_16r);
                ((TextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(getContext(), R.color.clr_main));

                // A cached chapter is shown at once: view type -2 when the list is empty and 2
                // otherwise, the same pair showResources uses; the empty tips and image are set in
                // initView.
                if (sectionCache.get(tabInfos.get(index).chapterId) != null) {
                    sections.clear();
                    sections.addAll(sectionCache.get(tabInfos.get(index).chapterId));
                    if (sections.size() == 0) {
                        adapter.setmViewType(-2);
                    } else {
                        adapter.setmViewType(2);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An uncached chapter is fetched; showResources later checks that this tab is
                    // still the selected one before showing it.
                    loadChapterResources(tabInfos.get(index).chapterId);
                }

                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected look on the tab's custom view.
                tab.getCustomView().setBackgroundResource(R.color.transparent);
                ((TextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Builds the header and the outer list adapter; it runs again on every handleChapters call, so
     * each directory reload replaces the adapter.
     */
    private void initView() {
        mImgIcon.setImageResource(QuizTypeHelper.getIconResId(resourceType));
        mTvDes.setText(QuizTypeHelper.getDescription(resourceType, getActivity()));
        WDContentLinearLayoutManager mllm = new WDContentLinearLayoutManager(getActivity());
        mRecyclerView.setHasFixedSize(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(mllm);
        // Rows use item_book_unit and there are no headers, hence the empty convertHead.
        adapter = new ListSimpleAdapter<BookChapterResourceDetailRsp.SimpleSectionBean, String>(getActivity(), sections,
                false, R.layout.item_book_unit) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String simpleGridBeen, int position, int viewType) {
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, BookChapterResourceDetailRsp.SimpleSectionBean section,
                                    int pos, int poss) {
                if (section == null) {
                    return;
                }
                // A one-slot array so the anonymous inner adapter can be assigned from the
                // closure; it is declared fresh on every bind, so the null check below always
                // passes and each bind of an expanded section builds a new inner adapter.
                final ListSimpleAdapter[] adapters = {null};
                TextView tvUnitNo = holder.getViewById(R.id.tv_unit_no);
                TextView tvSectionNum = holder.getViewById(R.id.tv_section_num);
                ImageView tvLearned = holder.getViewById(R.id.tv_learned);
                ImageView tvLearnable = holder.getViewById(R.id.tv_learnable);
                TextView tvLocked = holder.getViewById(R.id.tv_locked);
                // The nested list inside the row, shadowing the fragment's own mRecyclerView
                // field.
                RecyclerView mRecyclerView = holder.getViewById(R.id.recycler);
                LinearLayout llUnitNo = holder.getViewById(R.id.ll_unit_no);

                // Captured for the unit click handler so units launch with their parent section
                // id.
                String sectionId = section.id;

                // Holders are recycled, so every badge is reset before the state for this section
                // is chosen.
                tvLearnable.setVisibility(View.GONE);
                tvLearned.setVisibility(View.GONE);
                tvSectionNum.setVisibility(View.GONE);
                tvLocked.setVisibility(View.GONE);
                tvUnitNo.setText(section.name);
                // childNum is the child count that this section's statistics give for this
                // fragment's resourceType, last match winning and 0 when none match; e.g. entries
                // {SD,3} and {ETSL,5} with resourceType ETSL give 5. The loop expects every
                // section to carry resourceStatisticsViews.
                int childNum = 0;
                for (int i = 0; i < section.resourceStatisticsViews.size(); i++) {
                    if (section.resourceStatisticsViews.get(i).resourceType.equals(resourceType)) {
                        childNum = section.resourceStatisticsViews.get(i).refChildResourceNum;
                    }
                }
                if (childNum > 0) {
                    tvSectionNum.setVisibility(View.VISIBLE);
                    tvSectionNum.setText(getString(R.string.qz_total_x_para, childNum + ""));
                }

                // Section-level badges apply only when the first resourceView exists and has an
                // id: no userExtra or learnLimit 1 shows locked, learnProgress 0 shows learnable,
                // anything else shows learned.
                if (section.resourceViews != null && section.resourceViews.size() != 0
                        && section.resourceViews.get(0) != null && !TextUtils.isEmpty(section.resourceViews.get(0).id)) {
                    if (section.userExtra == null) {
                        tvLocked.setVisibility(View.VISIBLE);
                    } else if (section.userExtra.learnLimit == 1) {//内容加锁
                        tvLocked.setVisibility(View.VISIBLE);
                    } else if (section.userExtra.learnProgress == 0) {
                        tvLearnable.setVisibility(View.VISIBLE);
                    } else {
                        tvLearned.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without a section-level resource the learned badge becomes INVISIBLE,
                    // keeping its space, rather than GONE.
                    tvLearned.setVisibility(View.INVISIBLE);
                }

                // The count's selected state follows the expand flag so its styling can show open
                // and closed.
                tvSectionNum.setSelected(section.expand);
                if (section.expand) {
                    if (adapters[0] == null) {
                        WDContentLinearLayoutManager lln = new WDContentLinearLayoutManager(getContext());
                        mRecyclerView.setHasFixedSize(true);
                        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        mRecyclerView.setLayoutManager(lln);
                        // The inner list is backed by section.unit, which handleSectionChildren
                        // fills before expand is first set.
                        adapters[0] = new ListSimpleAdapter<BookChapterResourceDetailRsp.Unit, String>(getContext(),
                                section.unit, false, R.layout.item_book_scene_inner) {
                            @Override
                            public void convertHead(SuperRecyclerHolder holder, String simpleGridBeen,
                                                    int position, int viewType) {
                            }

                            @Override
                            public void convertItem(SuperRecyclerHolder holder, BookChapterResourceDetailRsp.Unit unit,
                                                    int pos, int poss) {
                                if (unit == null) {
                                    return;
                                }
                                TextView tvTitle = holder.getViewById(R.id.tv_title);
                                ImageView tvLearned = holder.getViewById(R.id.tv_learned);
                                ImageView tvLearnable = holder.getViewById(R.id.tv_learnable);
                                TextView tvLocked = holder.getViewById(R.id.tv_locked);

                                tvLearnable.setVisibility(View.GONE);
                                tvLearned.setVisibility(View.GONE);
                                tvLocked.setVisibility(View.GONE);

                                tvTitle.setText(unit.name);

                                // Lock wins over progress: learnLimit 1 shows locked, type 0
                                // learnable, anything else learned; units built without userExtra
                                // get learnLimit 1 and type 0 and so show locked.
                                if (1 == unit.learnLimit) {
                                    tvLocked.setVisibility(View.VISIBLE);
                                } else if (unit.type == 0) {
                                    tvLearnable.setVisibility(View.VISIBLE);
                                } else {
                                    tvLearned.setVisibility(View.VISIBLE);
                                }

                                // Tapping a locked unit opens the member route.
                                tvLocked.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View view) {
                                        ARouter.getInstance().build("/user/member").navigation();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    }
                                });

                                // The whole unit row launches only when learnLimit is 2, passing
                                // the unit's paraId and the event tag P; other limits only record
                                // the click.
                                holder.setOnItemClickListenner(v -> {
                                    if (2 == unit.learnLimit) {
                                        startLearnActivity(unit.resourceId, sectionId, unit.paraId, "P");
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                });

                            }
                        };
                        mRecyclerView.setAdapter(adapters[0]);
                    }

                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }

                // Rechecks the same conditions as the badge display and launches only when
                // learnLimit is 2, with an empty paraId and the event tag S.
                tvLearnable.setOnClickListener(view -> {
                    if (section.userExtra != null) {
                        if (section.resourceViews != null && section.resourceViews.size() != 0
                                && section.resourceViews.get(0) != null && !TextUtils.isEmpty(section.resourceViews.get(0).id)) {
                            if (2 == section.userExtra.learnLimit) {
                                startLearnActivity(section.resourceViews.get(0).resourceId, section.id, "", "S");
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });

                // Same launch rule as the learnable badge, so finished sections can be reopened.
                tvLearned.setOnClickListener(vieww -> {
                    if (section.userExtra != null) {
                        if (section.resourceViews != null && section.resourceViews.size() != 0
                                && section.resourceViews.get(0) != null && !TextUtils.isEmpty(section.resourceViews.get(0).id)) {
                            if (2 == section.userExtra.learnLimit) {
                                startLearnActivity(section.resourceViews.get(0).resourceId, section.id, "", "S");
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(vieww);
                });

                // Tapping a locked section opens the member route.
                tvLocked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        ARouter.getInstance().build("/user/member").navigation();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                // An effectively final copy so the lambda can read the count.
                int finalChildNum = childNum;
                llUnitNo.setOnClickListener(view -> {
                    // Sections with no child resources for this type cannot expand; the tap is
                    // only recorded.
                    if (finalChildNum <= 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // Units are fetched on the first tap, and handleSectionChildren then opens the
                    // row; later taps just toggle expand and rebind that one row using the
                    // bind-time position.
                    if (section.unit == null) {
                        loadSectionChildren(section.id, poss);
                    } else {
                        section.expand = !section.expand;
                        adapter.notifyItemChanged(poss);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });

            }
        };
        // Empty-state text and image for the outer list.
        adapter.setmEmptyTips(getString(R.string.qz_no_study_res));
        adapter.setmEmptyImg(R.drawable.wd_empty_blue);
        mRecyclerView.setAdapter(adapter);
        // Records whether the tap came from a current member (1) or not (0) before opening the
        // member route.
        mTvOpenVip.setOnClickListener(view -> {
            if (VipPermissionManager.isVIP()) {
                setSensorDataType("PNBookVIPBtnClick", "1");
            } else {
                setSensorDataType("PNBookVIPBtnClick", "0");
            }
            ARouter.getInstance().build("/user/member").navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * 加载书本目录
     */
    private void loadChapterDirectory() {
        // Fetches the chapter list for bookId and the logged-in user; code 200 goes to
        // handleChapters, another body code shows the server message, and an unsuccessful response
        // or empty body shows the HTTP code's message.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("id", bookId);
        WDMainHttp.getInstance().postBookChapterDerectoryDetail(params,
                new WDBaseCallback<BookSimpleDetailRsp>() {
                    @Override
                    public void onFailureResult(Call<BookSimpleDetailRsp> call, Throwable t) {
                        WDProgressDialogLoading.dismissDialog();
                        WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                        // getString needs an attached fragment, so a detached fragment passes null
                        // instead.
                        showRequestError(-1, isAdded() ? getString(R.string.wd_network_onfailure) : null);
                    }

                    @Override
                    public void onResponseResult(Call<BookSimpleDetailRsp> call,
                                                 Response<BookSimpleDetailRsp> response) {
                        WDProgressDialogLoading.dismissDialog();
                        if (response.isSuccessful()) {
                            BookSimpleDetailRsp typeRsp = response.body();
                            if (typeRsp != null) {
                                if (typeRsp.code == 200) {
                                    handleChapters(typeRsp.result);
                                } else {
                                    showRequestError(typeRsp.code, typeRsp.codemsg);
                                }
                                return;
                            }
                        }
                        showRequestError(response.code(), response.message());
                    }
                });
    }

    /**
     * 初始化Tab
     */
    private void handleChapters(BookSimpleDetailRsp.ResultBean typeRsp) {

        // Responses arrive asynchronously and may land after the fragment has been detached.
        if (!checkActivityAttached()) {
            return;
        }

        // A null or empty chapter list changes nothing: no tabs, no adapter, no section request.
        if (typeRsp != null && typeRsp.chapterViews != null && typeRsp.chapterViews.size() > 0) {
            tabInfos.clear();
            // Old listeners are cleared so repeated calls, such as after a purchase, do not stack
            // listeners from earlier initTabs runs.
            mTab.clearOnTabSelectedListeners();
            mTab.removeAllTabs();
            for (int i = 0; i < typeRsp.chapterViews.size(); i++) {
                QzTabInfo tabInfo = new QzTabInfo();
                tabInfo.chapterId = typeRsp.chapterViews.get(i).id;
                tabInfo.chaptername = typeRsp.chapterViews.get(i).name;
                tabInfos.add(tabInfo);
            }

            // initView must run before any section response arrives, because showResources uses
            // the adapter it creates.
            initTabs(tabInfos);
            initView();

            // Loaded explicitly because the first tab's selection fired no listener.
            loadChapterResources(tabInfos.get(0).chapterId);
        }
    }

    /**
     * 加载章节资源列表
     */
    private void loadChapterResources(final String chapterId) {
        // Fetches the sections of one chapter for this resource type; chapterId is captured so the
        // response is cached under the chapter that was requested, not the one selected when it
        // arrives.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("id", bookId);
        params.put("resourceType", resourceType);
        params.put("chapterId", chapterId);
        WDMainHttp.getInstance().postBookChapterResourceDetail(params,
                new WDBaseCallback<BookChapterResourceDetailRsp>() {
                    @Override
                    public void onFailureResult(Call<BookChapterResourceDetailRsp> call, Throwable t) {
                        WDProgressDialogLoading.dismissDialog();
                        WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                        showRequestError(-1, isAdded() ? getString(R.string.wd_network_onfailure) : null);
                    }

                    @Override
                    public void onResponseResult(Call<BookChapterResourceDetailRsp> call,
                                                 Response<BookChapterResourceDetailRsp> response) {
                        WDProgressDialogLoading.dismissDialog();
                        if (response.isSuccessful()) {
                            BookChapterResourceDetailRsp typeRsp = response.body();
                            if (typeRsp != null) {
                                if (typeRsp.code == 200) {
                                    showResources(typeRsp.result, chapterId);
                                } else {
                                    showRequestError(typeRsp.code, typeRsp.codemsg);
                                }
                                return;
                            }
                        }
                        showRequestError(response.code(), response.message());
                    }
                });
    }

    /**
     * 加载小节子资源列表
     */
    private void loadSectionChildren(String sectionId, int position) {
        // Fetches paragraph units for one section; position is the row index at bind time.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // Without a book id no request is made.
        if (TextUtils.isEmpty(bookId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("id", bookId);
        params.put("sectionId", sectionId);
        params.put("resourceType", resourceType);
        WDMainHttp.getInstance().postBookChapterResourceChildDetail(params,
                new WDBaseCallback<BookChapterResourceChildDetailRsp>() {
                    @Override
                    public void onFailureResult(Call<BookChapterResourceChildDetailRsp> call, Throwable t) {
                        WDProgressDialogLoading.dismissDialog();
                        WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                        showRequestError(-1, isAdded() ? getString(R.string.wd_network_onfailure) : null);
                    }

                    @Override
                    public void onResponseResult(Call<BookChapterResourceChildDetailRsp> call,
                                                 Response<BookChapterResourceChildDetailRsp> response) {
                        WDProgressDialogLoading.dismissDialog();
                        if (response.isSuccessful()) {
                            BookChapterResourceChildDetailRsp typeRsp = response.body();
                            if (typeRsp != null) {
                                if (typeRsp.code == 200) {
                                    // Drops a response whose row has changed meanwhile: e.g.
                                    // position 3 requested in chapter A, then a switch to chapter
                                    // B with two sections makes 3 out of range, and a B section at
                                    // index 3 with another id fails the id check.
                                    if (position < sections.size() && TextUtils.equals(sections.get(position).id, sectionId)) {
                                        handleSectionChildren(typeRsp, position);
                                    }
                                } else {
                                    showRequestError(typeRsp.code, typeRsp.codemsg);
                                }
                                return;
                            }
                        }
                        showRequestError(response.code(), response.message());
                    }
                });
    }

    /**
     * position is the bind-time index passed from the header click. The caller drops a response
     * whose position no longer points at the same section in sections.
     */
    private void handleSectionChildren(BookChapterResourceChildDetailRsp typeRsp, int position) {
        // Checked first because this runs from a network callback.
        if (!checkActivityAttached()) {
            return;
        }

        // A second tap before the first reply sends another request; once one reply has filled
        // unit, later ones are ignored.
        if (sections.get(position).unit != null) {
            return;
        }

        // With no paragraphs unit stays null and expand is untouched, so the next tap requests
        // again; if paragraphs exist but none has a resource of this type, unit is an empty list
        // and the row still opens.
        if (typeRsp.result != null && typeRsp.result.paragraphDetailViews != null && typeRsp.result.paragraphDetailViews.size() > 0) {
            sections.get(position).unit = new ArrayList<>();
            for (BookScanDetectionRsp.HitBookParagraphViewBean resourceView : typeRsp.result.paragraphDetailViews) {
                // Only paragraphs carrying a resource of this fragment's resourceType become
                // units.
                BookScanDetectionRsp.ResourceViewsBean hitBookResources = resourceView.getResourceViewsByRspType(resourceType);
                if (hitBookResources != null) {
                    BookChapterResourceDetailRsp.Unit rspUnit = new BookChapterResourceDetailRsp.Unit();
                    rspUnit.name = resourceView.originalFilterText;
                    // Missing userExtra gives type 0 and learnLimit 1, which the inner binder
                    // shows as locked.
                    rspUnit.type = resourceView.userExtra == null ? 0 :
                            resourceView.userExtra.learnProgress;
                    rspUnit.learnLimit = resourceView.userExtra == null ? 1 :
                            resourceView.userExtra.learnLimit;
                    // Falls back to the resource field when resourceId is empty.
                    rspUnit.resourceId = TextUtils.isEmpty(hitBookResources.resourceId) ? hitBookResources.resource : hitBookResources.resourceId;
                    rspUnit.paraId = resourceView.id;
                    sections.get(position).unit.add(rspUnit);
                }
            }
            // unit was null until now, so this is the first opening of the row; only that row is
            // rebound.
            sections.get(position).expand = !sections.get(position).expand;
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Caches a chapter's first response and shows it only if its tab is still selected; with no
     * tab selected (position -1) the list is shown.
     */
    private void showResources(List<BookChapterResourceDetailRsp.SimpleSectionBean> simpleSectionBeans, String chapterId) {

        if (!checkActivityAttached()) {
            return;
        }

        // Later responses for an already cached chapter are displayed but do not replace the
        // cached list.
        if (sectionCache.get(chapterId) == null) {
            sectionCache.put(chapterId, simpleSectionBeans);
        }

        // Example: chapter A is requested, the user switches to B, then A's reply arrives; it is
        // cached under A but sections keep showing B.
        int selected = mTab.getSelectedTabPosition();
        if (selected >= 0 && selected < tabInfos.size()
                && !TextUtils.equals(tabInfos.get(selected).chapterId, chapterId)) {
            return;
        }

        sections.clear();
        sections.addAll(simpleSectionBeans);
        if (sections.size() == 0) {
            adapter.setmViewType(-2);
        } else {
            adapter.setmViewType(2);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * errcode is not shown; a non-empty message is toasted as is, otherwise a generic failure
     * text, and nothing happens once the fragment is detached.
     */
    private void showRequestError(int errcode, String errmsg) {

        if (!checkActivityAttached()) {
            return;
        }

        if (!TextUtils.isEmpty(errmsg)) {
            showToastByStr(errmsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Built once in the static initializer and reused for every tracking call.
     */
    private static JoinPoint.StaticPart typeJoinPoint;

    private static JoinPoint.StaticPart threeJoinPoint;

    static {
        initJoinPoints();
    }

    // Static join points for the woven sensor tracking methods
    private static void initJoinPoints() {
        // Describes the execution of the two tracking methods by name, parameter types and
        // parameter names so the aspect receives the call arguments in a JoinPoint.
        Factory factory = new Factory("QuizSceneFragment.java", QuizSceneFragment.class);
        typeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.quiz.book.QuizSceneFragment",
                        "java.lang.String:java.lang.String", "click:type", "", "void"), 718);
        threeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataThree", "com.calvolio.andr.quiz.book.QuizSceneFragment",
                        "java.lang.String:java.lang.String:java.lang.String", "click:targetId:type", "", "void"), 721);
    }

    /**
     * Packs the click name, target id and type into a JoinPoint and passes it to the AspectUtils
     * aspect, which does the actual reporting.
     */
    private void setSensorDataThree(String click, String targetId, String type) {
        try {
            JoinPoint joinPoint = Factory.makeJP(threeJoinPoint, this, this, new Object[]{click, targetId, type});
            AspectUtils.aspectOf().onQuizSceneFragmentThree(joinPoint);
        } catch (Throwable throwable) {
            // rethrowUnchecked throws by itself; the outer throw only gives the block a definite
            // exit, and the original Throwable propagates unwrapped.
            throw rethrowUnchecked(throwable);
        }

    }

    /**
     * Two-argument form of the same reporting path, used by the VIP button.
     */
    private void setSensorDataType(String click, String type) {
        try {
            JoinPoint joinPoint = Factory.makeJP(typeJoinPoint, this, this, click, type);
            AspectUtils.aspectOf().onQuizSceneFragmentType(joinPoint);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }

    }

    /**
     * 根据不同的类型，前往不同的学习界面
     */
    private void startLearnActivity(String resourceId, String sectionId, String paraId, String eventUrl) {
        // The tracking event is sent before the switch, so it is recorded even for a resource type
        // with no matching case.
        setSensorDataThree("PNBookSenceLearnClick", resourceId, resourceType);
        // ETSL, ITSL, SD and RESN screens also receive extraParam; the others get only the ids,
        // paraId and eventUrl, where eventUrl is S for section taps and P for unit taps.
        switch (resourceType) {
            case "ETSL":
                QuizFantingV2Activity.start(getActivity(), resourceId, bookId, sectionId, paraId, eventUrl, extraParam);
                break;
            case "ITSL"://精听
                QuizJingTingActivity.startWithIds(getActivity(), resourceId, bookId, sectionId, paraId, eventUrl, extraParam);
                break;
            case "SD"://情景对话
                QuizSceneTalkActivity.launch(getActivity(), resourceId, bookId, sectionId, paraId, eventUrl, extraParam);
                break;
            case "SE"://情景表达
                QuizExpressionActivity.launch(getActivity(), resourceId, bookId, sectionId, paraId, eventUrl);
                break;
            case "TEST"://课后题
                QuizTestActivity.start(getActivity(), resourceId, bookId, sectionId, paraId, eventUrl);
                break;
            case "FWD"://趣味配音
                QuizInterestLearnActivity.launch(getActivity(), resourceId, bookId, sectionId, paraId, eventUrl);
                break;
            case "RESN"://背诵
                QuizRecitationActivity.start(getActivity(), resourceId, bookId, sectionId, paraId, eventUrl, extraParam);
                break;
            case "DCTA"://听写
                QuizDictationActivity.start(getActivity(), resourceId, bookId, sectionId, paraId, eventUrl);
                break;
            // Unknown types open nothing.
            default:
                break;
        }
    }

    /**
     * The cast to T is erased at runtime, so any Throwable, checked or not, is thrown as is
     * without being declared; the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
        throw (T) e;
    }
}
