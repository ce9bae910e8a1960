/*
 * Binds PoUpdateActivity's seven view fields to views found by id in source and sends clicks on
 * the confirm and retry texts to the activity's onClick; unbind clears those fields and listeners
 * again. The layout must already be inflated, which the activity ensures by binding after
 * setContentView.
 */
package com.calvolio.andr.scanjy.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoUpdateActivity_ViewBinding implements Unbinder {
    private PoUpdateActivity target;

    private View mTvIKnowView;
    private View mTvLoadFailView;

    @UiThread
    public PoUpdateActivity_ViewBinding(final PoUpdateActivity target, View source) {
        this.target = target;

        target.mImgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mImgLogo'", ImageView.class);
        target.mTvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'mTvNew'", TextView.class);
        target.mTvNewVer = Utils.findRequiredViewAsType(source, R.id.tv_new_ver, "field 'mTvNewVer'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.tv_i_know, "field 'mTvIKnow' and method 'onClick'");
        target.mTvIKnow = Utils.castView(view, R.id.tv_i_know, "field 'mTvIKnow'", TextView.class);
        mTvIKnowView = view;
        // The debouncing listener filters rapid repeated clicks before onClick runs, on top of the
        // activity's own double-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        view = Utils.findRequiredView(source, R.id.tv_load_fail, "field 'mTvLoadFail' and method 'onClick'");
        target.mTvLoadFail = Utils.castView(view, R.id.tv_load_fail, "field 'mTvLoadFail'", TextView.class);
        mTvLoadFailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PoUpdateActivity target = this.target;
        // A second unbind throws; clearing the listeners stops the two views from holding on to
        // the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgLogo = null;
        target.mTvNew = null;
        target.mTvNewVer = null;
        target.mRecyclerView = null;
        target.mTvIKnow = null;
        target.mTvLoadFail = null;
        target.mProgressBar = null;

        mTvIKnowView.setOnClickListener(null);
        mTvIKnowView = null;
        mTvLoadFailView.setOnClickListener(null);
        mTvLoadFailView = null;
    }
}
