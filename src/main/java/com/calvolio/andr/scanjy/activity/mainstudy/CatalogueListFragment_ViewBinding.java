/*
 * Binds the catalogue sheet's top divider and its list by id into the fragment's fields, and
 * clears them again on unbind. A missing id makes the constructor throw.
 */
package com.calvolio.andr.scanjy.activity.mainstudy;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class CatalogueListFragment_ViewBinding implements Unbinder {
  private CatalogueListFragment target;

  @UiThread
  public CatalogueListFragment_ViewBinding(CatalogueListFragment target, View source) {
    this.target = target;

    target.mVLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'mVLineTop'");
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycler'", RecyclerView.class);
  }

  /**
   * Nulls target first, so a second call throws at the null check and the fragment stops holding
   * its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    CatalogueListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVLineTop = null;
    target.mRecycler = null;
  }
}
