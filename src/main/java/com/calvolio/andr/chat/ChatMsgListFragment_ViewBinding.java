/*
 * Fills the fragment's recycler view and swipe refresh layout from the inflated view, failing at
 * once if either id is missing or of another type, and nulls both fields again in unbind.
 * ButterKnife.bind in the fragment's onCreateView creates it.
 */
package com.calvolio.andr.chat;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChatMsgListFragment_ViewBinding implements Unbinder {
  private ChatMsgListFragment target;

  @UiThread
  public ChatMsgListFragment_ViewBinding(ChatMsgListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMsgListFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
