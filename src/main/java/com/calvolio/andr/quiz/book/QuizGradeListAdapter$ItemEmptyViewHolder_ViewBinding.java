/*
 * Fills the empty-list holder's container and message fields by looking each id up in the inflated
 * item view, and sets both fields back to null on unbind.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizGradeListAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private QuizGradeListAdapter.ItemEmptyViewHolder target;

  @UiThread
  public QuizGradeListAdapter$ItemEmptyViewHolder_ViewBinding(QuizGradeListAdapter.ItemEmptyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, so
    // a layout mismatch fails when the holder is created.
    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizGradeListAdapter.ItemEmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind call hit the exception
    // above.
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
  }
}
