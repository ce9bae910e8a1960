/*
 * Connects UserSelectGradeFragment's seven view fields to views looked up by id in the inflated
 * layout, and sets them to null again on unbind. Each lookup requires the view to exist with the
 * expected type, and unbind may run only once.
 */
package com.calvolio.andr.user.profileedit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserSelectGradeFragment_ViewBinding implements Unbinder {
  private UserSelectGradeFragment target;

  @UiThread
  public UserSelectGradeFragment_ViewBinding(UserSelectGradeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is missing or the view
    // has another type.
    target.mRvClass = Utils.findRequiredViewAsType(source, R.id.rv_grade, "field 'mRvClass'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mFlNetErr = Utils.findRequiredViewAsType(source, R.id.fl_net_err, "field 'mFlNetErr'", FrameLayout.class);
    target.mLlNotNetWork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetWork'", LinearLayout.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSelectGradeFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields removes the fragment's references to the views.
    target.mRvClass = null;
    target.mSwipeRefreshLayout = null;
    target.mLlContent = null;
    target.mFlNetErr = null;
    target.mLlNotNetWork = null;
    target.mTvConnect = null;
    target.mTvSubmit = null;
  }
}
