/*
 * Provides an AppCompat edit text whose onCreateInputConnection returns null, so an input method
 * gets no connection through which to edit its text. The constructors chain down to the platform
 * edit-text style.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

public class WDCompatEditText extends AppCompatEditText {

    public WDCompatEditText(Context context) {
        this(context, null);
    }

    public WDCompatEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public WDCompatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return null;
    }
}
