/*
 * Fills the email fragment's four view fields from the inflated layout and routes clicks on the
 * send-code and submit views to onViewClicked through debouncing listeners. References to those
 * two clickable views are kept so unbind can detach their listeners. Unbind then nulls every field
 * and throws if it is called a second time.
 */
package com.calvolio.andr.user.password;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserPwdForgetEmailFragment_ViewBinding implements Unbinder {
  private UserPwdForgetEmailFragment target;

  private View viewVercode;

  private View viewSubmit;

  @UiThread
  public UserPwdForgetEmailFragment_ViewBinding(final UserPwdForgetEmailFragment target,
      View source) {
    this.target = target;

    View view;
    target.mEdtAcount = Utils.findRequiredViewAsType(source, R.id.edt_acount, "field 'mEdtAcount'", EditText.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
    // Found first as a plain View so the same instance can be cast into the field and also given
    // the click listener; the error text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_vercode, "field 'mTvVercode' and method 'onViewClicked'");
    target.mTvVercode = Utils.castView(view, R.id.tv_vercode, "field 'mTvVercode'", TextView.class);
    viewVercode = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick. Both clickable views
    // route to the same onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPwdForgetEmailFragment target = this.target;
    // Bindings can be cleared once; nulling target first makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtAcount = null;
    target.mEdtPwd = null;
    target.mTvVercode = null;
    target.mTvSubmit = null;

    // Removing the listeners matters because each anonymous listener captures the fragment through
    // target.
    viewVercode.setOnClickListener(null);
    viewVercode = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
