/*
 * Binds the views of a book details screen onto fields of a QuizBookDetailsV2Activity and clears
 * them again, following ButterKnife's Unbinder contract. The constructor finds each view under the
 * given source by id and stores it on the activity. For five clickable views it also keeps its own
 * reference and attaches a debouncing listener that forwards to the activity's single onClick.
 * unbind may be called at most once after construction: it nulls the activity's view fields, then
 * uses the kept references to detach those listeners.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.quiz.R;

/**
 * 题库详情
 */
public class QuizBookDetailsV2Activity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, so a null value marks the binding as already
   * released.
   */
  private QuizBookDetailsV2Activity target;

  /**
   * Kept so unbind can still remove the back view's listener after the activity's own mIvBack
   * field has been cleared.
   */
  private View viewIvBack;

  /**
   * Same role for the exit-plan view; the add-plan, post-question and match-now fields below
   * follow the same pattern.
   */
  private View viewTvExitPlan;

  private View viewTvAddPlan;

  private View viewLlPostQuestion;

  private View viewLlMatchNow;

  /**
   * Must run on the main thread. Each lookup throws, naming the quoted field, if the id is missing
   * under source or the view has a different type. The layout must therefore contain every id used
   * here.
   */
  @UiThread
  public QuizBookDetailsV2Activity_ViewBinding(final QuizBookDetailsV2Activity target, View source) {
    this.target = target;

    View view;
    target.mCoordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinator'", CoordinatorLayout.class);
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Clickable views are fetched as a plain View and cast separately. The same object can then be
    // stored on the activity, kept in viewIvBack and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // Every listener in this constructor forwards to target.onClick, so the activity must tell the
    // five views apart by the clicked view. The debouncing base drops a click that arrives before
    // it has re-enabled itself after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_exit_plan, "field 'mTvExitPlan' and method 'onClick'");
    target.mTvExitPlan = Utils.castView(view, R.id.tv_exit_plan, "field 'mTvExitPlan'", TextView.class);
    viewTvExitPlan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvBookImg = Utils.findRequiredViewAsType(source, R.id.iv_book_img, "field 'mIvBookImg'", ImageView.class);
    target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTvBookName'", TextView.class);
    target.mTvPublisherName = Utils.findRequiredViewAsType(source, R.id.tv_publisher_name, "field 'mTvPublisherName'", TextView.class);
    target.mIvServerImg1 = Utils.findRequiredViewAsType(source, R.id.iv_server_img_1, "field 'mIvServerImg1'", WDCircleImageView.class);
    target.mIvServerImg2 = Utils.findRequiredViewAsType(source, R.id.iv_server_img_2, "field 'mIvServerImg2'", WDCircleImageView.class);
    target.mIvServerImg3 = Utils.findRequiredViewAsType(source, R.id.iv_server_img_3, "field 'mIvServerImg3'", WDCircleImageView.class);
    target.mTvProviderNum = Utils.findRequiredViewAsType(source, R.id.tv_provider_num, "field 'mTvProviderNum'", TextView.class);
    target.mTvTotalProviderNum = Utils.findRequiredViewAsType(source, R.id.tv_total_provider_num, "field 'mTvTotalProviderNum'", TextView.class);
    target.mFlTabTitle = Utils.findRequiredViewAsType(source, R.id.fl_tab_title, "field 'mFlTabTitle'", FrameLayout.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_add_plan, "field 'mTvAddPlan' and method 'onClick'");
    target.mTvAddPlan = Utils.castView(view, R.id.tv_add_plan, "field 'mTvAddPlan'", TextView.class);
    viewTvAddPlan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvPostQuestion = Utils.findRequiredViewAsType(source, R.id.tv_post_question, "field 'mTvPostQuestion'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_post_question, "field 'mLlPostQuestion' and method 'onClick'");
    target.mLlPostQuestion = Utils.castView(view, R.id.ll_post_question, "field 'mLlPostQuestion'", LinearLayout.class);
    viewLlPostQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvMatchNow = Utils.findRequiredViewAsType(source, R.id.tv_match_now, "field 'mTvMatchNow'", TextView.class);
    target.mTvMatchPopcoin = Utils.findRequiredViewAsType(source, R.id.tv_match_popcoin, "field 'mTvMatchPopcoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_match_now, "field 'mLlMatchNow' and method 'onClick'");
    target.mLlMatchNow = Utils.castView(view, R.id.ll_match_now, "field 'mLlMatchNow'", LinearLayout.class);
    viewLlMatchNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mLlBtns = Utils.findRequiredViewAsType(source, R.id.ll_btns, "field 'mLlBtns'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call super. A second call throws IllegalStateException
   * because the target reference is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    QuizBookDetailsV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer holds the activity once unbind returns.
    this.target = null;

    target.mCoordinator = null;
    target.mAppbarLayout = null;
    target.mToolbar = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvExitPlan = null;
    target.mIvBookImg = null;
    target.mTvBookName = null;
    target.mTvPublisherName = null;
    target.mIvServerImg1 = null;
    target.mIvServerImg2 = null;
    target.mIvServerImg3 = null;
    target.mTvProviderNum = null;
    target.mTvTotalProviderNum = null;
    target.mFlTabTitle = null;
    target.mTab = null;
    target.mViewPager = null;
    target.mTvAddPlan = null;
    target.mTvPostQuestion = null;
    target.mTvPrice = null;
    target.mLlPostQuestion = null;
    target.mTvMatchNow = null;
    target.mTvMatchPopcoin = null;
    target.mLlMatchNow = null;
    target.mLlBtns = null;

    // Removing the listeners drops the callbacks that capture target, so these views can no longer
    // call back into the activity. The kept view references are then released as well.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvExitPlan.setOnClickListener(null);
    viewTvExitPlan = null;
    viewTvAddPlan.setOnClickListener(null);
    viewTvAddPlan = null;
    viewLlPostQuestion.setOnClickListener(null);
    viewLlPostQuestion = null;
    viewLlMatchNow.setOnClickListener(null);
    viewLlMatchNow = null;
  }
}
