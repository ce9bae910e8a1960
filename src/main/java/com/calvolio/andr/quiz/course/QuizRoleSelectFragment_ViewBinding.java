/*
 * Binds the role picker fragment's four view fields and routes clicks on the top line and the
 * confirm button to its onViewClicked. unbind clears those fields and removes both click
 * listeners. Calling unbind twice throws.
 */
package com.calvolio.andr.quiz.course;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizRoleSelectFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is what makes a repeated unbind fail.
     */
    private QuizRoleSelectFragment target;

    /**
     * Kept, like tvConfirmView, only so unbind can detach the listener.
     */
    private View vLineTopView;

    private View tvConfirmView;

    @UiThread
    public QuizRoleSelectFragment_ViewBinding(final QuizRoleSelectFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.v_line_top, "field 'mVLineTop' and method 'onViewClicked'");
        // mVLineTop is declared as a plain View, so no cast check is needed.
        target.mVLineTop = view;
        vLineTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        tvConfirmView = view;
        // Clicks pass through the shared debouncing listener, so rapid repeats may not reach
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list view gets no click binding here. Its rows set their own click listeners in the
        // adapter.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuizRoleSelectFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVLineTop = null;
        target.mTvTitle = null;
        target.mTvConfirm = null;
        target.mRecyclerView = null;

        // Detaching listeners after the fields are nulled still works because these private
        // references hold the views.
        vLineTopView.setOnClickListener(null);
        vLineTopView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
    }
}
