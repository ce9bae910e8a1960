/*
 * Binds QzAudioListFragment to its inflated view. The top line view gets a debounced click
 * listener that forwards to onViewClicked, and the title, commit label and RecyclerView are found
 * by id and cast to their field types. unbind clears all four fields, detaches the listener and
 * throws IllegalStateException if the binding was already cleared.
 */
package com.calvolio.andr.quiz.course;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QzAudioListFragment_ViewBinding implements Unbinder {
  private QzAudioListFragment target;

  private View vLineTopView;

  @UiThread
  public QzAudioListFragment_ViewBinding(final QzAudioListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.v_line_top, "field 'mVLineTop' and method 'onViewClicked'");
    target.mVLineTop = view;
    vLineTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before anything else is what makes a second call fail fast instead of
    // clearing the fields twice.
    QzAudioListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVLineTop = null;
    target.mTvTitle = null;
    target.mTvCommit = null;
    target.mRv = null;

    vLineTopView.setOnClickListener(null);
    vLineTopView = null;
  }
}
