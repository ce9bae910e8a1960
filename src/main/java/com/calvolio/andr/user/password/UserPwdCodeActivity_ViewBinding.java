/*
 * Binds UserPwdCodeActivity's views and its submit click handler from a root view, and clears them
 * on unbind. The constructor looks up each required view by id and writes it straight into the
 * activity's fields, so the layout must already be set. unbind nulls the same fields and the click
 * listener, and it may run only once.
 */
package com.calvolio.andr.user.password;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserPwdCodeActivity_ViewBinding implements Unbinder {
    private UserPwdCodeActivity target;
    private View submitView;

    @UiThread
    public UserPwdCodeActivity_ViewBinding(UserPwdCodeActivity userPwdCodeActivity, View view) {
        this.target = userPwdCodeActivity;
        userPwdCodeActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        userPwdCodeActivity.mTvTips1 = Utils.findRequiredViewAsType(view, R.id.tv_tips1, "field 'mTvTips1'", TextView.class);
        userPwdCodeActivity.mTvTips2 = Utils.findRequiredViewAsType(view, R.id.tv_tips2, "field 'mTvTips2'", TextView.class);
        userPwdCodeActivity.mTvCode1 = Utils.findRequiredViewAsType(view, R.id.tv_code_1, "field 'mTvCode1'", TextView.class);
        userPwdCodeActivity.mTvCode2 = Utils.findRequiredViewAsType(view, R.id.tv_code_2, "field 'mTvCode2'", TextView.class);
        userPwdCodeActivity.mTvCode3 = Utils.findRequiredViewAsType(view, R.id.tv_code_3, "field 'mTvCode3'", TextView.class);
        userPwdCodeActivity.mTvCode4 = Utils.findRequiredViewAsType(view, R.id.tv_code_4, "field 'mTvCode4'", TextView.class);
        userPwdCodeActivity.mLlCode = Utils.findRequiredViewAsType(view, R.id.ll_code, "field 'mLlCode'", LinearLayout.class);
        userPwdCodeActivity.mEdt = Utils.findRequiredViewAsType(view, R.id.edt, "field 'mEdt'", EditText.class);
        // One lookup serves both the mTvSubmit field and the click handler, so the description
        // names both for the missing-view error.
        View findRequiredView = Utils.findRequiredView(view, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
        userPwdCodeActivity.mTvSubmit = Utils.castView(findRequiredView, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
        this.submitView = findRequiredView;
        // DebouncingOnClickListener drops clicks arriving right after one it has handled, so a
        // quick double tap opens one puzzle.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                userPwdCodeActivity.onViewClicked(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserPwdCodeActivity userPwdCodeActivity = this.target;
        if (userPwdCodeActivity != null) {
            this.target = null;
            userPwdCodeActivity.mToolbar = null;
            userPwdCodeActivity.mTvTips1 = null;
            userPwdCodeActivity.mTvTips2 = null;
            userPwdCodeActivity.mTvCode1 = null;
            userPwdCodeActivity.mTvCode2 = null;
            userPwdCodeActivity.mTvCode3 = null;
            userPwdCodeActivity.mTvCode4 = null;
            userPwdCodeActivity.mLlCode = null;
            userPwdCodeActivity.mEdt = null;
            userPwdCodeActivity.mTvSubmit = null;
            // The stored view is needed here because mTvSubmit is already null; removing the
            // listener drops its hold on the activity.
            this.submitView.setOnClickListener(null);
            this.submitView = null;
            return;
        }
        // A second unbind finds target null and ends here.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
