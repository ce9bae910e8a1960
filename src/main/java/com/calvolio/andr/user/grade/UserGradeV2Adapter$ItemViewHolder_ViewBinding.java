/*
 * Binds the item holder's title TextView from an inflated row view and clears that reference again
 * in unbind(), so the field holds a view only between construction and unbind().
 */
package com.calvolio.andr.user.grade;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserGradeV2Adapter$ItemViewHolder_ViewBinding implements Unbinder {
    private UserGradeV2Adapter.ItemViewHolder target;

    @UiThread
    public UserGradeV2Adapter$ItemViewHolder_ViewBinding(UserGradeV2Adapter.ItemViewHolder target, View source) {
        this.target = target;

        // Throws with a message naming the field if the row layout lacks this id or the view found
        // is not a TextView.
        target.mTvClassTitle = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserGradeV2Adapter.ItemViewHolder target = this.target;
        // A second unbind() call throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvClassTitle = null;
    }
}
