/*
 * Finds the activity's five views by id and assigns them to its fields; unbind clears them all and
 * may run only once.
 */
package com.calvolio.andr.user.profilecurrentcity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserChooseCountryActivity_ViewBinding implements Unbinder {
    private UserChooseCountryActivity target;

    @UiThread
    public UserChooseCountryActivity_ViewBinding(UserChooseCountryActivity target, View source) {
        this.target = target;

        // The divider line is looked up as a plain View, since initView only sets its background.
        target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
        target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", EditText.class);
        target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
        target.mRlclick = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'mRlclick'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserChooseCountryActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewLine = null;
        target.mContainer = null;
        target.mEdtSearch = null;
        target.mImgSearch = null;
        target.mRlclick = null;
    }
}
