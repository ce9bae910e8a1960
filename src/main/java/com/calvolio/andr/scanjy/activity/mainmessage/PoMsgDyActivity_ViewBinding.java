package com.calvolio.andr.scanjy.activity.mainmessage;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

/**
 * Fills PoMsgDyActivity's toolbar and container fields from the inflated view tree, and clears
 * them again in unbind.
 */
public class PoMsgDyActivity_ViewBinding implements Unbinder {
  private PoMsgDyActivity target;

  @UiThread
  public PoMsgDyActivity_ViewBinding(PoMsgDyActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or has another type; the quoted field name appears in that
    // error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoMsgDyActivity target = this.target;
    // A second unbind fails at once, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a repeat call reaches the check above.
    this.target = null;

    target.mToolbar = null;
    target.mFraContainer = null;
  }
}
