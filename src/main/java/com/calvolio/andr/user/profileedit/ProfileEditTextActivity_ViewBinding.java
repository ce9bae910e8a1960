/*
 * Connects a ProfileEditTextActivity to the views in its layout. The constructor finds each
 * required view by id in source, casts it, stores it in the activity's fields, and routes taps on
 * the back and submit views to onViewClicked. unbind reverses this by clearing the fields and
 * removing the two listeners.
 */
package com.calvolio.andr.user.profileedit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class ProfileEditTextActivity_ViewBinding implements Unbinder {
  private ProfileEditTextActivity target;

  /**
   * Kept only so unbind can detach the back click listener; nextView serves the same purpose for
   * submit.
   */
  private View imgBackView;

  private View nextView;

  @UiThread
  public ProfileEditTextActivity_ViewBinding(final ProfileEditTextActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener ignores taps that arrive before the main thread has finished
    // handling the previous one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mEdt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'mEdt'", EditText.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num_1, "field 'mTvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileEditTextActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mImgBack = null;
    target.mTvNext = null;
    target.mTvTips = null;
    target.mEdt = null;
    target.mTvNum = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
