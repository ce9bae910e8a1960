/*
 * Looks up the fragment's four bound views in the inflated root by id and assigns them to its
 * fields, then nulls them again on unbind.
 */
package com.calvolio.andr.quiz.course.interestlearn;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class InterestLearnCurrentFragment_ViewBinding implements Unbinder {
  private InterestLearnCurrentFragment target;

  @UiThread
  public InterestLearnCurrentFragment_ViewBinding(InterestLearnCurrentFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the id is missing or the
    // view has another type.
    target.mTvTotalWord = Utils.findRequiredViewAsType(source, R.id.tv_totalWord, "field 'mTvTotalWord'", TextView.class);
    target.mTvCorrectWord = Utils.findRequiredViewAsType(source, R.id.tv_correctWord, "field 'mTvCorrectWord'", TextView.class);
    target.mTvErrorWord = Utils.findRequiredViewAsType(source, R.id.tv_errorWord, "field 'mTvErrorWord'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestLearnCurrentFragment target = this.target;
    // target is nulled on the first unbind, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTotalWord = null;
    target.mTvCorrectWord = null;
    target.mTvErrorWord = null;
    target.mRecyclerView = null;
  }
}
