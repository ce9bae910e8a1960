/*
 * Wires UserRealNameActivity to its layout. The constructor looks up each required view by ID,
 * casts it into the activity's field, and gives seven clickable views a debouncing listener that
 * forwards to onViewClicked. The clickable views are also kept here so that unbind can detach
 * their listeners and null each bound field; a second unbind throws.
 */
package com.calvolio.andr.user.profileedit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

/**
 * ButterKnife view binding for UserRealNameActivity.
 */

public class UserRealNameActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. It becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    private UserRealNameActivity target;

    /**
     * Views that carry click listeners, kept only so unbind can remove those listeners.
     */
    private View imgBackView, tvNextView, tvAdd1View, tvAdd2View, tvAdd3View, tvIdView, tvPassportView;

    /**
     * Must run on the UI thread with a source view that contains every bound ID. A missing or
     * wrongly typed view fails with an error that quotes the given description.
     */
    @UiThread
    public UserRealNameActivity_ViewBinding(UserRealNameActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The description names both the field and the click method, since this view serves both.
        View imgBack = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
        target.mImgBack = Utils.castView(imgBack, R.id.img_back, "field 'mImgBack'", ImageView.class);
        imgBackView = imgBack;
        // DebouncingOnClickListener drops repeat taps that arrive before the first one has been
        // processed, so a rapid double tap runs onViewClicked once.
        imgBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View tvNext = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
        target.mTvNext = Utils.castView(tvNext, R.id.tv_next, "field 'mTvNext'", TextView.class);
        tvNextView = tvNext;
        tvNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handlers are looked up and cast in one step and are not kept for
        // unbind.
        target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdtName'", EditText.class);
        target.mEdtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'mEdtCode'", EditText.class);
        target.mImg1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'mImg1'", ImageView.class);
        View tvAdd1 = Utils.findRequiredView(source, R.id.tv_add_1, "field 'mTvAdd1' and method 'onViewClicked'");
        target.mTvAdd1 = Utils.castView(tvAdd1, R.id.tv_add_1, "field 'mTvAdd1'", TextView.class);
        tvAdd1View = tvAdd1;
        tvAdd1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRelaAdd1 = Utils.findRequiredViewAsType(source, R.id.rela_add_1, "field 'mRelaAdd1'", RelativeLayout.class);
        target.mImg2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'mImg2'", ImageView.class);
        View tvAdd2 = Utils.findRequiredView(source, R.id.tv_add_2, "field 'mTvAdd2' and method 'onViewClicked'");
        target.mTvAdd2 = Utils.castView(tvAdd2, R.id.tv_add_2, "field 'mTvAdd2'", TextView.class);
        tvAdd2View = tvAdd2;
        tvAdd2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRelaAdd2 = Utils.findRequiredViewAsType(source, R.id.rela_add_2, "field 'mRelaAdd2'", RelativeLayout.class);
        target.mImg3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'mImg3'", ImageView.class);
        View tvAdd3 = Utils.findRequiredView(source, R.id.tv_add_3, "field 'mTvAdd3' and method 'onViewClicked'");
        target.mTvAdd3 = Utils.castView(tvAdd3, R.id.tv_add_3, "field 'mTvAdd3'", TextView.class);
        tvAdd3View = tvAdd3;
        tvAdd3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRelaAdd3 = Utils.findRequiredViewAsType(source, R.id.rela_add_3, "field 'mRelaAdd3'", RelativeLayout.class);
        // tv_id and tv_passport switch between the two-photo and one-photo modes in onViewClicked.
        View tvId = Utils.findRequiredView(source, R.id.tv_id, "field 'mTvID' and method 'onViewClicked'");
        target.mTvID = Utils.castView(tvId, R.id.tv_id, "field 'mTvID'", TextView.class);
        tvIdView = tvId;
        tvId.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View tvPassport = Utils.findRequiredView(source, R.id.tv_passport, "field 'mTvPassport' and method 'onViewClicked'");
        target.mTvPassport = Utils.castView(tvPassport, R.id.tv_passport, "field 'mTvPassport'", TextView.class);
        tvPassportView = tvPassport;
        tvPassport.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Nulls the activity's view fields, then detaches each listener, so the views no longer hold
     * references back to the activity.
     */
    @CallSuper
    @Override
    public void unbind() {
        UserRealNameActivity target = this.target;
        // A second call finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mToolbar = null;
        target.mImgBack = null;
        target.mTvNext = null;
        target.mEdtName = null;
        target.mEdtCode = null;
        target.mImg1 = null;
        target.mTvAdd1 = null;
        target.mRelaAdd1 = null;
        target.mImg2 = null;
        target.mTvAdd2 = null;
        target.mRelaAdd2 = null;
        target.mImg3 = null;
        target.mTvAdd3 = null;
        target.mRelaAdd3 = null;
        target.mTvID = null;
        target.mTvPassport = null;

        // Each kept view loses its listener, which reached the activity through target.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        tvAdd1View.setOnClickListener(null);
        tvAdd1View = null;
        tvAdd2View.setOnClickListener(null);
        tvAdd2View = null;
        tvAdd3View.setOnClickListener(null);
        tvAdd3View = null;
        tvIdView.setOnClickListener(null);
        tvIdView = null;
        tvPassportView.setOnClickListener(null);
        tvPassportView = null;
    }
}
