/*
 * Looks up each view of QuizBookDetailsDescActivity by id in a source view and stores it in the
 * activity's matching field, then sets those fields back to null when unbind is called.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizBookDetailsDescActivity_ViewBinding implements Unbinder {
  private QuizBookDetailsDescActivity target;

  @UiThread
  public QuizBookDetailsDescActivity_ViewBinding(QuizBookDetailsDescActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has another view type, naming the quoted field in
    // the error, so the layout must contain all six ids.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivBookImg = Utils.findRequiredViewAsType(source, R.id.iv_book_img, "field 'ivBookImg'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivParentBg = Utils.findRequiredViewAsType(source, R.id.iv_parent_bg, "field 'ivParentBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizBookDetailsDescActivity target = this.target;
    // The first unbind clears target, so a second call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding on to its view hierarchy after
    // unbinding.
    target.ivClose = null;
    target.ivBookImg = null;
    target.tvBookName = null;
    target.tvAuthor = null;
    target.tvDesc = null;
    target.ivParentBg = null;
  }
}
