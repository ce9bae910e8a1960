/*
 * Draws the image itself instead of using the ImageView default: onDraw turns the current drawable
 * into a bitmap, scales it to cover a circle centred in the padded area and paints it through a
 * shader, then draws the ring on top when it has a non-transparent colour and a positive width.
 * The setters redraw only when the value actually changes.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its drawable cropped to a circle, with an optional ring around it.
 */
public class WDCircleImageView extends AppCompatImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    /**
     * With the default transparent colour no ring is drawn and the image fills the whole circle.
     */
    private int mBorderColor = Color.TRANSPARENT;
    private int mBorderWidth;

    public WDCircleImageView(Context context) {
        this(context, null);
    }

    public WDCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 2dp ring, drawn only while the colour is not transparent
        mBorderWidth = Math.round(2 * context.getResources().getDisplayMetrics().density);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int borderColor) {
        if (mBorderColor != borderColor) {
            mBorderColor = borderColor;
            invalidate();
        }
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    /**
     * @param borderWidth ring width in pixels
     */
    public void setBorderWidth(int borderWidth) {
        if (mBorderWidth != borderWidth) {
            mBorderWidth = borderWidth;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = toBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn while the padded area is empty, for example before layout.
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The circle fits the shorter side, and a ring takes its width off the image radius: a 100
        // px square with a 6 px ring gives radius 50 and image radius 44.
        float radius = Math.min(width, height) / 2f;
        boolean hasBorder = mBorderColor != Color.TRANSPARENT && mBorderWidth > 0;
        float imageRadius = hasBorder ? radius - mBorderWidth : radius;

        if (bitmap != null) {
            // centre-crop the bitmap into the circle's square
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float side = imageRadius * 2;
            // The larger of the two scales makes the bitmap cover the circle's square: a 200 x 100
            // bitmap into side 88 scales by 0.88 to 176 x 88, and the translate centres it so the
            // sides are cut off.
            float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
            shader.setLocalMatrix(mShaderMatrix);
            mBitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, imageRadius, mBitmapPaint);
        }
        if (hasBorder) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // The stroke is centred on radius − width / 2, so it lies between the image edge and
            // the outer radius, 44 to 50 in the example above.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A ColorDrawable has no intrinsic size, so a 2 x 2 bitmap is enough to carry its colour;
        // other drawables without a size give null, and then only the ring is drawn.
        int w = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
        int h = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
