/*
 * Lets the user frame part of a bitmap by panning and pinching it under an overlay with a square
 * or round hole, then crops out what lies under the hole. Both child views compute the same window
 * from windowRect with the same pixel padding. The zoom view keeps its matrix so the picture
 * always covers that window, while the border view dims everything around it. A new padding or
 * bitmap, or a size change, marks the picture for refitting, which runs once the view has a size.
 */
package com.calvolio.andr.corelib.widget.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Crop area for a picture: the picture can be dragged and pinch-zoomed under a dimmed frame with
 * a square (or, with setmIsArc(true), round) window centred in the view, the window's sides
 * horizontalPadding dp from the view's edges. clip() returns the part of the picture inside the
 * window.
 */
public class ClipImageLayout extends RelativeLayout {

    private final ClipZoomImageView mZoomImageView;
    private final ClipBorderView mBorderView;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mZoomImageView = new ClipZoomImageView(context);
        mBorderView = new ClipBorderView(context);
        // The border view is added second so it is drawn above the picture; as a plain
        // non-clickable view it does not consume touches, so drags reach the picture below.
        addView(mZoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mBorderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setHorizontalPadding(20);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mZoomImageView.setImageBitmap(bitmap);
    }

    /**
     * @param horizontalPadding distance in dp between the view's sides and the clip window
     */
    public void setHorizontalPadding(int horizontalPadding) {
        // The dp value is converted to pixels and truncated; both children get the same pixel
        // value, so the dimmed hole and the cropped area match.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources().getDisplayMetrics());
        mZoomImageView.mPadding = px;
        mBorderView.mPadding = px;
        // Marking the fit pending and requesting a layout makes the picture re-scale to the new
        // window on the next layout pass, dropping any zoom or pan.
        mZoomImageView.fitPending = true;
        mZoomImageView.requestLayout();
        mBorderView.invalidate();
    }

    /**
     * true shows a round window instead of a square one.
     */
    public void setmIsArc(boolean isArc) {
        mBorderView.mIsArc = isArc;
        mBorderView.invalidate();
    }

    public Bitmap clip() {
        return mZoomImageView.clip();
    }

    /**
     * The clip window, in this view's coordinates: a square of the view's width less the padding.
     */
    static RectF windowRect(View view, int padding) {
        // Example: a 1080x1920 view with 53px padding gives side min(974, 1920) = 974, left 53 and
        // top (1920 - 974) / 2 = 473; a wide, short view is limited by its height instead.
        float side = Math.min(view.getWidth() - 2 * padding, view.getHeight());
        float left = (view.getWidth() - side) / 2f;
        float top = (view.getHeight() - side) / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    /**
     * ImageView whose picture moves and zooms but always covers the clip window.
     */
    static class ClipZoomImageView extends ImageView {
        int mPadding;
        boolean fitPending = true;
        private final Matrix mMatrix = new Matrix();
        private final ScaleGestureDetector mScaleDetector;
        private float mLastX;
        private float mLastY;
        /**
         * A change in pointer count means the average point moved on its own, so onTouchEvent
         * resets its drag reference.
         */
        private int mLastPointerCount;

        ClipZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    // Scaling about the fingers' focus point keeps the spot under them still;
                    // keepCovering then undoes any zoom-out below the window size and any gap it
                    // left.
                    mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    keepCovering();
                    setImageMatrix(mMatrix);
                    return true;
                }
            });
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            super.setImageBitmap(bm);
            fitPending = true;
            // Before the first layout fit returns early and keeps the flag set, so onLayout fits
            // the picture once a size exists.
            fit();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Only a real size change forces a refit; other layout passes leave the user's zoom
            // and pan as they are.
            if (changed) {
                fitPending = true;
            }
            fit();
        }

        /**
         * Scales the picture to just cover the window and centres it.
         */
        private void fit() {
            if (!fitPending || getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            fitPending = false;
            RectF window = windowRect(this, mPadding);
            float dw = getDrawable().getIntrinsicWidth();
            float dh = getDrawable().getIntrinsicHeight();
            // The larger ratio makes the picture cover the window on both axes: a 2000x1000
            // picture and a 974px window give max(0.487, 0.974) = 0.974, so 1948x974 fills the
            // window's height and spills past its sides.
            float scale = Math.max(window.width() / dw, window.height() / dh);
            mMatrix.reset();
            mMatrix.postScale(scale, scale);
            mMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
            setImageMatrix(mMatrix);
        }

        private RectF pictureRect() {
            RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            mMatrix.mapRect(rect);
            return rect;
        }

        /**
         * No smaller than the window, and no gap between the window's edges and the picture.
         */
        private void keepCovering() {
            RectF window = windowRect(this, mPadding);
            RectF pic = pictureRect();
            if (pic.width() < window.width() || pic.height() < window.height()) {
                // Scaling by the larger shortfall, around the window's centre, brings both sides
                // up to at least the window's size; pic is read again because the scale moved it.
                float up = Math.max(window.width() / pic.width(), window.height() / pic.height());
                mMatrix.postScale(up, up, window.centerX(), window.centerY());
                pic = pictureRect();
            }
            float dx = 0;
            float dy = 0;
            // After the scale-up the picture is at least as wide and tall as the window, so at
            // most one test of each pair holds and the shift closes that gap exactly.
            if (pic.left > window.left) dx = window.left - pic.left;
            if (pic.right < window.right) dx = window.right - pic.right;
            if (pic.top > window.top) dy = window.top - pic.top;
            if (pic.bottom < window.bottom) dy = window.bottom - pic.bottom;
            mMatrix.postTranslate(dx, dy);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (getDrawable() == null) {
                return false;
            }
            // The scale detector sees every event first, so a two-finger gesture both zooms and
            // pans by the moved average point.
            mScaleDetector.onTouchEvent(event);
            // follow the average of the pointers, so lifting one finger does not make it jump
            float x = 0;
            float y = 0;
            int count = event.getPointerCount();
            for (int i = 0; i < count; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x /= count;
            y /= count;
            if (count != mLastPointerCount || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mLastX = x;
                mLastY = y;
            }
            mLastPointerCount = count;
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Shifts by the distance moved since the previous event, then pulls the picture
                // back over the window if the drag uncovered part of it.
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                keepCovering();
                setImageMatrix(mMatrix);
                mLastX = x;
                mLastY = y;
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mLastPointerCount = 0;
            }
            return true;
        }

        Bitmap clip() {
            // Applies any pending fit first, so a crop straight after setImageBitmap sees the
            // fitted picture.
            fit();
            if (getWidth() == 0 || getHeight() == 0) {
                // never laid out: fall back to the picture's centre square
                Bitmap source = getDrawable() == null ? null : ((android.graphics.drawable.BitmapDrawable) getDrawable()).getBitmap();
                if (source == null) {
                    return null;
                }
                int side = Math.min(source.getWidth(), source.getHeight());
                // Example: a 3000x2000 bitmap gives side 2000 and offsets (500, 0), the centred
                // 2000px square.
                return Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            }
            RectF window = windowRect(this, mPadding);
            Bitmap bitmap = Bitmap.createBitmap((int) window.width(), (int) window.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Shifting the canvas puts the window's top-left corner at the bitmap's origin, so
            // drawing the whole view keeps only what lies inside the window, at the view's own
            // pixel scale.
            canvas.translate(-window.left, -window.top);
            draw(canvas);
            return bitmap;
        }
    }

    /**
     * Dims everything outside the clip window and outlines the window.
     */
    static class ClipBorderView extends View {
        int mPadding;
        boolean mIsArc;
        private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        ClipBorderView(Context context) {
            super(context);
            mMaskPaint.setColor(Color.parseColor("#AA000000"));
            mBorderPaint.setColor(Color.WHITE);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            RectF window = windowRect(this, mPadding);
            mPath.reset();
            // Even-odd filling leaves the area covered by both the full-view rectangle and the
            // window unpainted, which cuts the window out of the mask.
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (mIsArc) {
                // The circle's diameter equals the square window's side, so the round window sits
                // inside the square one, while clip still returns the full square.
                mPath.addCircle(window.centerX(), window.centerY(), window.width() / 2f, Path.Direction.CW);
            } else {
                mPath.addRect(window, Path.Direction.CW);
            }
            canvas.drawPath(mPath, mMaskPaint);
            if (mIsArc) {
                canvas.drawCircle(window.centerX(), window.centerY(), window.width() / 2f, mBorderPaint);
            } else {
                canvas.drawRect(window, mBorderPaint);
            }
        }
    }
}
