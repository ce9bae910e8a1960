/*
 * Dispatches on the adapter's form: scene units report to QuizScanResultFragment and open through
 * openStudyActivity, while result units report through the result adapter's fragment and open
 * through navigateToScene. The two forms gate navigation differently: a scene unit needs
 * learnLimit 2, a result unit needs a bean that does not require VIP or a VIP user.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceDetailRsp;
import com.calvolio.andr.corelib.utils.VipPermissionManager;

/**
 * Opens the study screen for one unit. One listener per unit; the analytics event is always
 * sent, navigation only when the unit may be learned.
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
        if (unitAdapter.sceneAdapter != null) {
            onSceneUnitClick();
        } else {
            onResultUnitClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A unit of QuizScanResultFragment's scene rows.
     */
    private void onSceneUnitClick() {
        UnitAdapter adapter = this.unitAdapter;
        adapter.sceneAdapter.fragment.trackClickEvent("PNScanResultLearnClick", this.unit.resourceId, adapter.sceneBean.resourceType);
        // Only learnLimit 2 opens the study screen; a locked unit with learnLimit 1, or any other
        // value, is only tracked.
        if (2 == this.unit.learnLimit) {
            UnitAdapter owner = this.unitAdapter;
            QuizScanResultFragment quizScanResultFragment = owner.sceneAdapter.fragment;
            String resourceType = owner.sceneBean.resourceType;
            String resourceId = this.unit.resourceId;
            String sectionId = quizScanResultFragment.sectionId;
            // The section id is passed even for the chapter-level unit, whose textType tells it
            // apart.
            quizScanResultFragment.openStudyActivity(resourceType, resourceId, sectionId, this.unit.paraId, this.unit.textType);
        }
    }

    /**
     * A unit of QuizScanResultV2Fragment's result rows.
     */
    private void onResultUnitClick() {
        // resultType "0" sends one event name and any other value sends the other.
        if (unitAdapter.resultAdapter.fragment.resultType.equals("0")) {
            //PNScanResultLearnClick
            unitAdapter.resultAdapter.fragment.setSensorDataThree("PNScanResultLearnClick", unit.resourceId, unitAdapter.bean.resourceType);
        } else {
            //PNPlanLearnClick
            unitAdapter.resultAdapter.fragment.setSensorDataThree("PNPlanLearnClick", unit.resourceId, unitAdapter.bean.resourceType);
        }
        // Same condition that hides the lock in convertResultUnit, so rows drawn as locked do not
        // navigate.
        if (!unitAdapter.bean.learnStatistics.needVip || VipPermissionManager.isVIP()) {
            unitAdapter.resultAdapter.fragment.navigateToScene(unitAdapter.bean.resourceType, unit.resourceId, unit.paraId, unit.textType);
        }
    }
}
