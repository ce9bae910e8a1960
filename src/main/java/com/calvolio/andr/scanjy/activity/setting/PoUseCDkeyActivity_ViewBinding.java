/*
 * Connects PoUseCDkeyActivity's annotated fields to views found under the given root view and
 * forwards convert-button taps to the activity's onClick. Each lookup throws if its view id is
 * missing, so the layout must already be set when the constructor runs. unbind clears the fields
 * and the click listener and may run only once.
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

public class PoUseCDkeyActivity_ViewBinding implements Unbinder {
    private PoUseCDkeyActivity target;

    /**
     * Kept so unbind can remove the click listener installed on the convert button.
     */
    private View convertView;

    @UiThread
    public PoUseCDkeyActivity_ViewBinding(final PoUseCDkeyActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEtCdkey = Utils.findRequiredViewAsType(source, R.id.et_cdkey, "field 'mEtCdkey'", EditText.class);
        // One lookup serves both the field and the click binding, so the description names both.
        view = Utils.findRequiredView(source, R.id.tv_convert, "field 'mTvConvert' and method 'onClick'");
        target.mTvConvert = Utils.castView(view, R.id.tv_convert, "field 'mTvConvert'", TextView.class);
        convertView = view;
        // Uses a debouncing listener so that rapid repeated taps do not each call onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PoUseCDkeyActivity target = this.target;
        // A second unbind throws here instead of running on fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mEtCdkey = null;
        target.mTvConvert = null;

        // Clearing the listener drops the view's reference to this binding and its target.
        convertView.setOnClickListener(null);
        convertView = null;
    }
}
