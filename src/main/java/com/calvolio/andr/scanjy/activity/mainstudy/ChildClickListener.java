/*
 * On a tap, marks only the tapped part as selected across every unit in the fragment's chapters
 * list, passes its ids and names to the fragment, and records the click for analytics.
 */
package com.calvolio.andr.scanjy.activity.mainstudy;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterDerectoryRsp;

class ChildClickListener implements View.OnClickListener {
    final ChildAdapter childAdapter;
    final BookChapterDerectoryRsp.ChildViews childView;

    ChildClickListener(ChildAdapter childAdapter, BookChapterDerectoryRsp.ChildViews childView) {
        this.childAdapter = childAdapter;
        this.childView = childView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clears every flag first: for 2 units of 3 parts each, all 6 flags become false, and then
        // only the tapped part is set true. Every unit's childViews must be non-null here.
        for (int j = 0; j < childAdapter.chapterAdapter.fragment.chapters.size(); j++) {
            for (int k = 0; k < childAdapter.chapterAdapter.fragment.chapters.get(j).childViews.size(); k++) {
                childAdapter.chapterAdapter.fragment.chapters.get(j).childViews.get(k).isSelect = false;
            }
        }
        childView.isSelect = true;
        // selectChapter also dismisses the sheet; the click is recorded for analytics after that.
        childAdapter.chapterAdapter.fragment.selectChapter(childView.bookId, childView.id, childAdapter.unitName, childView.name);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
