/*
 * Connects EarthSearchActivity's annotated fields to views found by id in the source view. It also
 * routes clicks on the clear icon, the history-clear text and the cancel text to onViewClicked.
 * The constructor sets every field and listener and keeps the three clickable views so unbind can
 * detach their listeners later. unbind clears all fields and references, and it may only be called
 * once, because a second call throws.
 */
package com.calvolio.andr.scanjy.activity.mainindex;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.scanjy.R;

public class EarthSearchActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and null from then on to mark the binding as released.
     */
    private EarthSearchActivity target;

    /**
     * Held only so unbind can remove the click listener set on it, as are the two fields below.
     */
    private View viewImgClear;
    private View viewCancel;
    private View viewHistoryClear;

    @UiThread
    public EarthSearchActivity_ViewBinding(final EarthSearchActivity target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredViewAsType fails with an exception naming the field when the id is
        // missing or has another type, so a layout mismatch shows up at bind time.
        target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_clear, "field 'mImgClear' and method 'onViewClicked'");
        target.mImgClear = Utils.castView(view, R.id.img_clear, "field 'mImgClear'", ImageView.class);
        viewImgClear = view;
        // DebouncingOnClickListener filters rapid repeat clicks before forwarding them to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_history_clear, "field 'mTvHistoryClear' and method 'onViewClicked'");
        target.mTvHistoryClear = Utils.castView(view, R.id.tv_history_clear, "field 'mTvHistoryClear'", TextView.class);
        viewHistoryClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLayHistoryType = Utils.findRequiredViewAsType(source, R.id.lay_history_type, "field 'mLayHistoryType'", WDFlowLayout.class);
        target.mRelaHistory = Utils.findRequiredViewAsType(source, R.id.rela_history, "field 'mRelaHistory'", RelativeLayout.class);
        target.mRelaTips = Utils.findRequiredViewAsType(source, R.id.rela_tips, "field 'mRelaTips'", RelativeLayout.class);
        target.mRvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'mRvHot'", RecyclerView.class);
        target.mLlHot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'mLlHot'", LinearLayout.class);
        // The cancel text has only a click handler and no field, so it is looked up without a
        // cast.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EarthSearchActivity target = this.target;
        // Guards against a second release. target is cleared before the fields, so a repeated call
        // stops at this check.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEdtSearch = null;
        target.mImgClear = null;
        target.mTab = null;
        target.mViewPager = null;
        target.mTvHistoryClear = null;
        target.mLayHistoryType = null;
        target.mRelaHistory = null;
        target.mRelaTips = null;
        target.mRvHot = null;
        target.mLlHot = null;

        // Detaching the listeners stops these views from holding references back to the activity.
        viewImgClear.setOnClickListener(null);
        viewImgClear = null;
        viewHistoryClear.setOnClickListener(null);
        viewHistoryClear = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
