/*
 * Binds the fragment's five view fields from the inflated layout. It routes clicks on the region,
 * code and submit views to onViewClicked through debouncing listeners. The three clickable views
 * are kept in fields so that unbind can detach their listeners.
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

public class UserPwdForgetPhoneFragment_ViewBinding implements Unbinder {
  private UserPwdForgetPhoneFragment target;

  private View viewTvCc;

  private View viewTvSubmit;

  private View viewTvVercode;

  @UiThread
  public UserPwdForgetPhoneFragment_ViewBinding(final UserPwdForgetPhoneFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks the id, and the description string names the
    // field and method used in that error.
    view = Utils.findRequiredView(source, R.id.tv_cc, "field 'mTvCc' and method 'onViewClicked'");
    target.mTvCc = Utils.castView(view, R.id.tv_cc, "field 'mTvCc'", TextView.class);
    viewTvCc = view;
    // DebouncingOnClickListener forwards to doClick, which passes the clicked view so that
    // onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEdtAcount = Utils.findRequiredViewAsType(source, R.id.edt_acount, "field 'mEdtAcount'", EditText.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_vercode, "field 'mTvVercode' and method 'onViewClicked'");
    target.mTvVercode = Utils.castView(view, R.id.tv_vercode, "field 'mTvVercode'", TextView.class);
    viewTvVercode = view;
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
    UserPwdForgetPhoneFragment target = this.target;
    // Clearing the target first makes a second unbind throw instead of acting twice on released
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCc = null;
    target.mEdtAcount = null;
    target.mEdtPwd = null;
    target.mTvVercode = null;
    target.mTvSubmit = null;

    // Removing the listeners drops their references to the fragment, and nulling the view fields
    // lets the views be released.
    viewTvCc.setOnClickListener(null);
    viewTvCc = null;
    viewTvVercode.setOnClickListener(null);
    viewTvVercode = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}
