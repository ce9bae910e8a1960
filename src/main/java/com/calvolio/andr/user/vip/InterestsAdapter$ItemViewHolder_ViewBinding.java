/*
 * Wires the item holder's icon and title fields to views found by id in the inflated row, and
 * clears them again on unbind.
 */
package com.calvolio.andr.user.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class InterestsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private InterestsAdapter.ItemViewHolder target;

  @UiThread
  public InterestsAdapter$ItemViewHolder_ViewBinding(InterestsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestsAdapter.ItemViewHolder target = this.target;
    // Setting target to null before clearing the fields makes any later unbind throw here instead
    // of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
  }
}
