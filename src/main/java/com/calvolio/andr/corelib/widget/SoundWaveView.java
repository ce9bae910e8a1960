/*
 * Draws three stroked sine curves that shift sideways on each redraw, forming a moving sound-wave
 * line. onSizeChanged sets the shared amplitude and centre from the height. onDraw advances each
 * curve's phase and rebuilds its path. startAnimation keeps onDraw firing through an endlessly
 * repeating animator until stopAnimation ends it.
 */
package com.calvolio.andr.corelib.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calvolio.andr.corelib.R;

/**
 * Description:
 * <pre>
 *      声波线体
 * </pre>
 */
public class SoundWaveView extends View {

    private Context mContext = null;

    /**
     * wave amplitude
     */
    private float amplitude = 0f;

    /**
     * center line
     */
    private float centerY = 0f;

    /**
     * wave frequency
     */
    private float frequency1 = 0.00654f;
    /**
     * Each curve has its own frequency in radians per pixel, so the lines drift apart; at 0.00654
     * a 1000 px wide view spans about 6.5 radians, roughly one full cycle.
     */
    private float frequency2 = 0.00712f;
    private float frequency3 = 0.00873f;
    /**
     * offset move
     */
    private float mOffset1, mOffset2, mOffset3;

    /**
     * drives the redraws of the wave
     */
    private ValueAnimator valueAnimator;

    private Paint mPaint1, mPaint2, mPaint3;

    private Path mPath1, mPath2, mPath3;

    /**
     * line width
     */
    private float lineWidth = 5;

    public SoundWaveView(Context context) {
        this(context, null);
    }

    public SoundWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initPaint();
    }

    private void initPaint() {
        mPaint1 = new Paint();
        mPath1 = new Path();
        mPaint1.setStrokeWidth(lineWidth);
        mPaint1.setStyle(Paint.Style.STROKE);
        mPaint1.setColor(ContextCompat.getColor(mContext, R.color.clr_main_2_un));
        mPaint1.setAntiAlias(true);

        mPaint2 = new Paint();
        mPath2 = new Path();
        mPaint2.setStrokeWidth(lineWidth);
        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint2.setColor(ContextCompat.getColor(mContext, R.color.clr_main_2));
        mPaint2.setAntiAlias(true);

        mPaint3 = new Paint();
        mPath3 = new Path();
        mPaint3.setStrokeWidth(lineWidth);
        mPaint3.setStyle(Paint.Style.STROKE);
        mPaint3.setColor(ContextCompat.getColor(mContext, R.color.clr_main_2));
        mPaint3.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Phase moves by a fixed step per frame, not per unit of time, so drift speed follows the
        // redraw rate; the unequal steps make the curves slide at different speeds.
        mOffset1 -= 0.0134;
        mOffset2 -= 0.0234;
        mOffset3 -= 0.03578;

        mPath1.reset();
        // Each path starts at the bottom-left corner, so its first segment rises from there to the
        // first wave point.
        mPath1.moveTo(0, getHeight());
        mPath2.reset();
        mPath2.moveTo(0, getHeight());
        mPath3.reset();
        mPath3.moveTo(0, getHeight());

        // Points are sampled every 20 px and joined by straight segments; y is computed from the
        // bottom, then flipped into screen coordinates with a further 10 px lift.
        for (float i = 0; i <= getWidth(); i += 20) {
            float y1 = (float) (amplitude * Math.sin(frequency1 * i + mOffset1) + centerY);
            mPath1.lineTo(i, getHeight() - y1 - 10);

            float y2 = (float) (amplitude * Math.sin(frequency2 * i + mOffset2) + centerY);
            mPath2.lineTo(i, getHeight() - y2 - 10);

            float y3 = (float) (amplitude * Math.sin(frequency3 * i + mOffset3) + centerY);
            mPath3.lineTo(i, getHeight() - y3 - 10);
        }
        canvas.drawPath(mPath1, mPaint1);
        canvas.drawPath(mPath2, mPaint2);
        canvas.drawPath(mPath3, mPaint3);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With integer division, h = 200 gives 90 for both, so y spans 0 to 180 and drawn points
        // fall between 10 and 190, keeping a 10 px margin at top and bottom.
        amplitude = centerY = (h / 2) - 10;
    }

    /**
     * start drawing
     */
    public void startAnimation() {
        // The animated values are never read. The animator only acts as a repeating one-second
        // tick that asks for redraws. An animator still running is stopped first.
        stopAnimation();
        valueAnimator = ValueAnimator.ofInt(0, getWidth());
        valueAnimator.setDuration(1000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                postInvalidate();
            }
        });
        valueAnimator.start();
    }

    /**
     * Ending the animator stops the repeating redraw requests.
     */
    public void stopAnimation() {
        if (valueAnimator != null)
            valueAnimator.end();
    }
}
