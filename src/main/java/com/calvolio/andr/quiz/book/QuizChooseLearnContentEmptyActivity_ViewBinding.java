/*
 * Connects the empty-content activity's twelve view fields to views in its layout and clears them
 * again on unbind. The constructor finds each view by id under the given root and writes it
 * directly into the activity, which is why those fields are package-private there. unbind nulls
 * the fields and drops the activity, and a second unbind throws.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizChooseLearnContentEmptyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, null afterwards. This is the only state the
   * binding keeps.
   */
  private QuizChooseLearnContentEmptyActivity target;

  @UiThread
  public QuizChooseLearnContentEmptyActivity_ViewBinding(
      QuizChooseLearnContentEmptyActivity target, View source) {
    this.target = target;

    // The ids match the @BindView annotations on the activity's fields. A missing id or a wrong
    // widget type makes the lookup throw with the field named in the message, so layout edits must
    // keep these twelve views and their types.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mPb'", ProgressBar.class);
    target.mTvNoNetwork = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetwork'", TextView.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
    target.mLlNotwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotwork'", LinearLayout.class);
    target.mFraEmpty = Utils.findRequiredViewAsType(source, R.id.fra_empty, "field 'mFraEmpty'", FrameLayout.class);
    target.mTvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'mTvHelp'", TextView.class);
    target.mTvAddWishList = Utils.findRequiredViewAsType(source, R.id.tv_add_wish_list, "field 'mTvAddWishList'", TextView.class);
    target.mLlRecom = Utils.findRequiredViewAsType(source, R.id.ll_recom, "field 'mLlRecom'", LinearLayout.class);
    target.mRelaRecom = Utils.findRequiredViewAsType(source, R.id.rela_recom, "field 'mRelaRecom'", RelativeLayout.class);
    target.mRvRecom = Utils.findRequiredViewAsType(source, R.id.rv_recom, "field 'mRvRecom'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizChooseLearnContentEmptyActivity target = this.target;
    // A second unbind finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same twelve fields that the constructor set, so the activity no longer refers to
    // its views. Any read of these fields after this point sees null.
    target.mToolbar = null;
    target.mFraTips = null;
    target.mPb = null;
    target.mTvNoNetwork = null;
    target.mTvConnect = null;
    target.mLlNotwork = null;
    target.mFraEmpty = null;
    target.mTvHelp = null;
    target.mTvAddWishList = null;
    target.mLlRecom = null;
    target.mRelaRecom = null;
    target.mRvRecom = null;
  }
}
