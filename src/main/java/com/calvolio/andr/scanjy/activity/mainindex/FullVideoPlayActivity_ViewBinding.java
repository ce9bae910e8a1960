/*
 * Binds FullVideoPlayActivity's player, toolbar and app bar fields to views found by id in the
 * source view. unbind clears them once and throws if called again.
 */
package com.calvolio.andr.scanjy.activity.mainindex;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.calvolio.andr.corelib.external.videoui.NicePLVideoPlayer;
import com.calvolio.andr.scanjy.R;

public class FullVideoPlayActivity_ViewBinding implements Unbinder {
  private FullVideoPlayActivity target;

  @UiThread
  public FullVideoPlayActivity_ViewBinding(FullVideoPlayActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or has another
    // type.
    target.mVideoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'mVideoplayer'", NicePLVideoPlayer.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullVideoPlayActivity target = this.target;
    // Because target is cleared right after this check, any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoplayer = null;
    target.mToolbar = null;
    target.mAppbar = null;
  }
}
