package com.calvolio.andr.quiz.book;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.quiz.R;

import java.util.List;

/**
 * Rows for the units of one scene. The scene is kept so clicks know their resource type.
 */
class UnitAdapter extends ListSimpleAdapter<BookChapterResourceDetailRsp.Unit, String> {
    final SceneAdapter sceneAdapter;
    final BookScanDetectionRsp.ResourceStatisticsViewsBean sceneBean;

    UnitAdapter(SceneAdapter sceneAdapter, Context context, List list, boolean hasHead, int layoutId, BookScanDetectionRsp.ResourceStatisticsViewsBean resourceStatisticsViewsBean) {
        super(context, list, hasHead, layoutId);
        this.sceneAdapter = sceneAdapter;
        this.sceneBean = resourceStatisticsViewsBean;
    }

    @Override
    public void convertItem(SuperRecyclerHolder holder, final BookChapterResourceDetailRsp.Unit unit, int type, int position) {
        if (unit == null) {
            return;
        }
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
        ImageView tvLearned = (ImageView) holder.getViewById(R.id.tv_learned);
        ImageView tvLearnable = (ImageView) holder.getViewById(R.id.tv_learnable);
        TextView tvLock = (TextView) holder.getViewById(R.id.tv_locked);
        View vLine = holder.getViewById(R.id.v_line);
        vLine.setBackground(WDCommonUtil.getShapeBgAndXuxian(0xff9fa8ba));
        // All status marks are reset before one is chosen, because holders are recycled.
        tvTitle.setVisibility(View.VISIBLE);
        tvLearned.setVisibility(View.GONE);
        tvLearnable.setVisibility(View.GONE);
        tvLock.setVisibility(View.GONE);
        tvTitle.setText(unit.name);
        // learnLimit 1 shows the lock and overrides learned state. Otherwise type 0 shows
        // learnable and any other type shows learned.
        if (1 == unit.learnLimit) {
            tvLock.setVisibility(View.VISIBLE);
        } else if (unit.type == 0) {
            tvLearnable.setVisibility(View.VISIBLE);
        } else {
            tvLearned.setVisibility(View.VISIBLE);
        }
        // The lock opens the membership page. A GONE lock receives no clicks.
        tvLock.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ARouter.getInstance().build("/user/member").navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.itemView.setOnClickListener(new UnitClickListener(this, unit));
    }

    @Override
    public void convertHead(SuperRecyclerHolder holder, String head, int position, int type) {
    }
}
