/*
 * Connects the invite screen's toolbar, app bar, pager and two share rows to views found by id.
 * Clicks on both rows are routed to the activity's onClick through debouncing listeners. unbind
 * clears those fields and listeners so the views no longer refer back to the activity.
 */
package com.calvolio.andr.user.vip;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.calvolio.andr.user.R;

public class InviteGiftActivity_ViewBinding implements Unbinder {
  private InviteGiftActivity target;

  /**
   * Kept so unbind can remove the click listener, which holds a reference to the activity.
   */
  private View llFriendView;

  private View llFriendCircleView;

  @UiThread
  public InviteGiftActivity_ViewBinding(final InviteGiftActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbarLayout'", AppBarLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager2.class);
    // The row is found once as a plain View for the listener and then cast to LinearLayout for the
    // field. A missing or wrongly typed view throws with the quoted field name.
    view = Utils.findRequiredView(source, R.id.ll_friend, "field 'mLlFriend' and method 'onClick'");
    target.mLlFriend = Utils.castView(view, R.id.ll_friend, "field 'mLlFriend'", LinearLayout.class);
    llFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_friend_circle, "field 'mLlFriendCircle' and method 'onClick'");
    target.mLlFriendCircle = Utils.castView(view, R.id.ll_friend_circle, "field 'mLlFriendCircle'", LinearLayout.class);
    llFriendCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteGiftActivity target = this.target;
    // Clearing target before the rest makes a second unbind throw here rather than repeat the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppbarLayout = null;
    target.mViewpager = null;
    target.mLlFriend = null;
    target.mLlFriendCircle = null;

    llFriendView.setOnClickListener(null);
    llFriendView = null;
    llFriendCircleView.setOnClickListener(null);
    llFriendCircleView = null;
  }
}
