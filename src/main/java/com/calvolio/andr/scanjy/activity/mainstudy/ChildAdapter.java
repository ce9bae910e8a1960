/*
 * Binds each part of one unit: its name, a tag shown only for the selected part, and a
 * ChildClickListener that carries the part and this adapter's unit name.
 */
package com.calvolio.andr.scanjy.activity.mainstudy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterDerectoryRsp;
import com.calvolio.andr.scanjy.R;

import java.util.List;

class ChildAdapter extends ListSimpleAdapter<BookChapterDerectoryRsp.ChildViews, String> {
    final ChapterAdapter chapterAdapter;
    final String unitName;

    ChildAdapter(ChapterAdapter chapterAdapter, Context context, List list, boolean hasHead, int layoutId, String unitName) {
        super(context, list, hasHead, layoutId);
        this.chapterAdapter = chapterAdapter;
        this.unitName = unitName;
    }

    @Override
    public void convertHead(SuperRecyclerHolder holder, String item, int position, int itemType) {
    }

    @Override
    public void convertItem(SuperRecyclerHolder holder, BookChapterDerectoryRsp.ChildViews item, int position, int itemType) {
        if (item == null) return;
        TextView tvPart = holder.getViewById(R.id.tv_part);
        TextView tvTag = holder.getViewById(R.id.tv_tag);
        tvPart.setText(item.name);
        // Both branches set the visibility because recycled rows keep whatever visibility they had
        // before. GONE is used so a hidden tag takes no space.
        if (item.isSelect)
            tvTag.setVisibility(View.VISIBLE);
        else tvTag.setVisibility(View.GONE);
        // A new listener is attached on each bind, so the click is always tied to the item now
        // shown in this row.
        holder.itemView.setOnClickListener(new ChildClickListener(this, item));
    }
}
