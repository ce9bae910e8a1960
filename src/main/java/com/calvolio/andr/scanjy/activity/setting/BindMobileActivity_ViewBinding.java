/*
 * Binds BindMobileActivity's view fields to views found under a root view, and sends clicks on the
 * verification-code, city-code and confirm text views to the activity's onClick. The constructor
 * does all lookups and listener wiring at once, so it must run after the layout is inflated.
 * unbind reverses both steps and may run only once.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class BindMobileActivity_ViewBinding implements Unbinder {
    /**
     * Activity being filled in; unbind sets it to null, and that null also marks the binding as
     * already cleared.
     */
    private BindMobileActivity target;

    /**
     * These three views are kept only so that unbind can detach the click listeners it attached.
     */
    private View tvVerView;
    private View tvCityCodeView;
    private View tvConfirmView;

    @UiThread
    public BindMobileActivity_ViewBinding(final BindMobileActivity target,
                                          View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTextPhoneNumber2 = Utils.findRequiredViewAsType(source, R.id.edt_phone_number2, "field 'mTextPhoneNumber2'", EditText.class);

        target.mEdtVer = Utils.findRequiredViewAsType(source, R.id.edt_ver, "field 'mEdtVer'", EditText.class);
        // One lookup serves both the field and the listener, so the cast field and the view given
        // the listener are the same instance; a missing id makes the lookup throw with this
        // description.
        view = Utils.findRequiredView(source, R.id.tv_ver, "field 'mTvVer' and method 'onClick'");
        target.mTvVer = Utils.castView(view, R.id.tv_ver, "field 'mTvVer'", TextView.class);
        tvVerView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before doClick forwards the tapped
        // view to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_city_code, "field 'mTvCityCode' and method 'onClick'");
        target.mTvCityCode = Utils.castView(view, R.id.tv_city_code, "field 'mTvCityCode'", TextView.class);
        tvCityCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindMobileActivity target = this.target;
        // A second call fails here rather than reaching the stored views after they have been set
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTextPhoneNumber2 = null;

        target.mEdtVer = null;
        target.mTvVer = null;
        target.mTvCityCode = null;
        target.mTvConfirm = null;

        // The anonymous listeners captured the activity as final target, so removing them stops
        // these views from keeping it reachable.
        tvVerView.setOnClickListener(null);
        tvVerView = null;

        tvCityCodeView.setOnClickListener(null);
        tvCityCodeView = null;

        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;

    }
}
