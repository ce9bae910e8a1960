/*
 * Binds the five TransFragment view fields from the inflated layout, throwing if a required view
 * is missing or has the wrong type. unbind nulls those fields and drops the target.
 */
package com.calvolio.andr.server.service;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class TransFragment_ViewBinding implements Unbinder {
  private TransFragment target;

  @UiThread
  public TransFragment_ViewBinding(TransFragment target, View source) {
    this.target = target;

    target.mTvTransQuery = Utils.findRequiredViewAsType(source, R.id.tv_trans_query, "field 'mTvTransQuery'", TextView.class);
    target.mTvTransPhonetic = Utils.findRequiredViewAsType(source, R.id.tv_trans_phonetic, "field 'mTvTransPhonetic'", TextView.class);
    target.mTvTransContent = Utils.findRequiredViewAsType(source, R.id.tv_trans_content, "field 'mTvTransContent'", TextView.class);
    target.mTvTransSend = Utils.findRequiredViewAsType(source, R.id.tv_trans_send, "field 'mTvTransSend'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransFragment target = this.target;
    // A second unbind throws, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so this binding no longer refers to the fragment.
    this.target = null;

    target.mTvTransQuery = null;
    target.mTvTransPhonetic = null;
    target.mTvTransContent = null;
    target.mTvTransSend = null;
    target.mProgressBar = null;
  }
}
