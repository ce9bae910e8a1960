/*
 * Finds the fragment's four views by id and assigns them to its fields, and routes clicks on the
 * failure text to the fragment's onClick. unbind reverses this: it clears the fields and the click
 * listener, and may run only once per binding.
 */
package com.calvolio.andr.user.profilecurrentcity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDLetterSidebar;
import com.calvolio.andr.user.R;

public class CurrentCityFragment_ViewBinding implements Unbinder {
    private CurrentCityFragment target;

    /**
     * Kept so that unbind can detach the click listener after the fragment's field is cleared.
     */
    private View loadFailView;

    @UiThread
    public CurrentCityFragment_ViewBinding(final CurrentCityFragment target, View source) {
        this.target = target;

        View view;
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        target.mSlideBar = Utils.findRequiredViewAsType(source, R.id.slide_bar, "field 'mSlideBar'", WDLetterSidebar.class);
        target.mTvOverlay = Utils.findRequiredViewAsType(source, R.id.tv_overlay, "field 'mTvOverlay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_load_fail, "field 'mTvLoadFail' and method 'onClick'");
        target.mTvLoadFail = Utils.castView(view, R.id.tv_load_fail, "field 'mTvLoadFail'", TextView.class);
        loadFailView = view;
        // A debouncing listener, so rapid repeated taps don't fire several reload requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CurrentCityFragment target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
        target.mSlideBar = null;
        target.mTvOverlay = null;
        target.mTvLoadFail = null;

        loadFailView.setOnClickListener(null);
        loadFailView = null;
    }
}
