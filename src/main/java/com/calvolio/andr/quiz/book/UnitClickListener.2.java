package com.calvolio.andr.quiz.book;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceDetailRsp;
import com.calvolio.andr.corelib.utils.VipPermissionManager;

/**
 * One listener per unit. The analytics event is always sent, but navigation happens only when the
 * resource needs no VIP or the user is VIP.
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
    public void onClick(View v) {
        // Compares with exact case; resultType must be non-null here.
        if (unitAdapter.resultAdapter.fragment.resultType.equals("0")) {
            //PNScanResultLearnClick
            unitAdapter.resultAdapter.fragment.setSensorDataThree("PNScanResultLearnClick", unit.resourceId, unitAdapter.bean.resourceType);
        } else {
            //PNPlanLearnClick
            unitAdapter.resultAdapter.fragment.setSensorDataThree("PNPlanLearnClick", unit.resourceId, unitAdapter.bean.resourceType);
        }
        // Locked units do nothing here; the lock icon has its own listener that opens the
        // membership page.
        if (!unitAdapter.bean.learnStatistics.needVip || VipPermissionManager.isVIP()) {
            unitAdapter.resultAdapter.fragment.navigateToScene(unitAdapter.bean.resourceType, unit.resourceId, unit.paraId, unit.textType);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
