package com.calvolio.andr.corelib.common;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet that opens at its full content height and goes straight from there to hidden,
 * never stopping half-open.
 */
public class FixHeightBottomSheetDialog extends BottomSheetDialog {

    public FixHeightBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BottomSheetBehavior<?> behavior = getBehavior();
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
