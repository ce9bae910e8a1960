// Stand-in for blurkit's blurring layout (io.alterac.blurkit.BlurLayout). Instead of blurring what
// lies behind it, it lays a frosted (translucent white) pane over that while blurring is on.
package io.alterac.blurkit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurLayout extends FrameLayout {
    private static final int FROST_COLOR = 0xb3ffffff;
    private boolean blurring;

    public BlurLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Starts blurring. */
    public void startBlur() {
        blurring = true;
        invalidate();
    }

    /** Pauses blurring. */
    public void pauseBlur() {
        blurring = false;
        invalidate();
    }

    /**
     * Keeps what lies behind it now as the picture to blur from then on; here that only redraws
     * the pane.
     */
    public void lockView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurring) {
            canvas.drawColor(FROST_COLOR);
        }
    }
}
