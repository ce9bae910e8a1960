/*
 * Looks up the empty-state row's container, message text and button by id in an inflated row and
 * stores them in the given ItemEmptyViewHolder's fields; unbind later clears those fields.
 */
package com.calvolio.andr.corelib.common;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;

public class ListSimpleFooterAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
    private ListSimpleFooterAdapter.ItemEmptyViewHolder target;

    @UiThread
    public ListSimpleFooterAdapter$ItemEmptyViewHolder_ViewBinding(ListSimpleFooterAdapter.ItemEmptyViewHolder target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws when the id is absent from source or the view is not
        // the requested class, so a row layout lacking any of these ids fails here.
        target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mTvEmptyButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'mTvEmptyButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListSimpleFooterAdapter.ItemEmptyViewHolder target = this.target;
        // target is cleared before the fields, so unbind works once and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFraEmptyText = null;
        target.mTvEmpty = null;
        target.mTvEmptyButton = null;
    }
}
