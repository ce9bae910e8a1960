/*
 * Binds the six views of one login-guide list item into the fields of
 * UserLoginGuideAdapter.ItemViewHolder, and releases them again. The constructor looks up each
 * view by id inside the item's root view and assigns it. unbind may run only once afterwards,
 * because it nulls those fields and the stored holder.
 */
package com.calvolio.andr.user.accselect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

/**
 * View binding for UserLoginGuideAdapter's ViewHolder
 */
public class UserLoginGuideAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private UserLoginGuideAdapter.ItemViewHolder target;

    @UiThread
    public UserLoginGuideAdapter$ItemViewHolder_ViewBinding(UserLoginGuideAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error message.
        target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
        target.mImgTitle1 = Utils.findRequiredViewAsType(source, R.id.img_title_1, "field 'mImgTitle1'", ImageView.class);
        target.mTvText2 = Utils.findRequiredViewAsType(source, R.id.tv_text_2, "field 'mTvText2'", TextView.class);
        target.mVIndicator1 = Utils.findRequiredView(source, R.id.v_indicator1, "field 'mVIndicator1'");
        target.mVIndicator2 = Utils.findRequiredView(source, R.id.v_indicator2, "field 'mVIndicator2'");
        target.mVIndicator3 = Utils.findRequiredView(source, R.id.v_indicator3, "field 'mVIndicator3'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UserLoginGuideAdapter.ItemViewHolder target = this.target;
        // A second call fails here because the first call cleared target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImgBg = null;
        target.mImgTitle1 = null;
        target.mTvText2 = null;
        target.mVIndicator1 = null;
        target.mVIndicator2 = null;
        target.mVIndicator3 = null;

        this.target = null;
    }
}
