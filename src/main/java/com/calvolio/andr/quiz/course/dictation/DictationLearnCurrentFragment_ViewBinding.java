/*
 * Connects the five view fields of DictationLearnCurrentFragment to views under a given root, and
 * later clears them. The constructor finds each id and casts it to the declared type, failing with
 * a message that names the field when a view is missing or has another type. unbind nulls the same
 * fields and the stored target, so a second call throws IllegalStateException.
 */
package com.calvolio.andr.quiz.course.dictation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class DictationLearnCurrentFragment_ViewBinding implements Unbinder {
  private DictationLearnCurrentFragment target;

  @UiThread
  public DictationLearnCurrentFragment_ViewBinding(DictationLearnCurrentFragment target,
      View source) {
    this.target = target;

    // The string is only the field description used in the error message when the lookup fails.
    target.mTvFraction = Utils.findRequiredViewAsType(source, R.id.tv_fraction, "field '"
            + "mTvFraction'", TextView.class);
    target.mTvDomesticWords = Utils.findRequiredViewAsType(source, R.id.tv_domestic_words, "field '"
            + "mTvDomesticWords'", TextView.class);
    target.mTvCorrectWords = Utils.findRequiredViewAsType(source, R.id.tv_correct_words, "field '"
            + "mTvCorrectWords'", TextView.class);
    target.mTvWrongWords = Utils.findRequiredViewAsType(source, R.id.tv_wrong_words, "field '"
            + "mTvWrongWords'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field '"
            + "mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DictationLearnCurrentFragment target = this.target;
    // Because target is nulled just below, a repeated unbind stops here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFraction = null;
    target.mTvDomesticWords = null;
    target.mTvCorrectWords = null;
    target.mTvWrongWords = null;
    target.mRecyclerView = null;
  }
}
