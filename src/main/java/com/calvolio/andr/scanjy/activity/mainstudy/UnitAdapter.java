/*
 * Binds the unit rows inside an expanded section. Each row shows the unit name and a learnable
 * icon for type 0 or a learned icon otherwise. A row tap is handled by UnitClickListener, which
 * reaches the fragment through sectionAdapter and uses the stored sectionId.
 */
package com.calvolio.andr.scanjy.activity.mainstudy;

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
import com.calvolio.andr.scanjy.R;

import java.util.List;

/**
 * Keeps the parent adapter and the section id so unit clicks can reach the fragment and name their
 * section.
 */
class UnitAdapter extends ListSimpleAdapter<BookChapterResourceDetailRsp.Unit, String> {
    final SectionAdapter sectionAdapter;
    final String sectionId;

    /**
     * items is the section bean's unit list, shared by reference with the fragment.
     */
    UnitAdapter(SectionAdapter sectionAdapter, Context context, List items, boolean isHasHead, int unitLayoutId, String sectionId) {
        super(context, items, isHasHead, unitLayoutId);
        this.sectionAdapter = sectionAdapter;
        this.sectionId = sectionId;
    }

    @Override
    public void convertItem(SuperRecyclerHolder holder, BookChapterResourceDetailRsp.Unit unit, int adapterPosition, int position) {
        if (unit == null) {
            return;
        }
        TextView tvTitle = holder.getViewById(R.id.tv_title);
        ImageView tvLearned = holder.getViewById(R.id.tv_learned);
        ImageView tvLearnable = holder.getViewById(R.id.tv_learnable);
        TextView tvLocked = holder.getViewById(R.id.tv_locked);
        // The status icons are reset on every bind, because recycled holders may come from units
        // in a different state.
        tvTitle.setVisibility(View.VISIBLE);
        tvLearnable.setVisibility(View.GONE);
        tvLearned.setVisibility(View.GONE);
        tvLocked.setVisibility(View.GONE);
        tvTitle.setText(unit.name);
        // Type 0 means not yet learned. loadSectionChildren sets the type from learnProgress, and
        // ottoQuizSenceData sets it to 1.
        if (unit.type == 0) {
            tvLearnable.setVisibility(View.VISIBLE);
        } else {
            tvLearned.setVisibility(View.VISIBLE);
        }
        // The lock icon is hidden on every bind, so this route to "/user/member" fires only if
        // something else makes it visible.
        tvLocked.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/user/member").navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A new listener per bind binds the click to this row's current unit.
        holder.setOnItemClickListenner(new UnitClickListener(this, unit));
    }

    @Override
    public void convertHead(SuperRecyclerHolder holder, String s, int adapterPosition, int position) {

    }
}
