/*
 * Fills QuizSceneFragment's view fields from its inflated layout and clears them again on unbind,
 * in the ButterKnife binding pattern; no click handlers are attached here.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calvolio.andr.quiz.R;

public class QuizSceneFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind nulls it, and a null value makes a second unbind throw.
   */
  private QuizSceneFragment target;

  @UiThread
  public QuizSceneFragment_ViewBinding(QuizSceneFragment target, View source) {
    this.target = target;

    // Each lookup requires the id in the layout and fails, naming the field, when it is absent.
    target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mImgIcon'", ImageView.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
    target.mTvNums = Utils.findRequiredViewAsType(source, R.id.tv_nums, "field 'mTvNums'", TextView.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mLLOpenVip = Utils.findRequiredViewAsType(source, R.id.ll_open_vip, "field 'mLLOpenVip'", LinearLayout.class);
    target.mTvOpenVip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip, "field 'mTvOpenVip'", TextView.class);
    target.mTvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'mTvVipTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizSceneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's views be released once the binding is cleared.
    target.mImgIcon = null;
    target.mTvDes = null;
    target.mTvNums = null;
    target.mTab = null;
    target.mRecyclerView = null;
    target.mLLOpenVip = null;
    target.mTvOpenVip = null;
    target.mTvVipTime = null;
  }
}
