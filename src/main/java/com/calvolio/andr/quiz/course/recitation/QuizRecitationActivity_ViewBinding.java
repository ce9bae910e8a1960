/*
 * Finds the recitation activity's views in the given root view, assigns them to its fields, and
 * attaches a debouncing click listener to each of seven views, all forwarding to the activity's
 * onClick. The constructor throws if a required id is missing or has the wrong type. unbind nulls
 * every field, removes the seven listeners and may run only once.
 */
package com.calvolio.andr.quiz.course.recitation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizRecitationActivity_ViewBinding implements Unbinder {
  private QuizRecitationActivity target;

  /**
   * These views are kept only so that unbind can detach the listeners set in the constructor.
   */
  private View ivBackView;
  private View llOriginalSoundView;
  private View tvPinTipsView;
  private View tvYingTipsView;
  private View tvMindMapView;
  private View tvRecordView;
  private View tvShowTypeView;

  @UiThread
  public QuizRecitationActivity_ViewBinding(final QuizRecitationActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once, cast to its field type, stored for unbind and given a
    // listener. The description string appears in the error message when the lookup or the cast
    // fails.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // handled, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven views call the same onClick, which has to tell them apart by the view passed
        // in.
        target.onClick(v);
      }
    });
    // Views without click handling are looked up and cast in a single call.
    target.mIvOriginalSound = Utils.findRequiredViewAsType(source, R.id.iv_original_sound, "field 'mIvOriginalSound'", ImageView.class);
    target.mTvOriginalSound = Utils.findRequiredViewAsType(source, R.id.tv_original_sound, "field 'mTvOriginalSound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_original_sound, "field 'mLlOriginalSound' and method 'onClick'");
    target.mLlOriginalSound = Utils.castView(view, R.id.ll_original_sound, "field 'mLlOriginalSound'", LinearLayout.class);
    llOriginalSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pin_tips, "field 'mTvPinTips' and method 'onClick'");
    target.mTvPinTips = Utils.castView(view, R.id.tv_pin_tips, "field 'mTvPinTips'", TextView.class);
    tvPinTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ying_tips, "field 'mTvYingTips' and method 'onClick'");
    target.mTvYingTips = Utils.castView(view, R.id.tv_ying_tips, "field 'mTvYingTips'", TextView.class);
    tvYingTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_mind_map, "field 'mTvMindMap' and method 'onClick'");
    target.mTvMindMap = Utils.castView(view, R.id.tv_mind_map, "field 'mTvMindMap'", TextView.class);
    tvMindMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'mTvRecord' and method 'onClick'");
    target.mTvRecord = Utils.castView(view, R.id.tv_record, "field 'mTvRecord'", TextView.class);
    tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_type, "field 'mTvShowType' and method 'onClick'");
    target.mTvShowType = Utils.castView(view, R.id.tv_show_type, "field 'mTvShowType'", TextView.class);
    tvShowTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mProBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProBar'", ProgressBar.class);
    target.mLLNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLLNotNetwork'", LinearLayout.class);
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizRecitationActivity target = this.target;
    // target is cleared first, so a second call fails instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvOriginalSound = null;
    target.mTvOriginalSound = null;
    target.mLlOriginalSound = null;
    target.mTvPinTips = null;
    target.mTvYingTips = null;
    target.mRecyclerView = null;
    target.mTvMindMap = null;
    target.mTvRecord = null;
    target.mTvShowType = null;
    target.mProBar = null;
    target.mLLNotNetwork = null;
    target.mFraTips = null;

    // The listeners capture the activity, so removing them stops the views from referencing it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llOriginalSoundView.setOnClickListener(null);
    llOriginalSoundView = null;
    tvPinTipsView.setOnClickListener(null);
    tvPinTipsView = null;
    tvYingTipsView.setOnClickListener(null);
    tvYingTipsView = null;
    tvMindMapView.setOnClickListener(null);
    tvMindMapView = null;
    tvRecordView.setOnClickListener(null);
    tvRecordView = null;
    tvShowTypeView.setOnClickListener(null);
    tvShowTypeView = null;
  }
}
