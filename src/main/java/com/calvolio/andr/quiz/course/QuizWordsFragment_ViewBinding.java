/*
 * Binds QuizWordsFragment to its inflated view. The top line view is stored untyped and given a
 * debounced listener that calls onViewClicked, and the title and flow layout are looked up and
 * cast to their field types. unbind clears the three fields and the listener, and throws if it is
 * called a second time.
 */
package com.calvolio.andr.quiz.course;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.quiz.R;

public class QuizWordsFragment_ViewBinding implements Unbinder {
  private QuizWordsFragment target;

  private View vLineTopView;

  @UiThread
  public QuizWordsFragment_ViewBinding(final QuizWordsFragment target, View source) {
    this.target = target;

    View view;
    // The top line field is a plain View, so no cast is needed, but a missing id throws
    // IllegalStateException naming both the field and the method.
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
    target.mFlow = Utils.findRequiredViewAsType(source, R.id.flow, "field 'mFlow'", WDFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizWordsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVLineTop = null;
    target.mTvTitle = null;
    target.mFlow = null;

    vLineTopView.setOnClickListener(null);
    vLineTopView = null;
  }
}
