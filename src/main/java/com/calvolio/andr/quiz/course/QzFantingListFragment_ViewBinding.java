/*
 * Assigns the fragment's four annotated view fields from the inflated layout and clears them again
 * on unbind. The constructor fails through ButterKnife's Utils when an id is missing or a view has
 * the wrong type. unbind works once; a second call throws IllegalStateException.
 */
package com.calvolio.andr.quiz.course;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QzFantingListFragment_ViewBinding implements Unbinder {
  private QzFantingListFragment target;

  @UiThread
  public QzFantingListFragment_ViewBinding(QzFantingListFragment target, View source) {
    this.target = target;

    // mVLineTop is a plain View, so no type check is needed.
    target.mVLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'mVLineTop'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvResNum = Utils.findRequiredViewAsType(source, R.id.tv_res_num, "field 'mTvResNum'", TextView.class);
    target.mTvLearners = Utils.findRequiredViewAsType(source, R.id.tv_learners, "field 'mTvLearners'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QzFantingListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its target before clearing fields, so any later unbind call hits the check
    // above.
    this.target = null;

    target.mVLineTop = null;
    target.mRecyclerView = null;
    target.mTvResNum = null;
    target.mTvLearners = null;
  }
}
