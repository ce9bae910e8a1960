package com.calvolio.andr.corelib.widget.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Draws extra decoration once a highlight has been cut out of the mask; rectF is the highlight's
 * area on the canvas.
 */
public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
