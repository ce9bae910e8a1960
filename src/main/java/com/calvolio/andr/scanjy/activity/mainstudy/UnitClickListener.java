/*
 * Starts study of one unit by calling the fragment's openStudyActivity through the chain adapter,
 * sectionAdapter and fragment.
 */
package com.calvolio.andr.scanjy.activity.mainstudy;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceDetailRsp;

class UnitClickListener implements View.OnClickListener {
    final UnitAdapter adapter;
    final BookChapterResourceDetailRsp.Unit unit;

    UnitClickListener(UnitAdapter adapter, BookChapterResourceDetailRsp.Unit unit) {
        this.adapter = adapter;
        this.unit = unit;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Passes the unit's resource id, the owning section id, the paragraph id as the parent id,
        // and uType "P". The study screen still depends on the fragment's selected tab.
        adapter.sectionAdapter.fragment.openStudyActivity(unit.resourceId, adapter.sectionId, unit.paraId, "P");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
