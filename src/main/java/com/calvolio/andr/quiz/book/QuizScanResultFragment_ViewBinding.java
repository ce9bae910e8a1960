/*
 * Connects the views of a QuizScanResultFragment layout to that fragment's fields and click
 * handler, and later disconnects them. The constructor finds each view by ID under the given root,
 * casts it and stores it in a field of the fragment. Six of the views also get a debounced click
 * listener that forwards to the fragment's onViewClicked. The binding keeps its own references to
 * those six views so unbind can clear their listeners. unbind may run only once, and afterwards
 * the fragment's bound fields are null.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizScanResultFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. It is null after unbind, which is how a second unbind
   * call is detected.
   */
  private QuizScanResultFragment target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners. The fragment has no
   * fields for the last three of them.
   */
  private View imgCover;

  private View llMatchNow;

  private View tvTotalBookScene;

  private View llPostQuestion;

  private View tvRecomMore;

  private View tvEmptyCheckAll;

  @UiThread
  public QuizScanResultFragment_ViewBinding(final QuizScanResultFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the layout lacks the ID or the view
    // has another type. A layout change therefore fails here rather than as a later null.
    target.mParent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent'", LinearLayout.class);
    target.mRlScanContent = Utils.findRequiredViewAsType(source, R.id.rl_scan_content, "field 'mRlScanContent'", RelativeLayout.class);
    target.mRlScenes = Utils.findRequiredViewAsType(source, R.id.rl_scenes, "field 'mRlScenes'", RelativeLayout.class);
    View view;
    // A view that is both a field and a click target is found once as a plain View and then cast,
    // so the same object gets the field, the listener and the slot used by unbind.
    view = Utils.findRequiredView(source, R.id.img_cover, "field 'mImgCover' and method 'onViewClicked'");
    target.mImgCover = Utils.castView(view, R.id.img_cover, "field 'mImgCover'", ImageView.class);
    imgCover = view;
    // All six listeners call the same onViewClicked, so the fragment must tell the clicks apart by
    // the clicked view, for example by its ID. The debouncing listener drops a click that arrives
    // while another is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTvBookName'", TextView.class);
    target.mTvBookDesc = Utils.findRequiredViewAsType(source, R.id.tv_book_des, "field 'mTvBookDesc'", TextView.class);
    target.mTvMsNum = Utils.findRequiredViewAsType(source, R.id.tv_ms_num, "field 'mTvMsNum'", TextView.class);
    target.mTvFocusOn = Utils.findRequiredViewAsType(source, R.id.tv_focus_on, "field 'mTvFocusOn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_match_now, "field 'mLLMatchNow' and method 'onViewClicked'");
    target.mLLMatchNow = Utils.castView(view, R.id.ll_match_now, "field 'mLLMatchNow'", LinearLayout.class);
    llMatchNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvMatchPopcoin = Utils.findRequiredViewAsType(source, R.id.tv_match_popcoin, "field 'mTvMatchPopcoin'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    // mVLine is kept as a plain View, so it gets no cast and no type check.
    target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    target.mTvBenshuchangjing = Utils.findRequiredViewAsType(source, R.id.tv_benshuchangjing, "field 'mTvBenshuchangjing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_total_book_scene, "field 'mTvTotalBookScene' and method 'onViewClicked'");
    target.mTvTotalBookScene = Utils.castView(view, R.id.tv_total_book_scene, "field 'mTvTotalBookScene'", TextView.class);
    tvTotalBookScene = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRelaRecom = Utils.findRequiredViewAsType(source, R.id.rela_recom, "field 'mRelaRecom'", RelativeLayout.class);
    target.mRvRecom = Utils.findRequiredViewAsType(source, R.id.rv_recom, "field 'mRvRecom'", RecyclerView.class);
    target.mLLScenceEmpty = Utils.findRequiredViewAsType(source, R.id.ll_scence_empty, "field 'mLLScenceEmpty'", LinearLayout.class);
    // This view and the next two only receive clicks, and the fragment holds no reference to them.
    view = Utils.findRequiredView(source, R.id.ll_post_question, "method 'onViewClicked'");
    llPostQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recom_more, "method 'onViewClicked'");
    tvRecomMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_empty_check_all, "method 'onViewClicked'");
    tvEmptyCheckAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a repeated call fails on
    // the check below instead of clearing everything again.
    QuizScanResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the view tree be freed. Fragment code that runs after
    // unbind must not use them.
    target.mParent = null;
    target.mRlScanContent = null;
    target.mRlScenes = null;
    target.mImgCover = null;
    target.mTvBookName = null;
    target.mTvBookDesc = null;
    target.mTvMsNum = null;
    target.mTvFocusOn = null;
    target.mLLMatchNow = null;
    target.mTvMatchPopcoin = null;
    target.mRecycler = null;
    target.mVLine = null;
    target.mTvBenshuchangjing = null;
    target.mTvTotalBookScene = null;
    target.mRelaRecom = null;
    target.mRvRecom = null;
    target.mLLScenceEmpty = null;

    // Removing each listener drops the reference from the view back to the fragment held by the
    // anonymous listener.
    imgCover.setOnClickListener(null);
    imgCover = null;
    llMatchNow.setOnClickListener(null);
    llMatchNow = null;
    tvTotalBookScene.setOnClickListener(null);
    tvTotalBookScene = null;
    llPostQuestion.setOnClickListener(null);
    llPostQuestion = null;
    tvRecomMore.setOnClickListener(null);
    tvRecomMore = null;
    tvEmptyCheckAll.setOnClickListener(null);
    tvEmptyCheckAll = null;
  }
}
