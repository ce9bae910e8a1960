/*
 * Looks up the view with id recycler in the inflated layout and stores it in the fragment's
 * mRecycler; unbind clears that field and drops the fragment reference.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizScanResultV2Fragment_ViewBinding implements Unbinder {
  private QuizScanResultV2Fragment target;

  @UiThread
  public QuizScanResultV2Fragment_ViewBinding(QuizScanResultV2Fragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizScanResultV2Fragment target = this.target;
    // A second unbind call throws, since the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
