/*
 * Connects the activity's annotated fields to views found under the given root view, and routes
 * clicks on three views to onViewClicked through debouncing listeners. The constructor must run
 * before any bound field is read. unbind reverses the work by clearing the fields and listeners,
 * and it can be called only once.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoLogOffActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind checks it to detect a second call.
     */
    private PoLogOffActivity target;
    /**
     * Together with the two fields below, held only so unbind can remove their click listeners.
     */
    private View pwdForgotView;
    private View logoffConfirmView;
    private View logoffView;

    @UiThread
    public PoLogOffActivity_ViewBinding(PoLogOffActivity target, View view) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRelaKnow = Utils.findRequiredViewAsType(view, R.id.rela_know, "field 'mRelaKnow'", RelativeLayout.class);
        target.mEdtPwd = Utils.findRequiredViewAsType(view, R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
        // This view is both a field and a click target, so it is found once, cast for the field
        // and kept for unbind.
        View view2 = Utils.findRequiredView(view, R.id.tv_pwd_forgot, "field 'mTvPwdForgot' and method 'onViewClicked'");
        target.mTvPwdForgot = Utils.castView(view2, R.id.tv_pwd_forgot, "field 'mTvPwdForgot'", TextView.class);
        pwdForgotView = view2;
        // The library's debouncing listener drops rapid repeat clicks before they reach
        // onViewClicked.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.tv_logoff_confirm, "field 'mTvLogoffConfirm' and method 'onViewClicked'");
        target.mTvLogoffConfirm = Utils.castView(view2, R.id.tv_logoff_confirm, "field 'mTvLogoffConfirm'", TextView.class);
        logoffConfirmView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mRelaPwd = Utils.findRequiredViewAsType(view, R.id.rela_pwd, "field 'mRelaPwd'", RelativeLayout.class);
        target.mTvSuccTip11 = Utils.findRequiredViewAsType(view, R.id.tv_succ_tip_11, "field 'mTvSuccTip11'", TextView.class);
        target.mTvSuccTime = Utils.findRequiredViewAsType(view, R.id.tv_succ_time, "field 'mTvSuccTime'", TextView.class);
        target.mRelaSucc = Utils.findRequiredViewAsType(view, R.id.rela_succ, "field 'mRelaSucc'", RelativeLayout.class);
        // tv_logoff has no field, only a click binding, so its reference is kept just in
        // logoffView.
        view2 = Utils.findRequiredView(view, R.id.tv_logoff, "method 'onViewClicked'");
        logoffView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target null and throws IllegalStateException instead of clearing
        // again.
        PoLogOffActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mToolbar = null;
            target.mRelaKnow = null;
            target.mEdtPwd = null;
            target.mTvPwdForgot = null;
            target.mTvLogoffConfirm = null;
            target.mRelaPwd = null;
            target.mTvSuccTip11 = null;
            target.mTvSuccTime = null;
            target.mRelaSucc = null;
            // Removing the listeners drops their hold on the target activity, and nulling the view
            // references lets the views be released.
            pwdForgotView.setOnClickListener((View.OnClickListener) null);
            pwdForgotView = null;
            logoffConfirmView.setOnClickListener((View.OnClickListener) null);
            logoffConfirmView = null;
            logoffView.setOnClickListener((View.OnClickListener) null);
            logoffView = null;
        }
    }
}
