/*
 * Binds QuizSelectGradeFragment's view fields to views found by id in the inflated layout, and
 * clears them again in unbind.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizSelectGradeFragment_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind, which uses it to detect a second call.
	 */
	private QuizSelectGradeFragment target;

	@UiThread
	public QuizSelectGradeFragment_ViewBinding(QuizSelectGradeFragment target, View source) {
		this.target = target;

		// Each lookup is required. A missing id or a wrong view type fails here, naming the field
		// in the message.
		target.mRvClass = Utils.findRequiredViewAsType(source, R.id.rv_grade, "field 'mRvClass'", RecyclerView.class);
		target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
		target.mFlNetErr = Utils.findRequiredViewAsType(source, R.id.fl_net_err, "field 'mFlNetErr'", FrameLayout.class);
		target.mLlNotNetWork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetWork'", LinearLayout.class);
		target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
		target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
		target.mTvTerm11 = Utils.findRequiredViewAsType(source, R.id.tv_term11, "field 'mTvTerm11'", TextView.class);
		target.mTvTerm22 = Utils.findRequiredViewAsType(source, R.id.tv_term22, "field 'mTvTerm22'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		QuizSelectGradeFragment target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling each field releases the fragment's references to the views.
		target.mRvClass = null;
		target.mLlContent = null;
		target.mFlNetErr = null;
		target.mLlNotNetWork = null;
		target.mTvConnect = null;
		target.mTvSubmit = null;
		target.mTvTerm11 = null;
		target.mTvTerm22 = null;
	}
}
