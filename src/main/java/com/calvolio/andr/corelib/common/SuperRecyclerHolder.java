package com.calvolio.andr.corelib.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * General RecyclerView holder for the list adapters: item views are looked up by id once and
 * cached.
 */
public class SuperRecyclerHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;

    private SuperRecyclerHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.mContext = context;
    }

    public static SuperRecyclerHolder createViewHolder(Context context, View itemView) {
        return new SuperRecyclerHolder(context, itemView);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The item's child view with this id, cast to the caller's type; null when the item has none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(@IdRes int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return (T) view;
    }

    /**
     * Click listener of the whole item.
     */
    public void setOnItemClickListenner(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
