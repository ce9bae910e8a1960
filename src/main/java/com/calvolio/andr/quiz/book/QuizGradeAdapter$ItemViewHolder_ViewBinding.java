/*
 * Binds the grade row's title TextView into its view holder and clears it again on unbind.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizGradeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private QuizGradeAdapter.ItemViewHolder target;

  @UiThread
  public QuizGradeAdapter$ItemViewHolder_ViewBinding(QuizGradeAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // A missing tv_class_name, or a view there that is not a TextView, throws, so every row layout
    // must provide it.
    target.mTvClassTitle = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizGradeAdapter.ItemViewHolder target = this.target;
    // Unbinding twice throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvClassTitle = null;
  }
}
