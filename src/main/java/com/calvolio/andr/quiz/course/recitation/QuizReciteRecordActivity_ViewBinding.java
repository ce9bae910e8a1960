/*
 * Binds QuizReciteRecordActivity's view fields and clicks to a layout by id. Four views get
 * debounced listeners that forward to the activity's single onClick, which must tell them apart by
 * view id: back, recitation tips, right icon and sound wave. The recycler view, select frame and
 * bottom bar are bound as fields only. unbind reverses all of this once and throws on a second
 * call.
 */
package com.calvolio.andr.quiz.course.recitation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.SoundWaveView;
import com.calvolio.andr.quiz.R;

public class QuizReciteRecordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  private QuizReciteRecordActivity target;

  /**
   * This and the next three fields are kept only so unbind can detach their click listeners.
   */
  private View ivBackView;

  private View tvRecitationTipsView;

  private View ivRightView;

  private View waveView;

  @UiThread
  public QuizReciteRecordActivity_ViewBinding(final QuizReciteRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once and used both as the field value and as the listener
    // source. A missing id or wrong type throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recitation_tips, "field 'mTvRecitationTips' and method 'onClick'");
    target.mTvRecitationTips = Utils.castView(view, R.id.tv_recitation_tips, "field 'mTvRecitationTips'", TextView.class);
    tvRecitationTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound without a listener; the activity drives this view itself.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mFlSelect = Utils.findRequiredViewAsType(source, R.id.fl_select, "field 'mFlSelect'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onClick'");
    target.mIvRight = Utils.castView(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The SoundWaveView is both a field and a click source that forwards to onClick like the
    // others.
    view = Utils.findRequiredView(source, R.id.wave, "field 'mWave' and method 'onClick'");
    target.mWave = Utils.castView(view, R.id.wave, "field 'mWave'", SoundWaveView.class);
    waveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copy to a local before nulling, so a repeated unbind finds null and throws.
    QuizReciteRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvRecitationTips = null;
    target.mRecyclerView = null;
    target.mFlSelect = null;
    target.mIvRight = null;
    target.mWave = null;
    target.mRlBottom = null;

    // Detaching the listeners stops these views from calling onClick on an activity whose bindings
    // are cleared.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRecitationTipsView.setOnClickListener(null);
    tvRecitationTipsView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    waveView.setOnClickListener(null);
    waveView = null;
  }
}
