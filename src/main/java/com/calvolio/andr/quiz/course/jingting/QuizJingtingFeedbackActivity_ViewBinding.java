/*
 * Fills the feedback activity's view fields from its layout and routes clicks on four views to the
 * activity's single onClick(View). The constructor looks up each required view by id and casts it
 * to its field type, and it attaches debounced click listeners. unbind() reverses this: it nulls
 * every field and detaches the listeners, and a second call throws. The constructor must finish
 * before unbind() is called, because unbind() uses the stored click views without null checks.
 */
package com.calvolio.andr.quiz.course.jingting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.quiz.R;

/**
 * Keeps the target so that unbind() can clear it, and keeps the four clicked views so their
 * listeners can be removed later.
 */
public class QuizJingtingFeedbackActivity_ViewBinding implements Unbinder {
    private QuizJingtingFeedbackActivity target;

    private View viewTvStudy;
    private View viewTvRecord;
    /**
     * btn_again and btn_submit have no field on the activity, so these two references are the only
     * handles unbind() has for detaching their listeners.
     */
    private View viewBtnAgain;
    private View viewBtnSubmit;

    @UiThread
    public QuizJingtingFeedbackActivity_ViewBinding(final QuizJingtingFeedbackActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description goes into ButterKnife's error message if the id is absent from
        // the layout or the view has a different type, so a layout mismatch fails here rather than
        // later.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", WDCircleImageView.class);
        target.mTvScoreTips = Utils.findRequiredViewAsType(source, R.id.tv_score_tips, "field 'mTvScoreTips'", TextView.class);
        target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
        target.mTvAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'mTvAccuracy'", TextView.class);
        target.mTvAccuracyTips = Utils.findRequiredViewAsType(source, R.id.tv_accuracy_tips, "field 'mTvAccuracyTips'", TextView.class);
        target.mIvAccuracy = Utils.findRequiredViewAsType(source, R.id.iv_accuracy, "field 'mIvAccuracy'", ImageView.class);
        target.mTvFluency = Utils.findRequiredViewAsType(source, R.id.tv_fluency, "field 'mTvFluency'", TextView.class);
        target.mTvFluencyTips = Utils.findRequiredViewAsType(source, R.id.tv_fluency_tips, "field 'mTvFluencyTips'", TextView.class);
        target.mIvFluency = Utils.findRequiredViewAsType(source, R.id.iv_fluency, "field 'mIvFluency'", ImageView.class);
        target.mTvIntegrity = Utils.findRequiredViewAsType(source, R.id.tv_integrity, "field 'mTvIntegrity'", TextView.class);
        target.mTvIntegrityTips = Utils.findRequiredViewAsType(source, R.id.tv_integrity_tips, "field 'mTvIntegrityTips'", TextView.class);
        target.mIvIntegrity = Utils.findRequiredViewAsType(source, R.id.iv_integrity, "field 'mIvIntegrity'", ImageView.class);
        // tv_study is both stored in a field and given a click handler, so it is looked up once
        // and cast separately.
        view = Utils.findRequiredView(source, R.id.tv_study, "field 'mTvStudy' and method 'onClick'");
        target.mTvStudy = Utils.castView(view, R.id.tv_study, "field 'mTvStudy'", TextView.class);
        viewTvStudy = view;
        // DebouncingOnClickListener drops a quick repeated click before it reaches onClick, and
        // every bound view forwards to the same onClick, which has to tell the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_record, "field 'mTvRecord' and method 'onClick'");
        target.mTvRecord = Utils.castView(view, R.id.tv_record, "field 'mTvRecord'", TextView.class);
        viewTvRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These two are plain View fields, so no cast is needed.
        target.mViewBtnStudy = Utils.findRequiredView(source, R.id.view_btn_study, "field 'mViewBtnStudy'");
        target.mViewBtnRecord = Utils.findRequiredView(source, R.id.view_btn_record, "field 'mViewBtnRecord'");
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", WDNoScrollViewPager.class);
        view = Utils.findRequiredView(source, R.id.btn_again, "method 'onClick'");
        viewBtnAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        viewBtnSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QuizJingtingFeedbackActivity target = this.target;
        // Clearing target first makes a repeated unbind() fail with this exception instead of
        // running again on an activity that was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mImgHead = null;
        target.mTvScoreTips = null;
        target.mTvScore = null;
        target.mTvAccuracy = null;
        target.mTvAccuracyTips = null;
        target.mIvAccuracy = null;
        target.mTvFluency = null;
        target.mTvFluencyTips = null;
        target.mIvFluency = null;
        target.mTvIntegrity = null;
        target.mTvIntegrityTips = null;
        target.mIvIntegrity = null;
        target.mTvStudy = null;
        target.mTvRecord = null;
        target.mViewBtnStudy = null;
        target.mViewBtnRecord = null;
        target.mViewPager = null;

        // Removing the listeners drops their references to the activity, which they hold through
        // the captured final target.
        viewTvStudy.setOnClickListener(null);
        viewTvStudy = null;
        viewTvRecord.setOnClickListener(null);
        viewTvRecord = null;
        viewBtnAgain.setOnClickListener(null);
        viewBtnAgain = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
