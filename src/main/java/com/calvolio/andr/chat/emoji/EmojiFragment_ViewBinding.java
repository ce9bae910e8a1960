/*
 * Wires EmojiFragment's RecyclerView and delete button from an inflated view and clears them
 * again. The constructor looks up each required view by id and casts it to its field type; unbind
 * nulls both fields and can run only once, because a second call throws IllegalStateException.
 */
package com.calvolio.andr.chat.emoji;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.chat.R;

public class EmojiFragment_ViewBinding implements Unbinder {
  private EmojiFragment target;

  @UiThread
  public EmojiFragment_ViewBinding(EmojiFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mImgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'mImgDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmojiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mImgDelete = null;
  }
}
