/*
 * Connects the nine views of UserSignActivity's layout to its fields and disconnects them again.
 * The constructor finds each id under source and, for typed fields, checks the view's class,
 * failing if a view is missing or has the wrong class. unbind nulls all nine fields and works only
 * once; a second call throws IllegalStateException.
 */
package com.calvolio.andr.user.sign;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.user.R;

public class UserSignActivity_ViewBinding implements Unbinder {
    private UserSignActivity target;

    @UiThread
    public UserSignActivity_ViewBinding(UserSignActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
        // mVLine is a plain View, so only its presence is checked.
        target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
        // The pager must be a WDNoScrollViewPager, because the activity calls setSmoothScroll on
        // it.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
        target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);

        // The privacy views are required here, even though isPrivacyChecked also handles a null
        // checkbox, as after unbind.
        target.mTvPrivatePolicy = Utils.findRequiredViewAsType(source, R.id.tv_private_policy, "field 'mTvPrivatePolicy'", TextView.class);
        target.mCbPrivatePolicy = Utils.findRequiredViewAsType(source, R.id.cb_private_policy, "field 'mCbPrivatePolicy'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSignActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a repeated unbind fails at the check above.
        this.target = null;

        target.mToolbar = null;
        target.mAppbar = null;
        target.mTvTips = null;
        target.mTab = null;
        target.mVLine = null;
        target.mViewPager = null;
        target.mFraContainer = null;
        target.mTvPrivatePolicy = null;
        target.mCbPrivatePolicy = null;
    }
}
