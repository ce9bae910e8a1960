/*
 * Connects the views of UserRegionCCActivity's layout to its fields and disconnects them again, in
 * the form ButterKnife uses. The constructor looks up each id under source and fails if a view is
 * missing or, for typed fields, of the wrong class. unbind nulls all six fields and works only
 * once; a second call throws IllegalStateException.
 */
package com.calvolio.andr.user.sign;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDLetterSidebar;
import com.calvolio.andr.user.R;

public class UserRegionCCActivity_ViewBinding implements Unbinder {
    private UserRegionCCActivity target;

    @UiThread
    public UserRegionCCActivity_ViewBinding(UserRegionCCActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_region, "field 'mRecyclerView'", RecyclerView.class);
        target.mSlideBar = Utils.findRequiredViewAsType(source, R.id.slide_bar, "field 'mSlideBar'", WDLetterSidebar.class);
        target.mTvOverlay = Utils.findRequiredViewAsType(source, R.id.tv_overlay, "field 'mTvOverlay'", TextView.class);
        target.mEdt = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdt'", EditText.class);
        // These two fields are plain Views, so only their presence is checked and no class.
        target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
        target.mVTop = Utils.findRequiredView(source, R.id.v_top, "field 'mVTop'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UserRegionCCActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind fail at the check above instead
        // of clearing fields again.
        this.target = null;

        target.mRecyclerView = null;
        target.mSlideBar = null;
        target.mTvOverlay = null;
        target.mEdt = null;
        target.mViewLine = null;
        target.mVTop = null;
    }
}
