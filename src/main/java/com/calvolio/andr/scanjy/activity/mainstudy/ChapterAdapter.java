/*
 * Binds one row per unit: the unit's name plus a nested list of its parts, driven by a
 * ChildAdapter. It keeps the owning fragment so the nested lists can use its context and clicks
 * can reach it through ChildAdapter and ChildClickListener.
 */
package com.calvolio.andr.scanjy.activity.mainstudy;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterDerectoryRsp;
import com.calvolio.andr.scanjy.R;

import java.util.List;

class ChapterAdapter extends ListSimpleAdapter<BookChapterDerectoryRsp.ResultBean, String> {
  /**
   * ChildClickListener reads this to reach the chapters list and selectChapter.
   */
  final CatalogueListFragment fragment;

  ChapterAdapter(CatalogueListFragment catalogueListFragment, Context context, List list, boolean hasHead, int layoutId) {
    super(context, list, hasHead, layoutId);
    this.fragment = catalogueListFragment;
  }

  @Override
  public void convertHead(SuperRecyclerHolder holder, String item, int itemType, int position) {
  }

  @Override
  public void convertItem(SuperRecyclerHolder holder, BookChapterDerectoryRsp.ResultBean item, int itemType, int position) {
    if (item == null) return;
    TextView tvUnit = holder.getViewById(R.id.tv_unit);
    RecyclerView recyclerPart = holder.getViewById(R.id.recycler);
    String unitName = item.name;
    tvUnit.setText(unitName);
    // A new layout manager and a new ChildAdapter are made on every bind, so a recycled row never
    // keeps the previous unit's parts. unitName is passed to the child adapter so a tapped part
    // can report which unit it belongs to.
    recyclerPart.setLayoutManager(new WDContentLinearLayoutManager(fragment.getContext()));
    recyclerPart.setNestedScrollingEnabled(true);
    ChildAdapter childAdapter = new ChildAdapter(this, fragment.getContext(), item.childViews, false, R.layout.po_item_catalogue_child, unitName);
    recyclerPart.setAdapter(childAdapter);
  }
}
