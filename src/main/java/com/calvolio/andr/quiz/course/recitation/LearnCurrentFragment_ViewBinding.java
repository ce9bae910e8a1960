/*
 * Binds the recitation fragment's views from its layout into the fragment's fields and sends
 * clicks on the switch area to onViewClicked. unbind() nulls those fields and detaches the
 * listener, and a second call throws.
 */
package com.calvolio.andr.quiz.course.recitation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class LearnCurrentFragment_ViewBinding implements Unbinder {
    private LearnCurrentFragment target;

    /**
     * Kept only so unbind() can remove the click listener from ll_switch.
     */
    private View viewLlSwitch;

    @UiThread
    public LearnCurrentFragment_ViewBinding(final LearnCurrentFragment target, View source) {
        this.target = target;

        View view;
        target.mTvFraction = Utils.findRequiredViewAsType(source, R.id.tv_fraction, "field 'mTvFraction'", TextView.class);
        // ll_switch is both a field and a click source, so it is looked up once and then cast. A
        // missing id or a wrong type fails here, with the quoted description in the error message.
        view = Utils.findRequiredView(source, R.id.ll_switch, "field 'mLLSwitch' and method 'onViewClicked'");
        target.mLLSwitch = Utils.castView(view, R.id.ll_switch, "field 'mLLSwitch'", LinearLayout.class);
        viewLlSwitch = view;
        // The debounced listener drops a quick second tap, which would otherwise restart the clip
        // sequence from the start.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mImgSwitch = Utils.findRequiredViewAsType(source, R.id.img_switch, "field 'mImgSwitch'", ImageView.class);
        target.mTvSeconds = Utils.findRequiredViewAsType(source, R.id.tv_seconds, "field 'mTvSeconds'", TextView.class);
        target.mTvDomesticWords = Utils.findRequiredViewAsType(source, R.id.tv_domestic_words, "field 'mTvDomesticWords'", TextView.class);
        target.mTvCorrectWords = Utils.findRequiredViewAsType(source, R.id.tv_correct_words, "field 'mTvCorrectWords'", TextView.class);
        target.mTvWrongWords = Utils.findRequiredViewAsType(source, R.id.tv_wrong_words, "field 'mTvWrongWords'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LearnCurrentFragment target = this.target;
        // The target is cleared first, so a second unbind() throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvFraction = null;
        target.mLLSwitch = null;
        target.mImgSwitch = null;
        target.mTvSeconds = null;
        target.mTvDomesticWords = null;
        target.mTvCorrectWords = null;
        target.mTvWrongWords = null;
        target.mRecyclerView = null;

        // Detaching the listener frees its captured reference to the fragment.
        viewLlSwitch.setOnClickListener(null);
        viewLlSwitch = null;
    }
}
