/*
 * Binds each scene row of QuizScanResultFragment: icon, title and text colour chosen by resource
 * type, total resource count, VIP marks and, when the row's units are loaded and its expand flag
 * is set, a nested unit list drawn by UnitAdapter. Row taps go to a SceneClickListener, which
 * loads or toggles the row through the fragment.
 */
package com.calvolio.andr.quiz.book;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;
import com.calvolio.andr.corelib.utils.VipPermissionManager;
import com.calvolio.andr.quiz.R;

import java.util.List;

class SceneAdapter extends ListSimpleAdapter<BookScanDetectionRsp.ResourceStatisticsViewsBean, String> {
    /**
     * Source of context and strings, and the target of row and unit callbacks.
     */
    final QuizScanResultFragment fragment;

    SceneAdapter(QuizScanResultFragment quizScanResultFragment, Context context, List list, boolean hasHead, int layoutId) {
        super(context, list, hasHead, layoutId);
        this.fragment = quizScanResultFragment;
    }

    @Override
    public void convertItem(SuperRecyclerHolder holder, final BookScanDetectionRsp.ResourceStatisticsViewsBean sceneBean, int type, final int position) {
        if (sceneBean == null) {
            return;
        }
        // A new holder is created on every bind, so every expanded bind attaches a fresh
        // UnitAdapter over the row's current unit list.
        final ListSimpleAdapter[] innerAdapter = new ListSimpleAdapter[]{null};
        ImageView imgSceneIcon = holder.getViewById(R.id.img_scene_icon);
        TextView tvSceneType = holder.getViewById(R.id.tv_scene_type);
        TextView tvSceneNum = holder.getViewById(R.id.tv_resourse_num);
        TextView tvOpenVip = holder.getViewById(R.id.tv_open_vip);
        RecyclerView recycler = holder.getViewById(R.id.recycler);
        ImageView imgExpand = holder.getViewById(R.id.img_expand);
        ImageView imgVip = holder.getViewById(R.id.img_vip);
        imgSceneIcon.setImageResource(QuizTypeHelper.getIconResId(sceneBean.resourceType));
        tvSceneType.setText(QuizTypeHelper.getTitle(sceneBean.resourceType, fragment.getContext()));
        tvOpenVip.setTextColor(ContextCompat.getColor(fragment.getContext(), QuizTypeHelper.getColorResId(sceneBean.resourceType)));
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // The shown total is the resource count plus the child resource count; 3 and 4 give 7.
        sb.append( sceneBean.refResourceNum+ sceneBean.refChildResourceNum);
        tvSceneNum.setText(fragment.getString(R.string.qz_total_x_study_res, new Object[]{sb.toString()}));
        // The count view's selected state follows the expand flag.
        tvSceneNum.setSelected(sceneBean.expand);
        imgVip.setVisibility(sceneBean.needVip ? View.VISIBLE : View.GONE);
        // INVISIBLE by default keeps the link's space; it is shown only to non-VIP users on scenes
        // that need VIP.
        tvOpenVip.setVisibility(View.INVISIBLE);
        if(!VipPermissionManager.isVIP() && sceneBean.needVip){
            tvOpenVip.setVisibility(View.VISIBLE);
            tvOpenVip.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    ARouter.getInstance().build("/user/member").navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // A row without loaded units is drawn collapsed whatever its expand flag says.
        if (sceneBean.unit == null || sceneBean.unit.size() == 0) {
            recycler.setVisibility(View.GONE);
            imgExpand.setImageResource(R.drawable.qz_zhankai);
        } else if (sceneBean.expand) {
            if (innerAdapter[0] == null) {
                WDContentLinearLayoutManager mManager = new WDContentLinearLayoutManager(fragment.getContext());
                recycler.setHasFixedSize(true);
                recycler.setItemAnimator(new DefaultItemAnimator());
                recycler.setLayoutManager(mManager);
                QuizScanResultFragment quizScanResultFragment = fragment;
                UnitAdapter unitAdapter = new UnitAdapter(this, quizScanResultFragment.getContext(), sceneBean.unit, false, R.layout.item_book_scene_inner, sceneBean);
                innerAdapter[0] = unitAdapter;
                recycler.setAdapter(innerAdapter[0]);
            } else {
                innerAdapter[0].notifyDataSetChanged();
            }
            recycler.setVisibility(View.VISIBLE);
            imgExpand.setImageResource(R.drawable.qz_icon_shouqi);
        } else {
            recycler.setVisibility(View.GONE);
            imgExpand.setImageResource(R.drawable.qz_zhankai);
        }
        // The listener captures the bind-time position, which SceneClickListener uses to address
        // resourceStats.
        holder.itemView.setOnClickListener(new SceneClickListener(this, sceneBean, position));
    }

    @Override
    public void convertHead(SuperRecyclerHolder holder, String head, int position, int type) {
    }
}
