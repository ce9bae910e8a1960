/*
 * Binds each result group to one row of item_book_scene_v2: an icon and a title by resourceType,
 * either a learner count or learned/total counts depending on the fragment's resultType, a VIP
 * badge, and an inner list of the group's units. The inner list gets its own UnitAdapter, which is
 * given this adapter, the row position and the group.
 */
package com.calvolio.andr.quiz.book;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceChildFullRsp;
import com.calvolio.andr.corelib.utils.VipPermissionManager;
import com.calvolio.andr.quiz.R;

import java.util.List;

class ResultAdapter extends ListSimpleAdapter<BookChapterResourceChildFullRsp.ResultBean, String> {
    /**
     * Used for its context and for resultType, which decides which counts each row shows.
     */
    final QuizScanResultV2Fragment fragment;

    ResultAdapter(QuizScanResultV2Fragment fragment, Context context, List<BookChapterResourceChildFullRsp.ResultBean> mDatas, boolean mIsShowEmpty,
                  int itemLayoutId) {
        super(context, mDatas, mIsShowEmpty, itemLayoutId);
        this.fragment = fragment;
    }


    @Override
    public void convertItem(SuperRecyclerHolder holder, BookChapterResourceChildFullRsp.ResultBean itemData, int layoutType, int position) {
        // A null item leaves the row's views as they were.
        if (itemData == null) {
            return;
        }
        final ImageView ivSceneIcon = holder.getViewById(R.id.img_scene_icon);
        final TextView tvSceneType = holder.getViewById(R.id.tv_scene_type);
        final ImageView imgVip = holder.getViewById(R.id.img_vip);
        final TextView tvSourcesNum = holder.getViewById(R.id.tv_resourse_num);
        final LinearLayout llResoursNum = holder.getViewById(R.id.ll_resourse_num);
        final TextView tvLearnNum = holder.getViewById(R.id.tv_learn_num);
        final TextView tvLearnTotalNum = holder.getViewById(R.id.tv_learn_total_num);
        final RecyclerView mRecycler = holder.getViewById(R.id.recycler);
        ivSceneIcon.setImageResource(QuizTypeHelper.getIconResId(itemData.resourceType));
        tvSceneType.setText(QuizTypeHelper.getTitle(itemData.resourceType, fragment.getContext()));
        // Both count areas are hidden first and then one is shown, because a reused row may still
        // show the other from an earlier item.
        tvSourcesNum.setVisibility(View.GONE);
        llResoursNum.setVisibility(View.GONE);
        // resultType "0" shows learnerCount; any other value shows learned and total, so 3 of 10
        // gives "3" and "/10".
        if (fragment.resultType.equalsIgnoreCase("0")) {
            //直接定位多少人学过
            tvSourcesNum.setVisibility(View.VISIBLE);
            tvSourcesNum.setText(itemData.learnStatistics.learnerCount);
        } else {
            //这个学习资源 x/xx
            llResoursNum.setVisibility(View.VISIBLE);
            tvLearnNum.setText(itemData.learnStatistics.learnResourceCount);
            tvLearnTotalNum.setText("/" + itemData.learnStatistics.totalResourceCount);
        }
        // The badge shows only when the group needs VIP and the user is not VIP.
        if (itemData.learnStatistics.needVip && !VipPermissionManager.isVIP()) {
            // needVip true
            imgVip.setVisibility(View.VISIBLE);
        } else {
            imgVip.setVisibility(View.GONE);
        }

//情景布局
        WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(fragment.getContext());
        mRecycler.setHasFixedSize(true);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.setLayoutManager(linearLayoutManager);
        // A new layout manager and UnitAdapter are set on each bind, so the inner list always
        // reflects this row's units.
        mRecycler.setAdapter(new UnitAdapter(this, fragment.getContext(), itemData.unit, false, R.layout.item_book_scene_inner_v2, position, itemData));
    }

    /**
     * Header rows are given no content.
     */
    @Override
    public void convertHead(SuperRecyclerHolder holder, String itemData, int layoutType, int position) {
    }
}
