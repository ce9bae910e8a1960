/*
 * Binds eight view fields of the scene talk activity and routes clicks on one more view,
 * tv_btm_change, to its onViewClicked. That clickable view has no field in the activity, so its
 * only reference is kept here for unbind. unbind nulls the eight fields, removes the listener and
 * throws if called twice.
 */
package com.calvolio.andr.quiz.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizSceneTalkActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value marks the bindings as already released.
     */
    private QuizSceneTalkActivity target;

    /**
     * The only reference to the tv_btm_change view, needed to detach its listener.
     */
    private View tvBtmChangeView;

    @UiThread
    public QuizSceneTalkActivity_ViewBinding(final QuizSceneTalkActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view is not of the
        // requested class.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mProBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProBar'", ProgressBar.class);
        target.mLLNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLLNotNetwork'", LinearLayout.class);
        target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
        // tv_connect is bound as a field only here; this binding routes no clicks from it.
        target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
        target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
        // The quoted text appears only in the error message if the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_btm_change, "method 'onViewClicked'");
        tvBtmChangeView = view;
        // The click goes through the debouncing listener to onViewClicked, which must identify the
        // view by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QuizSceneTalkActivity target = this.target;
        // Checked before any field is touched, so a second unbind fails without side effects.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mImgCover = null;
        target.mRv = null;
        target.mProBar = null;
        target.mLLNotNetwork = null;
        target.mFraTips = null;
        target.mTvConnect = null;
        target.mFraContainer = null;

        // The listener is removed before the reference is dropped, so the view stops calling into
        // the released activity.
        tvBtmChangeView.setOnClickListener(null);
        tvBtmChangeView = null;
    }
}
