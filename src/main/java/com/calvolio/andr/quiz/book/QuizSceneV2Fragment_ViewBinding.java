/*
 * Connects six view fields of a QuizSceneV2Fragment to views in the given layout and routes clicks
 * on ll_open_vip through a debouncing listener to the fragment's onClick. The clickable view is
 * kept in viewOpenVip so unbind can detach its listener after clearing the fields. target is
 * nulled before anything else, so a second unbind throws IllegalStateException.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizSceneV2Fragment_ViewBinding implements Unbinder {
    private QuizSceneV2Fragment target;

    private View viewOpenVip;

    @UiThread
    public QuizSceneV2Fragment_ViewBinding(final QuizSceneV2Fragment target, View source) {
        this.target = target;

        target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        // A single lookup serves both the field and the click handler, and castView then checks
        // that it is a LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_open_vip, "field 'mLLOpenVip' and method 'onClick'");
        target.mLLOpenVip = Utils.castView(view, R.id.ll_open_vip, "field 'mLLOpenVip'", LinearLayout.class);
        viewOpenVip = view;
        // ButterKnife's debouncing listener drops a click that arrives in the same frame as an
        // earlier one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvOpenVip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip, "field 'mTvOpenVip'", TextView.class);
        target.mTvRenewVip = Utils.findRequiredViewAsType(source, R.id.tv_renew_vip, "field 'mTvRenewVip'", TextView.class);
        target.mTvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'mTvVipTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuizSceneV2Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDes = null;
        target.mRecyclerView = null;
        target.mLLOpenVip = null;
        target.mTvOpenVip = null;
        target.mTvRenewVip = null;
        target.mTvVipTime = null;

        // The anonymous listener holds the fragment, so removing it stops the view from keeping
        // the fragment alive.
        viewOpenVip.setOnClickListener(null);
        viewOpenVip = null;
    }
}
