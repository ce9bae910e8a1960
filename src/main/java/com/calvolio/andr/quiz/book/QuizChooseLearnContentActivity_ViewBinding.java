/*
 * Connects an activity's view fields to views in its layout and releases them again. The
 * constructor looks up sixteen views by resource id under the given root view and writes each one
 * straight into the activity's fields, so those fields must be reachable from this package. unbind
 * then clears the same fields and drops the activity reference. Each binding object serves one
 * activity and allows exactly one unbind.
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
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calvolio.andr.quiz.R;

public class QuizChooseLearnContentActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private QuizChooseLearnContentActivity target;

  @UiThread
  public QuizChooseLearnContentActivity_ViewBinding(QuizChooseLearnContentActivity target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the layout or the view is not
    // of the given type. A layout change that drops or retypes any of these views therefore fails
    // here at construction, rather than leaving a null field to be hit later.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvResourcetitle = Utils.findRequiredViewAsType(source, R.id.tv_resourcetitle, "field 'mTvResourcetitle'", TextView.class);
    target.mTvResourcetext = Utils.findRequiredViewAsType(source, R.id.tv_resourcetext, "field 'mTvResourcetext'", TextView.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewpager'", ViewPager.class);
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
    QuizChooseLearnContentActivity target = this.target;
    // Calling unbind twice is treated as a programming error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields ends the activity's references to its views. Any code that reads these
    // fields after unbind sees null.
    target.mToolbar = null;
    target.mTvResourcetitle = null;
    target.mTvResourcetext = null;
    target.mTab = null;
    target.mViewpager = null;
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
