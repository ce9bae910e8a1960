/*
 * Fills JingtingLearnCurrentFragment's four view fields from views found by id in the inflated
 * layout, and clears them again on unbind.
 */
package com.calvolio.andr.quiz.course.jingting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class JingtingLearnCurrentFragment_ViewBinding implements Unbinder {
  private JingtingLearnCurrentFragment target;

  @UiThread
  public JingtingLearnCurrentFragment_ViewBinding(JingtingLearnCurrentFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mTvTotalWord = Utils.findRequiredViewAsType(source, R.id.tv_totalWord, "field 'mTvTotalWord'", TextView.class);
    target.mTvCorrectWord = Utils.findRequiredViewAsType(source, R.id.tv_correctWord, "field 'mTvCorrectWord'", TextView.class);
    target.mTvErrorWord = Utils.findRequiredViewAsType(source, R.id.tv_errorWord, "field 'mTvErrorWord'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JingtingLearnCurrentFragment target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a layout that is gone.
    target.mTvTotalWord = null;
    target.mTvCorrectWord = null;
    target.mTvErrorWord = null;
    target.mRecyclerView = null;
  }
}
