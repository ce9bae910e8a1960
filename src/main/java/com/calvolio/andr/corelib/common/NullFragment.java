/*
 * Placeholder page whose optional tip lives in its arguments bundle. newInstance stores the tip,
 * and onCreateView builds a bare FrameLayout in code, adding a centred TextView only when the tip
 * is non-empty. Because the tip travels in the arguments rather than a field, it survives when the
 * system recreates the fragment.
 */
package com.calvolio.andr.corelib.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Empty page for pager positions that have no real page; it shows the given tip, if any.
 */
public class NullFragment extends Fragment {
    /**
     * Bundle key shared by newInstance and onCreateView.
     */
    private static final String ARG_TIP = "tip";

    public static NullFragment newInstance(String tip) {
        NullFragment fragment = new NullFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TIP, tip);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        // A fragment built without newInstance has no arguments, so it shows an empty frame.
        String tip = getArguments() == null ? null : getArguments().getString(ARG_TIP);
        if (!TextUtils.isEmpty(tip)) {
            TextView tvTip = new TextView(inflater.getContext());
            tvTip.setText(tip);
            layout.addView(tvTip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return layout;
    }
}
