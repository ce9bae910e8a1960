/*
 * Connects the activity's views to its fields and wires twelve of them to the activity's one
 * onClick(View), then undoes both in unbind. The constructor looks up each id under the given root
 * view, checks its type and stores it on the target. Clickable views are also kept in this
 * object's own fields so their listeners can be removed later. The constructor must run on the UI
 * thread once the layout exists, and unbind must run once afterwards; a second unbind throws.
 * Every listener calls the same target method, so that method must tell the views apart by their
 * id.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.DragConstraintLayout;
import com.calvolio.andr.quiz.R;

/**
 * Implements Unbinder so the owner can drop all view references and click listeners with one
 * unbind call once the activity's views are no longer needed.
 */
public class QuizChooseLearnContentV2Activity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind; a null value here is what makes a
   * repeated unbind fail.
   */
  private QuizChooseLearnContentV2Activity target;

  /**
   * Each view field below keeps a clickable view only for unbind. The typed reference lives on the
   * activity, and this untyped copy is the one the listener is removed from.
   */
  private View viewIvBack;

  private View viewIvHome;

  private View viewTvScanText;

  private View viewTvScanTextMore;

  private View viewTvViewAll;

  private View viewTvPostQuestion;

  private View viewTvPrice;

  private View viewLlPostQuestion;

  private View viewTvMatchNow;

  private View viewTvMatchPopcoin;

  private View viewLlMatchNow;

  private View viewDragCsl;

  /**
   * Every lookup is required: if an id is absent under source, or the view is not of the expected
   * class, Utils throws IllegalStateException and the remaining fields stay unset. The descriptive
   * strings only name the failing field and method in that message.
   */
  @UiThread
  public QuizChooseLearnContentV2Activity_ViewBinding(QuizChooseLearnContentV2Activity target,
      View source) {
    this.target = target;

    // Reused for each clickable view, so each block must assign it before registering the listener
    // and copying it into its own view field.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    // castView checks that the found view is an ImageView. The untyped view is kept separately
    // because setOnClickListener and unbind need only View.
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has run the
    // re-enable it posted after the previous click, shared across all such listeners. The listener
    // captures the constructor's target parameter, not the field, so it keeps reaching the
    // activity until it is detached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home, "field 'mIvHome' and method 'onClick'");
    target.mIvHome = Utils.castView(view, R.id.iv_home, "field 'mIvHome'", ImageView.class);
    viewIvHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which looks up and casts in one
    // call. No copy is saved, since unbind has no listener to remove from them.
    target.scanTab = Utils.findRequiredViewAsType(source, R.id.scan_tab, "field 'scanTab'", RecyclerView.class);
    target.mRlScanText = Utils.findRequiredViewAsType(source, R.id.rl_scan_text, "field 'mRlScanText'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_scan_text, "field 'mTvScanText' and method 'onClick'");
    target.mTvScanText = Utils.castView(view, R.id.tv_scan_text, "field 'mTvScanText'", TextView.class);
    viewTvScanText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan_text_more, "field 'mTvScanTextMore' and method 'onClick'");
    target.mTvScanTextMore = Utils.castView(view, R.id.tv_scan_text_more, "field 'mTvScanTextMore'", TextView.class);
    viewTvScanTextMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvBookImg = Utils.findRequiredViewAsType(source, R.id.iv_book_img, "field 'mIvBookImg'", ImageView.class);
    target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTvBookName'", TextView.class);
    target.mIvScanLocation = Utils.findRequiredViewAsType(source, R.id.iv_scan_location, "field 'mIvScanLocation'", ImageView.class);
    target.mTvChapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'mTvChapter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_view_all, "field 'mTvViewAll' and method 'onClick'");
    target.mTvViewAll = Utils.castView(view, R.id.tv_view_all, "field 'mTvViewAll'", TextView.class);
    viewTvViewAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvPart = Utils.findRequiredViewAsType(source, R.id.tv_part, "field 'mTvPart'", TextView.class);
    target.mTvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPage'", TextView.class);
    target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_post_question, "field 'mTvPostQuestion' and method 'onClick'");
    target.mTvPostQuestion = Utils.castView(view, R.id.tv_post_question, "field 'mTvPostQuestion'", TextView.class);
    viewTvPostQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_price, "field 'mTvPrice' and method 'onClick'");
    target.mTvPrice = Utils.castView(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    viewTvPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_post_question, "field 'llPostQuestion' and method 'onClick'");
    target.llPostQuestion = Utils.castView(view, R.id.ll_post_question, "field 'llPostQuestion'", LinearLayout.class);
    viewLlPostQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_match_now, "field 'mTvMatchNow' and method 'onClick'");
    target.mTvMatchNow = Utils.castView(view, R.id.tv_match_now, "field 'mTvMatchNow'", TextView.class);
    viewTvMatchNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_match_popcoin, "field 'mTvMatchPopcoin' and method 'onClick'");
    target.mTvMatchPopcoin = Utils.castView(view, R.id.tv_match_popcoin, "field 'mTvMatchPopcoin'", TextView.class);
    viewTvMatchPopcoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_match_now, "field 'llMatchNow' and method 'onClick'");
    target.llMatchNow = Utils.castView(view, R.id.ll_match_now, "field 'llMatchNow'", LinearLayout.class);
    viewLlMatchNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBtns = Utils.findRequiredViewAsType(source, R.id.ll_btns, "field 'llBtns'", LinearLayout.class);
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mPb'", ProgressBar.class);
    target.mTvNoNetwork = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetwork'", TextView.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
    target.mLlNotwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotwork'", LinearLayout.class);
    target.mRlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'mRlBg'", RelativeLayout.class);
    // Bound through castView to DragConstraintLayout, so the view under this id must be that class
    // or a subclass, or binding throws.
    view = Utils.findRequiredView(source, R.id.csl_scan_consultant, "field 'mDragCsl' and method 'onClick'");
    target.mDragCsl = Utils.castView(view, R.id.csl_scan_consultant, "field 'mDragCsl'", DragConstraintLayout.class);
    viewDragCsl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'mTvWelcome'", TextView.class);
    target.mCvWelcome = Utils.findRequiredViewAsType(source, R.id.cv_welcome, "field 'mCvWelcome'", CardView.class);
    target.mLlBookInfoView = Utils.findRequiredViewAsType(source, R.id.ll_book_info_view, "field 'mLlBookInfoView'", LinearLayout.class);
    // These three are bound as plain View with no cast, so any widget type in the layout is
    // accepted for them.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mViewGuide1 = Utils.findRequiredView(source, R.id.view_guide_1, "field 'mViewGuide1'");
    target.mViewGuide2 = Utils.findRequiredView(source, R.id.view_guide_2, "field 'mViewGuide2'");
  }

  /**
   * Call at most once, on the UI thread. Afterwards every bound field on the activity is null and
   * no bound view calls back into it.
   */
  @Override
  @CallSuper
  public void unbind() {
    QuizChooseLearnContentV2Activity target = this.target;
    // A second call finds target null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its hold on the view tree; activity code that reads them
    // after unbind gets null.
    target.mIvBack = null;
    target.mIvHome = null;
    target.scanTab = null;
    target.mRlScanText = null;
    target.mTvScanText = null;
    target.mTvScanTextMore = null;
    target.mIvBookImg = null;
    target.mTvBookName = null;
    target.mIvScanLocation = null;
    target.mTvChapter = null;
    target.mTvViewAll = null;
    target.mTvPart = null;
    target.mTvPage = null;
    target.mFraContainer = null;
    target.mTvPostQuestion = null;
    target.mTvPrice = null;
    target.llPostQuestion = null;
    target.mTvMatchNow = null;
    target.mTvMatchPopcoin = null;
    target.llMatchNow = null;
    target.llBtns = null;
    target.mFraTips = null;
    target.mPb = null;
    target.mTvNoNetwork = null;
    target.mTvConnect = null;
    target.mLlNotwork = null;
    target.mRlBg = null;
    target.mDragCsl = null;
    target.mTvWelcome = null;
    target.mCvWelcome = null;
    target.mLlBookInfoView = null;
    target.mLine = null;
    target.mViewGuide1 = null;
    target.mViewGuide2 = null;

    // Each listener holds the activity, so a view that outlives the binding would still call
    // onClick if its listener stayed. The saved view fields are used here because the activity's
    // fields were already cleared above.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvHome.setOnClickListener(null);
    viewIvHome = null;
    viewTvScanText.setOnClickListener(null);
    viewTvScanText = null;
    viewTvScanTextMore.setOnClickListener(null);
    viewTvScanTextMore = null;
    viewTvViewAll.setOnClickListener(null);
    viewTvViewAll = null;
    viewTvPostQuestion.setOnClickListener(null);
    viewTvPostQuestion = null;
    viewTvPrice.setOnClickListener(null);
    viewTvPrice = null;
    viewLlPostQuestion.setOnClickListener(null);
    viewLlPostQuestion = null;
    viewTvMatchNow.setOnClickListener(null);
    viewTvMatchNow = null;
    viewTvMatchPopcoin.setOnClickListener(null);
    viewTvMatchPopcoin = null;
    viewLlMatchNow.setOnClickListener(null);
    viewLlMatchNow = null;
    viewDragCsl.setOnClickListener(null);
    viewDragCsl = null;
  }
}
