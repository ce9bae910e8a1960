/*
 * Base for layout-driven dialogs. onCreateView inflates the subclass layout and hands its
 * WDDialogViewHolder to convertView, and onCreateDialog installs a key listener. onStart applies
 * the window settings: a transparent background, dim 0.5, the chosen size and the outside-touch
 * rule. The setters return this for chaining and work before or after showing: setSize and
 * setOutCancel update a live dialog, and the back-key flag is read at each key press.
 */
package com.calvolio.andr.corelib.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;

/**
 * Base of the layout dialogs: the subclass names its layout in setUpLayoutId and fills it in
 * convertView. The window is transparent so the layout draws its own background.
 */
public abstract class WDBaseDialog extends DialogFragment {
    /**
     * Window size: > 0 in pixels; 0 means full width and wrapped height; negative values are
     * ViewGroup.LayoutParams.MATCH_PARENT / WRAP_CONTENT.
     */
    private int mWidth;
    /**
     * Same encoding as mWidth, except that 0 here means wrapped height.
     */
    private int mHeight;
    /**
     * Defaults to true, so a touch outside the dialog closes it unless turned off.
     */
    private boolean mOutCancel = true;
    private boolean mKeyBackCancel = true;
    private static final float DIM_AMOUNT = 0.5f;

    @LayoutRes
    public abstract int setUpLayoutId();

    public abstract void convertView(WDDialogViewHolder holder, WDBaseDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps DialogFragment's default theme, and only the title bar is dropped.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setUpLayoutId(), container, false);
        convertView(WDDialogViewHolder.create(view), this);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Swallows the back key unless it may close the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK && !mKeyBackCancel;
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so values set before show are applied once the dialog's window
        // exists.
        applyWindow();
    }

    private void applyWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(mOutCancel);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = DIM_AMOUNT;
        // Example: 0 gives MATCH_PARENT, 600 gives 600 px, and -2 (WRAP_CONTENT) is passed as is.
        lp.width = mWidth == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : mWidth;
        lp.height = mHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mHeight;
        window.setAttributes(lp);
    }

    public WDBaseDialog setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        // Before the dialog is added, the values simply wait for onStart.
        if (isAdded()) {
            applyWindow();
        }
        return this;
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public WDBaseDialog setOutCancel(boolean outCancel) {
        mOutCancel = outCancel;
        // There is no dialog before onCreateDialog; the field then carries the value to
        // applyWindow.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(outCancel);
        }
        return this;
    }

    /**
     * Whether the back key closes the dialog.
     */
    public WDBaseDialog setmKeyBackCancel(boolean keyBackCancel) {
        // No dialog call is needed here, because the key listener reads this field on each press.
        mKeyBackCancel = keyBackCancel;
        return this;
    }

    /**
     * Screen size from ScreenUtils, for subclasses that size the dialog in pixels through setSize.
     */
    protected int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    protected int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}
