/*
 * Binds the activity's toolbar, password field, the clear and show/hide icons, and the submit view
 * from its content view. Clicks on the last three are routed to onViewClicked through debouncing
 * listeners. Those three views are also kept in fields so that unbind can detach their listeners.
 */
package com.calvolio.andr.user.password;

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

public class UserPwdNewActivity_ViewBinding implements Unbinder {
  private UserPwdNewActivity target;

  private View viewImgClear;

  private View viewImgCheck;

  private View viewTvSubmit;

  @UiThread
  public UserPwdNewActivity_ViewBinding(final UserPwdNewActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar and password field are only looked up and cast, because the activity handles no
    // clicks on them here.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'mImgClear' and method 'onViewClicked'");
    target.mImgClear = Utils.castView(view, R.id.img_clear, "field 'mImgClear'", ImageView.class);
    viewImgClear = view;
    // Each doClick passes the clicked view on, so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_check, "field 'mImgCheck' and method 'onViewClicked'");
    target.mImgCheck = Utils.castView(view, R.id.img_check, "field 'mImgCheck'", ImageView.class);
    viewImgCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    viewTvSubmit = view;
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
    UserPwdNewActivity target = this.target;
    // Clearing the target first makes a second unbind throw rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEdtPwd = null;
    target.mImgClear = null;
    target.mImgCheck = null;
    target.mTvSubmit = null;

    // Removing the listeners drops their references to the activity, so it can be released after
    // unbinding.
    viewImgClear.setOnClickListener(null);
    viewImgClear = null;
    viewImgCheck.setOnClickListener(null);
    viewImgCheck = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}
