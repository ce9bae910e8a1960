/*
 * Arranges children in rows, left to right, wrapping when the next child would pass the right
 * padding. onMeasure and onLayout run the same row-breaking walk, one to size the view and one to
 * place the children, so the two must stay in step. The tag helpers rebuild the children from a
 * list; every tag starts with the default background and colour, and in tappable mode a tap gives
 * the tapped tag the focus look and all other TextView children the default look before the
 * listener gets its index.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.entity.bean.WDIdentify;

import java.util.List;

/**
 * Lays its children out left to right and starts a new row when the next one does not fit. Filled
 * with text tags from setListIdentify (display only) or setLists (tappable: the tapped tag takes
 * the focus look and its index goes to the listener).
 */
public class WDFlowLayout extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    /**
     * The style setters do not restyle existing tags; the new values apply to tags added later and
     * to tags restyled by a tap.
     */
    private int backgroundDefalut = R.drawable.wd_shape_gray_4r;
    private int backgroundFocus = R.drawable.wd_shape_gray_4r;
    private int textDefaultColor = ContextCompat.getColor(getContext(), R.color.clr_text_h1);
    private int textFocusColor = ContextCompat.getColor(getContext(), R.color.clr_text_h1);

    public WDFlowLayout(Context context) {
        this(context, null);
    }

    public WDFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHorizontalSpacing = dp(8);
        mVerticalSpacing = dp(8);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setBackgroundDefalut(int backgroundDefalut) {
        this.backgroundDefalut = backgroundDefalut;
    }

    public void setBackgroundFocus(int backgroundFocus) {
        this.backgroundFocus = backgroundFocus;
    }

    public void setTextDefaultColor(int textDefaultColor) {
        this.textDefaultColor = textDefaultColor;
    }

    public void setTextFocusColor(int textFocusColor) {
        this.textFocusColor = textFocusColor;
    }

    /**
     * Replaces the tags with one per item, showing its display text.
     */
    public void setListIdentify(List<WDIdentify> list) {
        removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // No listener is passed, so these tags do not respond to taps.
            addTag(list.get(i).display, i, null);
        }
    }

    /**
     * Replaces the tags with one per string; a tap reports the tag's index.
     */
    public void setLists(List<String> list, OnTagClickListener listener) {
        removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            addTag(list.get(i), i, listener);
        }
    }

    private void addTag(String text, final int index, final OnTagClickListener listener) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setGravity(Gravity.CENTER);
        tag.setPadding(dp(12), dp(4), dp(12), dp(4));
        tag.setSingleLine(true);
        showFocus(tag, false);
        if (listener != null) {
            tag.setOnClickListener(v -> {
                // Only one tag carries the focus look at a time; the index passed on is the tag's
                // position in the list given to setLists.
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) instanceof TextView) {
                        showFocus((TextView) getChildAt(i), getChildAt(i) == v);
                    }
                }
                listener.onTagClick(index);
            });
        }
        addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void showFocus(TextView tag, boolean focus) {
        tag.setBackgroundResource(focus ? backgroundFocus : backgroundDefalut);
        tag.setTextColor(focus ? textFocusColor : textDefaultColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Under an UNSPECIFIED width there is no right limit, so all children go on one row.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();

        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // The x > left-padding test places a child wider than the row alone at the start of
            // its own row instead of wrapping it again. Example with no padding, width 300,
            // spacing 8 and children 120, 120, 100: the first two fit at 0 and 128, ending at 248;
            // the third would end at 356, so it starts row two.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mVerticalSpacing;
                rowHeight = 0;
            }
            // Right edge of the widest row, without the spacing added after the last child.
            usedWidth = Math.max(usedWidth, x + cw);
            x += cw + mHorizontalSpacing;
            rowHeight = Math.max(rowHeight, ch);
        }
        // EXACTLY takes the given size; AT_MOST takes the content width plus right padding, capped
        // at the given size; UNSPECIFIED takes the content width plus right padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(usedWidth + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Breaks rows against the laid-out width; with the width onMeasure chose, this breaks at
        // the same children as the measuring walk.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mVerticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + mHorizontalSpacing;
            rowHeight = Math.max(rowHeight, ch);
        }
    }
}
