/*
 * A FrameLayout that measures itself with the width spec in both dimensions, so an exact width W
 * yields a W by W layout.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Square layout: the height is measured with the width spec.
 */
public class RectLayout extends FrameLayout {

    public RectLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is dropped, so the parent's height limit is ignored and
        // children are measured against the width-derived spec.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public RectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RectLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
