/*
 * Connects ProfileAvatarActivity's annotated fields to views in the given source view, and routes
 * clicks on the add placeholder and the picture to onViewClicked. The constructor looks up each
 * required view, failing if one is missing or has the wrong type. It keeps the two clickable views
 * so that unbind can remove their listeners. unbind clears every field and listener, and throws if
 * called a second time.
 */
package com.calvolio.andr.user.profileedit;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.andr.user.R;

public class ProfileAvatarActivity_ViewBinding implements Unbinder {
  private ProfileAvatarActivity target;

  private View rlAddView;
  private View rivPicView;

  @UiThread
  public ProfileAvatarActivity_ViewBinding(ProfileAvatarActivity target, View source) {
    this.target = target;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view= Utils.findRequiredView(source, R.id.rl_add, "field 'mRlAdd' and method 'onViewClicked'");
    target.mRlAdd = Utils.castView(view, R.id.rl_add, "field 'mRlAdd'", RelativeLayout.class);
    rlAddView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view= Utils.findRequiredView(source, R.id.riv_pic, "field 'mRivPic' and method 'onViewClicked'");
    target.mRivPic = Utils.castView(view, R.id.riv_pic, "field 'mRivPic'", WDRoundAngleImageView.class);
    rivPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileAvatarActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRlAdd = null;
    target.mRivPic = null;

    // Listeners are removed so the views no longer hold the click callback into the activity.
    rlAddView.setOnClickListener(null);
    rlAddView = null;
    rivPicView.setOnClickListener(null);
    rivPicView = null;
  }
}
