/*
 * Draws the 27 entries of LETTERS in equal cells down the padded height and keeps the touched cell
 * in mChoose, which onDraw paints in a highlight colour. The listener is called only when the
 * finger moves into a different cell, and the highlight is cleared when the touch ends.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical strip of the letters A-Z and #. Touching or dragging over it reports each letter the
 * finger enters to the listener.
 */
public class WDLetterSidebar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    /**
     * -1 means no letter is touched.
     */
    private int mChoose = -1;

    public WDLetterSidebar(Context context) {
        this(context, null);
    }

    public WDLetterSidebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDLetterSidebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = height / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#44C8D7") : Color.parseColor("#8995AB"));
            // Baseline = cell centre − (descent + ascent) / 2, which centres the glyphs vertically
            // in the cell.
            float y = getPaddingTop() + cell * i + cell / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return false;
        }
        // Maps the touch to a cell and clamps it to 0..26, so dragging past either end keeps the
        // first or last letter; at 540 px high, y = 100 gives 100 / 540 × 27 = 5, the letter F.
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getActionMasked()) {
            // Lifting or cancelling clears the highlight without calling the listener.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                break;
            default:
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true for every event keeps the touch stream coming, so the moves after the
        // down arrive here.
        return true;
    }
}
