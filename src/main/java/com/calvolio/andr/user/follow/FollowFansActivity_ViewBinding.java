/*
 * Binds FollowFansActivity's views. The constructor finds each view in source by id, assigns it to
 * the activity's fields and wires tv_search and img_clear to onViewClicked through debouncing
 * listeners. unbind undoes this once by nulling the fields and listeners, and a second call
 * throws.
 */
package com.calvolio.andr.user.follow;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class FollowFansActivity_ViewBinding implements Unbinder {
  private FollowFansActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are nulled. img_clear has no field in the activity, so this is its only reference.
   */
  private View tvSearchView;

  private View imgClearView;

  @UiThread
  public FollowFansActivity_ViewBinding(final FollowFansActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent or the view is of another type, and the description
    // string names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    tvSearchView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
    target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", EditText.class);
    target.mFraContainerSearch = Utils.findRequiredViewAsType(source, R.id.fra_container_search, "field 'mFraContainerSearch'", FrameLayout.class);
    target.mRelaSearchAll = Utils.findRequiredViewAsType(source, R.id.rela_search_all, "field 'mRelaSearchAll'", RelativeLayout.class);
    // img_clear only receives a listener and is not assigned to any activity field.
    view = Utils.findRequiredView(source, R.id.img_clear, "method 'onViewClicked'");
    imgClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFansActivity target = this.target;
    // target is set to null on the first unbind, so a null here means unbind was already called.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvSearch = null;
    target.mFraContainer = null;
    target.mEdtSearch = null;
    target.mFraContainerSearch = null;
    target.mRelaSearchAll = null;

    // Removing the listeners drops their references to the activity.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    imgClearView.setOnClickListener(null);
    imgClearView = null;
  }
}
