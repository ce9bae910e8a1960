/*
 * Binds one row per section in the fragment's sceneList. Each row shows the title, the child count
 * for the selected resource type, a learnable, learned or locked icon, and, when expanded, a
 * nested unit list. The adapter reads resourceTypes, tabIndex and sceneAdapter from the fragment.
 * It calls loadSectionChildren to fetch units on first expansion, and openStudyActivity to start
 * study. The expanded state lives on each section bean, so it survives rebinding and tab switches.
 */
package com.calvolio.andr.scanjy.activity.mainstudy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceDetailRsp;
import com.calvolio.andr.scanjy.R;

import java.util.List;

/**
 * Keeps the owning fragment so rows can read its shared tab state and call back into it.
 */
class SectionAdapter extends ListSimpleAdapter<BookChapterResourceDetailRsp.SimpleSectionBean, String> {
    final MainStudyFragment fragment;

    /**
     * items is the fragment's sceneList, shared by reference, so the fragment's list changes show
     * up after a notify.
     */
    SectionAdapter(MainStudyFragment fragment, Context context, List items, boolean isHasHead, int sceneInnerLayoutId) {
        super(context, items, isHasHead, sceneInnerLayoutId);
        this.fragment = fragment;
    }

    /**
     * position is the row's index in sceneList. It is handed to loadSectionChildren and
     * notifyItemChanged, so both address the same section.
     */
    @Override
    public void convertItem(SuperRecyclerHolder holder, final BookChapterResourceDetailRsp.SimpleSectionBean sceneBean, int adapterPosition, final int position) {
        if (sceneBean == null) {
            return;
        }
        // A new one-element holder is created on each bind, so an expanded row gets a fresh
        // UnitAdapter over sceneBean.unit every time it is bound.
        final UnitAdapter[] unitAdapter = {null};
        TextView tvTitle = holder.getViewById(R.id.tv_unit_no);
        TextView tvCount = holder.getViewById(R.id.tv_section_num);
        ImageView tvLearned = holder.getViewById(R.id.tv_learned);
        ImageView tvLearnable = holder.getViewById(R.id.tv_learnable);
        TextView tvLocked = holder.getViewById(R.id.tv_locked);
        RecyclerView rvScene = holder.getViewById(R.id.recycler);
        LinearLayout lay = holder.getViewById(R.id.ll_unit_no);
        final String sectionId = sceneBean.id;
        // Every icon and the count are reset first, because holders are recycled between sections
        // with different states.
        tvLearnable.setVisibility(View.GONE);
        tvLearned.setVisibility(View.GONE);
        tvCount.setVisibility(View.GONE);
        tvLocked.setVisibility(View.GONE);
        tvTitle.setText(sceneBean.name);

        // Child count of this section for the selected tab's type. If several statistics entries
        // match, the last one wins, and 0 means no children. This loop expects
        // resourceStatisticsViews to be non-null whenever tabs exist.
        int countTotal = 0;
        if (fragment.resourceTypes != null && fragment.resourceTypes.size() > 0) {
            for (int i = 0; i < sceneBean.resourceStatisticsViews.size(); i++) {
                if (sceneBean.resourceStatisticsViews.get(i).resourceType.equals(fragment.resourceTypes.get(fragment.tabIndex))) {
                    countTotal = sceneBean.resourceStatisticsViews.get(i).refChildResourceNum;
                }
            }
        }
        // The count label shows only for sections with children. For example, a
        // refChildResourceNum of 4 shows the four-paragraph text.
        if (countTotal > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(fragment.getString(R.string.qz_total_x_para, "" + countTotal));
        }
        // Chooses the status icon. If there is no usable first resource view, no icon is visible
        // and the learned icon only keeps its space.
        if ((sceneBean.resourceViews == null || sceneBean.resourceViews.size() == 0 || sceneBean.resourceViews.get(0) == null || TextUtils.isEmpty(sceneBean.resourceViews.get(0).id))) {
            tvLearned.setVisibility(View.INVISIBLE);
        } else if (sceneBean.userExtra == null) {
            // A section with a resource but no user data, or with learnLimit 1, shows the lock.
            tvLocked.setVisibility(View.VISIBLE);
        } else {
            // When unlocked, learnProgress 0 means learnable and any other value means learned.
            // ottoQuizSenceData sets it to 1 after a finished study.
            if (sceneBean.userExtra.learnLimit == 1) {
                tvLocked.setVisibility(View.VISIBLE);
            } else {
                if (sceneBean.userExtra.learnProgress == 0) {   //可学习
                    tvLearnable.setVisibility(View.VISIBLE);
                } else {
                    tvLearned.setVisibility(View.VISIBLE);
                }
            }
        }
        // 子单元数量 展开后显示
        tvCount.setSelected(sceneBean.expand);
        // The nested list is built only for expanded rows and hidden otherwise. sceneBean.unit is
        // the list that loadSectionChildren filled.
        if (sceneBean.expand) {
            if (unitAdapter[0] == null) {
                WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(fragment.getContext());
                rvScene.setHasFixedSize(true);
                rvScene.setItemAnimator(new DefaultItemAnimator());
                rvScene.setLayoutManager(linearLayoutManager);
                unitAdapter[0] = new UnitAdapter(SectionAdapter.this, fragment.getContext(), sceneBean.unit, false, R.layout.item_book_scene_inner, sectionId);
                rvScene.setAdapter(unitAdapter[0]);
            }
            rvScene.setVisibility(View.VISIBLE);
        } else {
            rvScene.setVisibility(View.GONE);
        }
        // The section's own resource is launched only when learnLimit is exactly 2, using the
        // first resource view's id, no parent id, and uType "S". Any other value just records the
        // tap.
        tvLearnable.setOnClickListener(view -> {
            if (sceneBean.userExtra != null && sceneBean.resourceViews != null && sceneBean.resourceViews.size() != 0
                    && sceneBean.resourceViews.get(0) != null && !TextUtils.isEmpty(sceneBean.resourceViews.get(0).id)) {
                if (2 == sceneBean.userExtra.learnLimit) {
                    fragment.openStudyActivity(sceneBean.resourceViews.get(0).resourceId, sceneBean.id, "", "S");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        tvLearned.setOnClickListener(view -> {
            if (sceneBean.userExtra != null && sceneBean.resourceViews != null && sceneBean.resourceViews.size() != 0
                    && sceneBean.resourceViews.get(0) != null && !TextUtils.isEmpty(sceneBean.resourceViews.get(0).id)) {
                if (2 == sceneBean.userExtra.learnLimit) {
                    fragment.openStudyActivity(sceneBean.resourceViews.get(0).resourceId, sceneBean.id, "", "S");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The lock opens the "/user/member" route through ARouter.
        tvLocked.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/user/member").navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Final copy of the count, so the lambda below sees the value from this bind.
        final int childCount = countTotal;
        // Rows without children ignore the tap. The first tap fetches units, and the fragment
        // expands the row when they arrive. Later taps only toggle expand and redraw this row.
        lay.setOnClickListener(v -> {
            if (childCount > 0) {
                // 包含子单元
                if (sceneBean.unit == null) {
                    fragment.loadSectionChildren(sceneBean.id, position);
                } else {
                    // Toggling the bean, not the view, keeps the state across rebinding, and the
                    // redraw goes through the same adapter instance.
                    sceneBean.expand = !sceneBean.expand;
                    fragment.sceneAdapter.notifyItemChanged(position);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void convertHead(SuperRecyclerHolder holder, String s, int adapterPosition, int position) {

    }

}
