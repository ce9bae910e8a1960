/*
 * Each row shows the unit title and exactly one of three markers, locked, learnable or learned,
 * and gets a UnitClickListener bound to that unit. The two forms decide the lock differently: the
 * scene form uses the unit's own learnLimit, the result form uses the owning bean's needVip and
 * the user's VIP state.
 */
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
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceChildFullRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;
import com.calvolio.andr.corelib.utils.VipPermissionManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.quiz.R;

import java.util.List;

/**
 * Rows for the units of one scene. It serves two lists: the scene rows of QuizScanResultFragment
 * (made by SceneAdapter, sceneAdapter set) and the result rows of QuizScanResultV2Fragment (made
 * by ResultAdapter, resultAdapter set). The owner is kept so clicks know their resource type.
 */
class UnitAdapter extends ListSimpleAdapter<BookChapterResourceDetailRsp.Unit, String> {
    /**
     * Non-null only in the scene form; convertItem and UnitClickListener use it to choose the
     * form.
     */
    final SceneAdapter sceneAdapter;
    final BookScanDetectionRsp.ResourceStatisticsViewsBean sceneBean;

    /**
     * Set only by the result form; the scene form stores -1.
     */
    final int position;
    /**
     * Row bean of the result form; its unit list and needVip flag drive the divider, the lock and
     * navigation.
     */
    final BookChapterResourceChildFullRsp.ResultBean bean;
    final ResultAdapter resultAdapter;

    /**
     * Leaves bean null, which the result-form code reads, so this form must go through
     * convertSceneUnit; the dispatch on sceneAdapter makes sure of that.
     */
    UnitAdapter(SceneAdapter sceneAdapter, Context context, List list, boolean hasHead, int layoutId, BookScanDetectionRsp.ResourceStatisticsViewsBean resourceStatisticsViewsBean) {
        super(context, list, hasHead, layoutId);
        this.sceneAdapter = sceneAdapter;
        this.sceneBean = resourceStatisticsViewsBean;
        this.resultAdapter = null;
        this.position = -1;
        this.bean = null;
    }

    UnitAdapter(ResultAdapter resultAdapter, Context context, List<BookChapterResourceDetailRsp.Unit> mDatas, boolean mIsShowEmpty,
                int itemLayoutId, int position, BookChapterResourceChildFullRsp.ResultBean bean) {
        super(context, mDatas, mIsShowEmpty, itemLayoutId);
        this.resultAdapter = resultAdapter;
        this.position = position;
        this.bean = bean;
        this.sceneAdapter = null;
        this.sceneBean = null;
    }

    @Override
    public void convertItem(SuperRecyclerHolder holder, BookChapterResourceDetailRsp.Unit unit, int type, int position) {
        if (unit == null) {
            return;
        }
        // sceneAdapter is set only by the scene-form constructor.
        if (sceneAdapter != null) {
            convertSceneUnit(holder, unit);
        } else {
            convertResultUnit(holder, unit);
        }
    }

    /**
     * A unit under a scene row (layout item_book_scene_inner, whose lock is a TextView).
     */
    private void convertSceneUnit(SuperRecyclerHolder holder, final BookChapterResourceDetailRsp.Unit unit) {
        TextView tvTitle = holder.getViewById(R.id.tv_title);
        ImageView tvLearned = holder.getViewById(R.id.tv_learned);
        ImageView tvLearnable = holder.getViewById(R.id.tv_learnable);
        TextView tvLock = holder.getViewById(R.id.tv_locked);
        View vLine = holder.getViewById(R.id.v_line);
        vLine.setBackground(WDCommonUtil.getShapeBgAndXuxian(0xff9fa8ba));
        // Every marker is reset first because holders are recycled.
        tvTitle.setVisibility(View.VISIBLE);
        tvLearned.setVisibility(View.GONE);
        tvLearnable.setVisibility(View.GONE);
        tvLock.setVisibility(View.GONE);
        tvTitle.setText(unit.name);
        // learnLimit 1 locks the row whatever its type; otherwise type 0 is learnable and any
        // other type is learned. Example: learnLimit 2 and type 1 show the learned marker.
        if (1 == unit.learnLimit) {
            tvLock.setVisibility(View.VISIBLE);
        } else if (unit.type == 0) {
            tvLearnable.setVisibility(View.VISIBLE);
        } else {
            tvLearned.setVisibility(View.VISIBLE);
        }
        // Set on every row but only reachable where the lock is visible; it opens the member page.
        tvLock.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ARouter.getInstance().build("/user/member").navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The row tap goes to UnitClickListener; a tap on the lock is handled by the lock's own
        // listener.
        holder.itemView.setOnClickListener(new UnitClickListener(this, unit));
    }

    /**
     * A unit under a result row (layout item_book_scene_inner_v2, whose lock is an ImageView).
     */
    private void convertResultUnit(SuperRecyclerHolder holder, BookChapterResourceDetailRsp.Unit itemData) {
        final TextView tvTitle = holder.getViewById(R.id.tv_title);
        final ImageView tvLearned = holder.getViewById(R.id.tv_learned);
        final ImageView tvLearnable = holder.getViewById(R.id.tv_learnable);
        final ImageView tvLocked = holder.getViewById(R.id.tv_locked);
        final View vLine = holder.getViewById(R.id.v_line);
        tvTitle.setVisibility(View.VISIBLE);
        vLine.setVisibility(View.VISIBLE);
        tvLearned.setVisibility(View.GONE);
        tvLearnable.setVisibility(View.GONE);
        tvLocked.setVisibility(View.GONE);

        //将标题前面的\n 或者空格去掉
        if (itemData.name != null) {
            // Each pass drops one leading space and then one leading newline while the name is
            // longer than two characters, and the loop bound is re-read as the name shrinks.
            // Example: " \nAb" becomes "Ab" in the first pass and stays "Ab". The trimmed name is
            // written back into the unit object itself.
            for (int i = 0; i < itemData.name.length(); i++) {

                if (itemData.name.contains(" ") && itemData.name.indexOf(" ") == 0 && itemData.name.length() > 2) {
                    itemData.name = itemData.name.substring(1);
                }

                if (itemData.name.contains("\n") && itemData.name.indexOf("\n") == 0 && itemData.name.length() > 2) {
                    itemData.name = itemData.name.substring(1);
                }
            }
        }

        tvTitle.setText(itemData.name);
        // indexOf uses equals, so the unit found is the first equal one; the last unit of the bean
        // hides its divider, as with three units the third.
        if(bean.unit.indexOf(itemData) == bean.unit.size()-1) {
            vLine.setVisibility(View.GONE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }

        // The lock is decided per bean, not per unit: a VIP-only bean locks all of its units for
        // non-VIP users.
        if (bean.learnStatistics.needVip && !VipPermissionManager.isVIP()) {
            tvLocked.setVisibility(View.VISIBLE);
        } else {
            if (itemData.type == 0) {
                tvLearnable.setVisibility(View.VISIBLE);
            } else {
                tvLearned.setVisibility(View.VISIBLE);
            }
        }
        tvLocked.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //跳转到升级会员页
                ARouter.getInstance().build("/user/member")
                        .navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //UnitClickListener 与 BookChapterResourceDetailRsp.Unit itemData 为一一对应关系
        holder.itemView.setOnClickListener(new UnitClickListener(this, itemData));
    }

    @Override
    public void convertHead(SuperRecyclerHolder holder, String head, int position, int type) {
    }
}
