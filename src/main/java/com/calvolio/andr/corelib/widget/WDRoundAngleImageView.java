/*
 * Clips the image's drawing to a rounded rectangle that is recomputed from the view's size on
 * every draw.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose content is clipped to a rectangle with rounded corners (8dp).
 */
public class WDRoundAngleImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public WDRoundAngleImageView(Context context) {
        this(context, null);
    }

    public WDRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 8dp converted to pixels: at density 3.0 the radius is 24 px.
        mRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw, so size changes are picked up without extra tracking.
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        int save = canvas.save();
        // Only super.onDraw is clipped; the background is drawn before onDraw and keeps square
        // corners.
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring keeps the clip from affecting anything drawn after this view's content.
        canvas.restoreToCount(save);
    }
}
