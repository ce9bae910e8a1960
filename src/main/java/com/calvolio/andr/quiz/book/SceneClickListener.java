/*
 * Handles a tap on a scene row for a logged-in user: with no units loaded it asks the fragment to
 * fetch them, and that fetch opens the row; otherwise it flips the row's expand flag and redraws
 * only that row. The analytics click is tracked in every case.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;

class SceneClickListener implements View.OnClickListener {
    final SceneAdapter sceneAdapter;
    final BookScanDetectionRsp.ResourceStatisticsViewsBean sceneBean;
    final int position;

    SceneClickListener(SceneAdapter sceneAdapter, BookScanDetectionRsp.ResourceStatisticsViewsBean resourceStatisticsViewsBean, int position) {
        this.sceneAdapter = sceneAdapter;
        this.sceneBean = resourceStatisticsViewsBean;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (this.sceneAdapter.fragment.checkLogin()) {
            if (this.sceneBean.unit == null || this.sceneBean.unit.size() == 0) {
                SceneAdapter adapter = this.sceneAdapter;
                // position indexes both resourceStats and the scene adapter, as the list has no
                // header.
                adapter.fragment.loadResourceUnits(this.sceneBean.resourceType, this.position);
            } else {
                BookScanDetectionRsp.ResourceStatisticsViewsBean resourceStatisticsViewsBean = this.sceneBean;
                resourceStatisticsViewsBean.expand = !resourceStatisticsViewsBean.expand;
                // Redrawn through the fragment's scene adapter, then the parent is laid out again
                // for the new row height.
                this.sceneAdapter.fragment.sceneAdapter.notifyItemChanged(this.position);
                this.sceneAdapter.fragment.mParent.requestLayout();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
