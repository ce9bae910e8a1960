/*
 * Connects a QuizPostQuizV2Activity to its inflated layout. The constructor finds each view by id
 * in source, stores it in the matching field, and wires tv_btn, tv_cancel and view_bg to
 * onViewClicked through DebouncingOnClickListener. unbind undoes this by nulling the fields and
 * clearing the click listeners; it may run only once, because a second call finds target null and
 * throws.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizPostQuizV2Activity_ViewBinding implements Unbinder {
    private QuizPostQuizV2Activity target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View view1;
    private View view2;
    private View view3;

    @UiThread
    public QuizPostQuizV2Activity_ViewBinding(QuizPostQuizV2Activity target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups fail, using the quoted description, when an id is missing or
        // the view has the wrong type.
        target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
        target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
        // tv_btn is looked up once and serves both as the mTvBtn field and as a click source.
        view = Utils.findRequiredView(source, R.id.tv_btn, "field 'mTvBtn' and method 'onViewClicked'");
        target.mTvBtn = Utils.castView(view, R.id.tv_btn, "field 'mTvBtn'", TextView.class);
        view1 = view;
        // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLine = Utils.findRequiredView(source, R.id.v_line, "field 'mLine'");
        target.mTvScanTitle = Utils.findRequiredViewAsType(source, R.id.tv_scan_title, "field 'mTvScanTitle'", TextView.class);
        target.mTvScanContent = Utils.findRequiredViewAsType(source, R.id.tv_scan_content, "field 'mTvScanContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_bg, "method 'onViewClicked'");
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QuizPostQuizV2Activity target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtInput = null;
        target.mTvNum = null;
        target.mTvBtn = null;
        target.mRecyclerView = null;
        target.mLine = null;
        target.mTvScanTitle = null;
        target.mTvScanContent = null;

        // Clearing the listeners stops these views from holding a reference to the activity.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
    }
}
