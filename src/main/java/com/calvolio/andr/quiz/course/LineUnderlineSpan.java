/*
 * Draws a span's text in its own colour with a line of a second colour along the bottom of the
 * line box, and reserves exactly the measured text width. draw reuses the width stored by the
 * latest getSize call, so the underline matches the text it sits under; setColors sets both paints
 * at once.
 */
package com.calvolio.andr.quiz.course;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LineUnderlineSpan extends ReplacementSpan {
    /**
     * Horizontal shift added to both ends of the underline but not to the text.
     */
    private int offset = 0;
    private Paint mePaint = null;
    private Paint textPaint = null;
    private int textWidth = 0;

    public LineUnderlineSpan() {
        mePaint = new Paint();
        // Underline stroke is 2 pixels thick.
        mePaint.setStrokeWidth(2);
        textPaint = new Paint();
    }

    public void setColors(int line, int text) {
        mePaint.setColor(line);
        textPaint.setColor(text);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        canvas.drawLine(offset + x, bottom, textWidth + x + offset, bottom, mePaint);
        // textPaint starts as a fresh Paint, so the text size is copied from the layout's paint on
        // every draw to match the surrounding text.
        textPaint.setTextSize(paint.getTextSize());
        canvas.drawText(text, start, end, x, y, textPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // Width is truncated to whole pixels, e.g. a measured 52.7 becomes 52, and kept for draw.
        textWidth = (int) paint.measureText(text, start, end);
        return textWidth;
    }
}
