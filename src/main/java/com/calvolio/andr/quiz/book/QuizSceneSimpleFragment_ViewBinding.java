/*
 * Binds the fragment's mRv to the RecyclerView with id rv in the given view, and unbind clears
 * that field; findRequiredViewAsType fails when that view is absent or of another type. Unbinding
 * a second time throws IllegalStateException because target is already null.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizSceneSimpleFragment_ViewBinding implements Unbinder {
    private QuizSceneSimpleFragment target;

    @UiThread
    public QuizSceneSimpleFragment_ViewBinding(QuizSceneSimpleFragment target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuizSceneSimpleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
    }
}
