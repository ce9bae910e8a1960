/*
 * Connects UserLoginSelectActivity to its layout. The constructor finds the RecyclerView and both
 * text views by id and stores them in the activity's fields. It also routes clicks on the two text
 * views to the activity's onClick through debouncing listeners. unbind clears those fields and
 * removes the listeners, and it may be called only once.
 */
package com.calvolio.andr.scanjy.activity.accsplash;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

/**
 * View bindings for the login selection page
 */
public class UserLoginSelectActivity_ViewBinding implements Unbinder {
    private UserLoginSelectActivity target;

    /**
     * Both views are kept so unbind can remove the click listeners from the same views it set them
     * on.
     */
    private View skipView;
    private View startView;

    @UiThread
    public UserLoginSelectActivity_ViewBinding(UserLoginSelectActivity target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        // The description string is what the error message uses if the view is missing or has the
        // wrong type.
        View skipView = Utils.findRequiredView(source, R.id.tv_skip, "field 'mTvSkip' and method 'onClick'");
        target.mTvSkip = Utils.castView(skipView, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
        this.skipView = skipView;
        skipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each click is forwarded to the shared onClick, which tells the buttons apart by
                // view id.
                target.onClick(v);
            }
        });
        View startView = Utils.findRequiredView(source, R.id.tv_start, "field 'mTvStart' and method 'onClick'");
        target.mTvStart = Utils.castView(startView, R.id.tv_start, "field 'mTvStart'", TextView.class);
        this.startView = startView;
        startView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserLoginSelectActivity target = this.target;
        // A second call throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mRv = null;
        target.mTvSkip = null;
        target.mTvStart = null;

        // Removing the listeners drops their references to the activity held through target.
        skipView.setOnClickListener(null);
        skipView = null;
        startView.setOnClickListener(null);
        startView = null;
    }
}
