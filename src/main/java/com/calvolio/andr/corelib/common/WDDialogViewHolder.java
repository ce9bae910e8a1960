/*
 * Wraps a dialog's root view and caches its children by id, so repeated lookups skip findViewById;
 * each setter fetches a child through getView and changes one property.
 */
package com.calvolio.andr.corelib.common;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

/**
 * DialogViewHolder
 */
public class WDDialogViewHolder
{
    private View convertView;
    private SparseArray<View> views;

    private WDDialogViewHolder(View convertView)
    {
        this.convertView = convertView;
        views = new SparseArray<>();
    }

    public static WDDialogViewHolder create(View convertView)
    {
        return new WDDialogViewHolder(convertView);
    }

    /**
     * Searches the root only on a cache miss. The cast is unchecked, so asking for the wrong type
     * fails with ClassCastException at the caller's assignment. An id that is not found stores
     * null, so it is searched again next time.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId)
    {
        View view = views.get(viewId);
        if (view == null)
        {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setBackgroundColor(int viewId, int color)
    {
        View view = getView(viewId);
        view.setBackgroundColor(color);
    }

    public void setBackgroundResource(int viewId, int resId)
    {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener onClickListener)
    {
        View view = getView(viewId);
        view.setOnClickListener(onClickListener);
    }

    /**
     * The id must name a TextView; the same holds for setTextColor.
     */
    public void setText(int viewId, String text)
    {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setTextColor(int viewId, int textColor)
    {
        TextView textView = getView(viewId);
        textView.setTextColor(textColor);
    }

}
