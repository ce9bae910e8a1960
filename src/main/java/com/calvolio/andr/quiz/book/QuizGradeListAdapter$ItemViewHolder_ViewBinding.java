/*
 * Fills the grade-group holder's title and nested grid fields from the inflated row view by id,
 * and clears them again on unbind.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.quiz.R;

public class QuizGradeListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private QuizGradeListAdapter.ItemViewHolder target;

  @UiThread
  public QuizGradeListAdapter$ItemViewHolder_ViewBinding(QuizGradeListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The grid lookup fails unless the view with this id is the corelib no-scroll RecyclerView
    // subclass.
    target.mRvClass = Utils.findRequiredViewAsType(source, R.id.rv_class, "field 'mRvClass'", WDNoScrollRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizGradeListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind call finds target already null and throws.
    this.target = null;

    target.mTvTitle = null;
    target.mRvClass = null;
  }
}
