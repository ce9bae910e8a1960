/*
 * Binds UserLoginPhoneCodeFragment's five view fields from the inflated layout and sends clicks on
 * the country-code, send-code and submit views to its onViewClicked. Each clickable view is also
 * kept in a field of its own so that unbind can detach its listener and clear every reference.
 */
package com.calvolio.andr.user.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserLoginPhoneCodeFragment_ViewBinding implements Unbinder {
  private UserLoginPhoneCodeFragment target;

  private View viewTvCc;

  private View viewTvVercode;

  private View viewTvSubmit;

  @UiThread
  public UserLoginPhoneCodeFragment_ViewBinding(final UserLoginPhoneCodeFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in its message, if the id is missing,
    // so the layout must contain every bound id.
    view = Utils.findRequiredView(source, R.id.tv_cc, "field 'mTvCc' and method 'onViewClicked'");
    target.mTvCc = Utils.castView(view, R.id.tv_cc, "field 'mTvCc'", TextView.class);
    viewTvCc = view;
    // DebouncingOnClickListener drops a click that comes right after another one, in addition to
    // the fragment's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mEdtAcount = Utils.findRequiredViewAsType(source, R.id.edt_acount, "field 'mEdtAcount'", EditText.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_vercode, "field 'mTvVercode' and method 'onViewClicked'");
    target.mTvVercode = Utils.castView(view, R.id.tv_vercode, "field 'mTvVercode'", TextView.class);
    viewTvVercode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    viewTvSubmit = view;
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
    UserLoginPhoneCodeFragment target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCc = null;
    target.mEdtAcount = null;
    target.mEdtPwd = null;
    target.mTvVercode = null;
    target.mTvSubmit = null;

    // Removing the listeners stops the views from holding the fragment through these anonymous
    // listeners.
    viewTvCc.setOnClickListener(null);
    viewTvCc = null;
    viewTvVercode.setOnClickListener(null);
    viewTvVercode = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}
