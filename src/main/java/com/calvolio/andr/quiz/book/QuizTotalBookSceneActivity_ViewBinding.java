/*
 * Connects the activity's bound fields and its click handler to the inflated layout. The
 * constructor looks each view up by id, failing when one is missing or has the wrong type, and
 * routes clicks on tv_add to onViewClicked through a debouncing listener. unbind reverses this by
 * clearing the fields and that listener.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.calvolio.andr.quiz.R;

public class QuizTotalBookSceneActivity_ViewBinding implements Unbinder {
    private QuizTotalBookSceneActivity target;

    private View viewTvAdd;

    @UiThread
    public QuizTotalBookSceneActivity_ViewBinding(final QuizTotalBookSceneActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
        // tv_add is looked up once and kept in viewTvAdd so that unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'mTvBtn' and method 'onViewClicked'");
        target.mTvBtn = Utils.castView(view, R.id.tv_add, "field 'mTvBtn'", TextView.class);
        viewTvAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QuizTotalBookSceneActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mAppbar = null;
        target.mTab = null;
        target.mViewpager = null;
        target.mTvBtn = null;

        viewTvAdd.setOnClickListener(null);
        viewTvAdd = null;
    }
}
