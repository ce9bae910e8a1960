/*
 * Binds the item holder's content text view to tv_content in source and throws if it is missing;
 * unbind clears the field and throws if called a second time.
 */
package com.calvolio.andr.scanjy.activity.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoUpdateAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private PoUpdateAdapter.ItemViewHolder target;

    /**
     * Runs from ItemViewHolder's constructor, so every item row's layout must contain tv_content.
     */
    @UiThread
    public PoUpdateAdapter$ItemViewHolder_ViewBinding(final PoUpdateAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PoUpdateAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvContent = null;
    }
}
