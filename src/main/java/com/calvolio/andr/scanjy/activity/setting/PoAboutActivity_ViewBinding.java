/*
 * Connects PoAboutActivity to its layout. The constructor assigns the activity's twelve view
 * fields from views under source, and gives seven of them debounced listeners that forward to the
 * activity's onClick. Those seven are kept in private fields because unbind must take the
 * listeners off again. After unbind nulls target, any later unbind throws, so the binding can be
 * cleared only once. The ids given listeners here are the same seven listed in the activity's
 * @OnClick annotation.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoAboutActivity_ViewBinding implements Unbinder {
    /**
     * Activity that owns the bound fields; null after unbind, which is how a repeated unbind is
     * detected.
     */
    private PoAboutActivity target;

    /**
     * Each of these holds a view that received a listener, so unbind can detach exactly those
     * seven and no others.
     */
    private View tvWhatPopinView;
    private View tvTermsServiceView;
    private View tvSinaWeiboView;
    private View tvFacebookView;
    private View tvTwitterView;
    private View tvPermissionView;
    private View tvThirdSdkView;

    /**
     * Must run on the UI thread, because it reads the view tree and sets listeners; source has to
     * already contain every id used below.
     */
    @UiThread
    public PoAboutActivity_ViewBinding(final PoAboutActivity target,
                                       View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds and casts in one step; a missing id or a view of the wrong
        // type throws, and the message names the field from the description string.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
        // For clickable views the find and the cast are separate steps, so the plain View can be
        // stored for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_what_popin, "field 'mTvWhatPopin' and method 'onClick'");
        target.mTvWhatPopin = Utils.castView(view, R.id.tv_what_popin, "field 'mTvWhatPopin'", TextView.class);
        tvWhatPopinView = view;
        // The anonymous listener captures the final target, so this view keeps the activity
        // reachable until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_terms_service, "field 'mTvTermsService' and method 'onClick'");
        target.mTvTermsService = Utils.castView(view, R.id.tv_terms_service, "field 'mTvTermsService'", TextView.class);
        tvTermsServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // mRelaWechat gets no listener, matching its absence from the activity's @OnClick id list.
        target.mRelaWechat = Utils.findRequiredViewAsType(source, R.id.rela_wechat, "field 'mRelaWechat'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.tv_sinaweibo, "field 'mTvSinaWeibo' and method 'onClick'");
        target.mTvSinaWeibo = Utils.castView(view, R.id.tv_sinaweibo, "field 'mTvSinaWeibo'", TextView.class);
        tvSinaWeiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_facebook, "field 'mTvFacebook' and method 'onClick'");
        target.mTvFacebook = Utils.castView(view, R.id.tv_facebook, "field 'mTvFacebook'", TextView.class);
        tvFacebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_twitter, "field 'mTvTwitter' and method 'onClick'");
        target.mTvTwitter = Utils.castView(view, R.id.tv_twitter, "field 'mTvTwitter'", TextView.class);
        tvTwitterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });

        view = Utils.findRequiredView(source, R.id.tv_permission, "field 'mTvPermission' and method 'onClick'");
        target.mTvPermission = Utils.castView(view, R.id.tv_permission, "field 'mTvPermission'", TextView.class);
        tvPermissionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });

        view = Utils.findRequiredView(source, R.id.tv_third_sdk, "field 'mTvThirdSdk' and method 'onClick'");
        target.mTvThirdSdk = Utils.castView(view, R.id.tv_third_sdk, "field 'mTvThirdSdk'", TextView.class);
        tvThirdSdkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });

        // The divider fields are typed View, so they need no cast.
        target.mVLinePermission = Utils.findRequiredView(source, R.id.v_line_permission, "field 'mVLinePermission'");
        target.mVLineThird = Utils.findRequiredView(source, R.id.v_line_third, "field 'mVLineThird'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PoAboutActivity target = this.target;
        // This check stops a second call before it reaches the view fields, which the first call
        // set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The local copy of target keeps these assignments working after this.target has been
        // nulled above.
        target.mToolbar = null;
        target.mTvVersion = null;
        target.mTvWhatPopin = null;
        target.mTvTermsService = null;
        target.mRelaWechat = null;
        target.mTvSinaWeibo = null;
        target.mTvFacebook = null;
        target.mTvTwitter = null;
        target.mTvPermission = null;
        target.mTvThirdSdk = null;
        target.mVLinePermission = null;
        target.mVLineThird = null;

        // Setting the listener to null lets each view drop its anonymous listener, and with it the
        // reference to the activity; nulling the field then drops this binding's own hold on the
        // view.
        tvWhatPopinView.setOnClickListener(null);
        tvWhatPopinView = null;

        tvTermsServiceView.setOnClickListener(null);
        tvTermsServiceView = null;

        tvSinaWeiboView.setOnClickListener(null);
        tvSinaWeiboView = null;

        tvFacebookView.setOnClickListener(null);
        tvFacebookView = null;

        tvTwitterView.setOnClickListener(null);
        tvTwitterView = null;

        tvPermissionView.setOnClickListener(null);
        tvPermissionView = null;

        tvThirdSdkView.setOnClickListener(null);
        tvThirdSdkView = null;
    }
}
