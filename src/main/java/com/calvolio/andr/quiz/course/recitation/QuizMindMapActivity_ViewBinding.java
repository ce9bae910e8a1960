/*
 * Finds the mind map activity's web view and back icon in the given root view and assigns them to
 * its fields. unbind nulls both fields.
 */
package com.calvolio.andr.quiz.course.recitation;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizMindMapActivity_ViewBinding implements Unbinder {
  private QuizMindMapActivity target;

  @UiThread
  public QuizMindMapActivity_ViewBinding(QuizMindMapActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizMindMapActivity target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mIvBack = null;
  }
}
