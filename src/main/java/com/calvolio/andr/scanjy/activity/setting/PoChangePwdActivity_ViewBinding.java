/*
 * Wires the activity's views and clicks. The constructor looks up each required view in source,
 * casts it into the activity's fields, and routes clicks on the two eye icons and the confirm view
 * through debouncing listeners into the activity's onClick. unbind reverses this and may run only
 * once.
 */
package com.calvolio.andr.scanjy.activity.setting;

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

import com.calvolio.andr.scanjy.R;

public class PoChangePwdActivity_ViewBinding implements Unbinder {
    private PoChangePwdActivity activity;

    /**
     * These are held separately so that unbind can detach the click listeners after the activity's
     * fields are nulled.
     */
    private View oldPwdEyeView;
    private View newPwdEyeView;
    private View confirmView;

    @UiThread
    public PoChangePwdActivity_ViewBinding(final PoChangePwdActivity activity, View source) {
        this.activity = activity;

        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mTvOldTips = Utils.findRequiredViewAsType(source, R.id.tv_old_tips, "field 'mTvOldTips'", TextView.class);
        activity.mEdtOldPwd = Utils.findRequiredViewAsType(source, R.id.edt_old_pwd, "field 'mEdtOldPwd'", EditText.class);
        // The description string names both the field and the method, so a failed lookup reports
        // what needed the view.
        oldPwdEyeView = Utils.findRequiredView(source, R.id.img_pwd_old, "field 'mImgPwdOld' and method 'onClick'");
        activity.mImgPwdOld = Utils.castView(oldPwdEyeView, R.id.img_pwd_old, "field 'mImgPwdOld'", ImageView.class);
        // Forwards the clicked view itself, so the activity's switch on getId chooses the branch.
        oldPwdEyeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onClick(clicked);
            }
        });

        activity.mTvNewTips = Utils.findRequiredViewAsType(source, R.id.tv_new_tips, "field 'mTvNewTips'", TextView.class);
        activity.mEdtNewPwd = Utils.findRequiredViewAsType(source, R.id.edt_new_pwd, "field 'mEdtNewPwd'", EditText.class);
        newPwdEyeView = Utils.findRequiredView(source, R.id.img_pwd_new, "field 'mImgPwdNew' and method 'onClick'");
        activity.mImgPwdNew = Utils.castView(newPwdEyeView, R.id.img_pwd_new, "field 'mImgPwdNew'", ImageView.class);
        newPwdEyeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onClick(clicked);
            }
        });

        confirmView = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
        activity.mTvConfirm = Utils.castView(confirmView, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PoChangePwdActivity target = this.activity;
        // A second call finds activity null and throws, so unbind must be called at most once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.activity = null;

        target.mToolbar = null;
        target.mTvOldTips = null;
        target.mEdtOldPwd = null;
        target.mImgPwdOld = null;
        target.mTvNewTips = null;
        target.mEdtNewPwd = null;
        target.mImgPwdNew = null;
        target.mTvConfirm = null;

        // Clearing the listeners stops these views from holding the activity through the anonymous
        // listener classes.
        oldPwdEyeView.setOnClickListener(null);
        oldPwdEyeView = null;
        newPwdEyeView.setOnClickListener(null);
        newPwdEyeView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
