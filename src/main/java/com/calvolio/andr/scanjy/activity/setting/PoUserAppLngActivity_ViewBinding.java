/*
 * Assigns PoUserAppLngActivity's toolbar and RecyclerView fields from the given root view,
 * throwing if either view id is missing, and clears them on unbind. No click handlers are bound
 * here, because item taps reach the activity through the adapter's listener.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoUserAppLngActivity_ViewBinding implements Unbinder {
    private PoUserAppLngActivity target;

    @UiThread
    public PoUserAppLngActivity_ViewBinding(PoUserAppLngActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PoUserAppLngActivity target = this.target;
        // Unbinding twice throws instead of clearing an already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
    }
}
