/*
 * Draws up to mVisibleItems rows of adapter text centred on the current item, with fixed 40dp rows
 * and two lines framing the middle row. Touch turns vertical finger movement into whole-row steps
 * from the item held when the finger went down. A tap without movement steps to the tapped row.
 * Every change goes through moveTo and then setCurrentItem, which notifies listeners and redraws.
 */
package com.calvolio.andr.corelib.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

/**
 * Vertical wheel: the current item in the middle, its neighbours above and below fading out, and
 * a line above and below the current one. Dragging moves one item per row height; a tap on a
 * neighbour makes it current.
 */
public class WheelVerticalView extends AbstractWheel {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mItemHeight;
    private float mDownY;
    private int mDownItem;
    private boolean mDragged;

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        mLinePaint.setColor(Color.parseColor("#E0E0E0"));
        mLinePaint.setStrokeWidth(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 visible rows at density 2 give 5 × 80 = 400px plus vertical padding;
        // resolveSize lets an exact or smaller parent limit it.
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private CharSequence textAt(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return null;
        }
        // Past the ends a plain wheel has no text, so those rows stay blank; a cyclic wheel wraps,
        // so row -1 shows the last item.
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return null;
            }
            index = ((index % count) + count) % count;
        }
        return mViewAdapter.getItemText(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // With an even count the loop still runs from -half to half, so 4 visible items draw 5
        // rows.
        int half = mVisibleItems / 2;
        // Half the ascent-plus-descent offset centres the glyphs vertically on each row's middle.
        float baseline = -(mTextPaint.descent() + mTextPaint.ascent()) / 2;
        for (int offset = -half; offset <= half; offset++) {
            CharSequence text = textAt(mCurrentItem + offset);
            if (text == null) {
                continue;
            }
            // Fades with distance: offset 1 gives 165, offset 2 gives 75, and from offset 3 on the
            // alpha stays at 55.
            int alpha = 255 - Math.min(200, Math.abs(offset) * 90);
            mTextPaint.setColor(offset == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // The alpha is set after the colour because setColor replaces the alpha with the
            // colour's own.
            mTextPaint.setAlpha(alpha);
            canvas.drawText(text.toString(), centerX, centerY + offset * mItemHeight + baseline, mTextPaint);
        }
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownItem = mCurrentItem;
                mDragged = false;
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Steps are counted from the down point, not the previous move, so rounding never
                // adds up; moving the finger up raises the index, and 130px up with 80px rows
                // gives round(1.625) = 2.
                int steps = Math.round((mDownY - event.getY()) / mItemHeight);
                if (steps != 0) {
                    mDragged = true;
                }
                moveTo(mDownItem + steps);
                return true;
            }
            case MotionEvent.ACTION_UP:
                // A drag that came back to its start still counts as a drag, so lifting the finger
                // does not also act as a tap.
                if (!mDragged) {
                    // a tap above or below the middle row selects that row
                    int steps = Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                    moveTo(mCurrentItem + steps);
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    private void moveTo(int index) {
        int count = getItemsCount();
        if (!mCyclic) {
            // A plain wheel is clamped to its ends, while a cyclic one passes the index on for
            // setCurrentItem to wrap.
            index = Math.max(0, Math.min(count - 1, index));
        }
        setCurrentItem(index);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
