// Stand-in for the zbar scanner's viewfinder (cn.bertsir.zbar.view.ScanView): a square frame with
// coloured corners and a scan line sweeping down it.
package cn.bertsir.zbar.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ScanView extends View {
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineSpeed = 3000;
    private float lineFraction;
    private ValueAnimator animator;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(4 * density);
        linePaint.setStrokeWidth(2 * density);
        setCornerColor(0xff45d5e5);
        setLineColor(0xff45d5e5);
    }

    public void setCornerColor(int color) {
        cornerPaint.setColor(color);
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /** Milliseconds for one sweep of the line. */
    public void setLineSpeed(int lineSpeed) {
        this.lineSpeed = Math.max(1, lineSpeed);
    }

    /** Stops the line. */
    public void onPause() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** Starts (or restarts) the line's sweep. */
    public void onResume() {
        onPause();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(lineSpeed);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            lineFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Puts the line back at the top of the frame; the sweep starts in onResume. */
    public void startScan() {
        lineFraction = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        onPause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight()) * 0.7f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        float right = left + size;
        float bottom = top + size;
        float arm = size / 10f;
        canvas.drawLine(left, top, left + arm, top, cornerPaint);
        canvas.drawLine(left, top, left, top + arm, cornerPaint);
        canvas.drawLine(right, top, right - arm, top, cornerPaint);
        canvas.drawLine(right, top, right, top + arm, cornerPaint);
        canvas.drawLine(left, bottom, left + arm, bottom, cornerPaint);
        canvas.drawLine(left, bottom, left, bottom - arm, cornerPaint);
        canvas.drawLine(right, bottom, right - arm, bottom, cornerPaint);
        canvas.drawLine(right, bottom, right, bottom - arm, cornerPaint);
        float lineY = top + size * lineFraction;
        canvas.drawLine(left, lineY, right, lineY, linePaint);
    }
}
