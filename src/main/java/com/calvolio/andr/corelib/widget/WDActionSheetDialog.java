/*
 * Builds an action sheet entirely in code: builder() creates a vertical layout with a hidden title
 * row, a scrollable column for the items and a cancel row, puts it in a Dialog pinned to the
 * bottom of the screen at full display width, and returns this for chaining. builder() must run
 * before any other method, because every setter, show() and dismiss() uses the title view, item
 * column or dialog that it creates. Each item row and the cancel row dismiss the dialog when
 * tapped.
 */
package com.calvolio.andr.corelib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;

import java.util.List;

/**
 * Bottom action sheet: an optional title, one row per item and a cancel row. Set up with
 * builder(), then the setters, then show(). Item listeners get the row number counted from 1.
 */
public class WDActionSheetDialog {

    public enum SheetItemColor {
        /**
         * Each constant holds a colour string that callers turn into a colour int with
         * Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTvTitle;
    private LinearLayout mLlContent;

    public WDActionSheetDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Converts dp to pixels with the display density and truncates, so 48dp at density 2.75 gives
     * 132 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Shared look for the title, item and cancel rows: 16sp centred text on white, at least 48dp
     * tall.
     */
    private TextView row(CharSequence text, int color) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight(dp(48));
        tv.setPadding(dp(16), dp(8), dp(16), dp(8));
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    public WDActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(8), 0, dp(8), dp(8));

        // The title row stays GONE until setTitle fills it in and makes it visible, so a sheet
        // without a title shows only the items and the cancel row.
        mTvTitle = row("", Color.GRAY);
        mTvTitle.setVisibility(View.GONE);
        root.addView(mTvTitle);

        // Items go in a ScrollView so a long list can scroll while the cancel row stays below it.
        ScrollView scrollView = new ScrollView(mContext);
        mLlContent = new LinearLayout(mContext);
        mLlContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mLlContent);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvCancel = row(mContext.getString(R.string.wd_cancel_dialog), Color.parseColor(SheetItemColor.Blue.getColor()));
        tvCancel.setId(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> mDialog.dismiss());
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelLp.topMargin = dp(8);
        root.addView(tvCancel, cancelLp);

        mDialog = new Dialog(mContext, R.style.WDFullHeightDialog);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.WDActionSheetDialogAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window is made as wide as the display in pixels, so the sheet spans the screen;
            // its height wraps the content.
            lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return this;
    }

    /**
     * @param size  text size in sp
     * @param style Typeface style (Typeface.NORMAL, BOLD...)
     * @param color text colour
     */
    public WDActionSheetDialog setTitle(CharSequence title, float size, int style, int color) {
        mTvTitle.setText(title);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        mTvTitle.setTypeface(Typeface.defaultFromStyle(style));
        mTvTitle.setTextColor(color);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public WDActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public WDActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public WDActionSheetDialog addSheetItem(List<String> items, SheetItemColor color, final OnSheetItemClickListener listener) {
        // A null colour falls back to Blue.
        int textColor = Color.parseColor((color == null ? SheetItemColor.Blue : color).getColor());
        for (int i = 0; i < items.size(); i++) {
            // Numbers continue across calls because they count the rows already in the column: a
            // first call with two items gives 1 and 2, and a second call with one item gives 3.
            final int which = mLlContent.getChildCount() + 1;
            TextView tv = row(items.get(i), textColor);
            // The listener, if any, runs before the dismiss.
            tv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(which);
                }
                mDialog.dismiss();
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One raw pixel, not dp, above each item row.
            lp.topMargin = 1;
            mLlContent.addView(tv, lp);
        }
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
