package com.calvolio.andr.quiz.book;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceDetailRsp;

/**
 * Opens the study screen for one unit.
 */
class UnitClickListener implements View.OnClickListener {
    final UnitAdapter unitAdapter;
    final BookChapterResourceDetailRsp.Unit unit;

    UnitClickListener(UnitAdapter unitAdapter, BookChapterResourceDetailRsp.Unit unit) {
        this.unitAdapter = unitAdapter;
        this.unit = unit;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        UnitAdapter adapter = this.unitAdapter;
        // The tap is tracked before the limit check, so taps on locked units are counted too.
        adapter.sceneAdapter.fragment.trackClickEvent("PNScanResultLearnClick", this.unit.resourceId, adapter.sceneBean.resourceType);
        // Only learnLimit 2 opens the study screen; any other value stops after tracking.
        if (2 == this.unit.learnLimit) {
            UnitAdapter owner = this.unitAdapter;
            QuizScanResultFragment quizScanResultFragment = owner.sceneAdapter.fragment;
            String resourceType = owner.sceneBean.resourceType;
            String resourceId = this.unit.resourceId;
            String sectionId = quizScanResultFragment.sectionId;
            quizScanResultFragment.openStudyActivity(resourceType, resourceId, sectionId, this.unit.paraId, this.unit.textType);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
