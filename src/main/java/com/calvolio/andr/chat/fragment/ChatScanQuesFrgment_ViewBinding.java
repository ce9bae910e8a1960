/*
 * Binds ChatScanQuesFrgment's four views from an inflated layout and releases them. The
 * constructor finds the top line as a plain View and the three text fields as TextView by id;
 * unbind nulls all four and throws IllegalStateException if called again after target was cleared.
 */
package com.calvolio.andr.chat.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.chat.R;

public class ChatScanQuesFrgment_ViewBinding implements Unbinder {
  private ChatScanQuesFrgment target;

  @UiThread
  public ChatScanQuesFrgment_ViewBinding(ChatScanQuesFrgment target, View source) {
    this.target = target;

    // mVLineTop is typed View, so it is only looked up and not cast.
    target.mVLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'mVLineTop'");
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvScanContent = Utils.findRequiredViewAsType(source, R.id.tv_scan_content, "field 'mTvScanContent'", TextView.class);
    target.mTvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'mTvFrom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatScanQuesFrgment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the null check instead of
    // clearing an already released fragment again.
    this.target = null;

    target.mVLineTop = null;
    target.mTvContent = null;
    target.mTvScanContent = null;
    target.mTvFrom = null;
  }
}
