/*
 * Binds the fragment's mTvText by id and sends debounced clicks on img_close and v_line to its
 * onViewClicked. unbind, which is allowed once, clears the field and both listeners.
 */
package com.calvolio.andr.server.service;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class SerQuesTextFrgment_ViewBinding implements Unbinder {
  private SerQuesTextFrgment target;

  private View imgCloseView;
  private View vLineView;

  @UiThread
  public SerQuesTextFrgment_ViewBinding(final SerQuesTextFrgment target, View source) {
    this.target = target;

    View view;
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    // Both views share onViewClicked, which must tell them apart from the view it receives.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_line, "method 'onViewClicked'");
    vLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SerQuesTextFrgment target = this.target;
    // A null target means unbind already ran; the field is cleared before anything else so that a
    // second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvText = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    vLineView.setOnClickListener(null);
    vLineView = null;
  }
}
