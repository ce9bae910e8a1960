package com.calvolio.andr.corelib.widget.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * A view cut out of a guide's mask: its shape, corner radius and padding (pixels), and the
 * options for what is shown beside it and what a tap on it does.
 */
public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View mView;
    private final Shape mShape;
    private final int mRound;
    private final int mPadding;
    private final HighlightOptions mOptions;

    public HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
        mView = view;
        mShape = shape == null ? Shape.RECTANGLE : shape;
        mRound = round;
        mPadding = padding;
        mOptions = options == null ? new HighlightOptions.Builder().build() : options;
    }

    public Shape getShape() {
        return mShape;
    }

    public int getRound() {
        return mRound;
    }

    public HighlightOptions getOptions() {
        return mOptions;
    }

    /**
     * The view's area plus padding, in the coordinates of target (the guide's layout).
     */
    public RectF getRectF(View target) {
        int[] viewPos = new int[2];
        int[] targetPos = new int[2];
        mView.getLocationInWindow(viewPos);
        target.getLocationInWindow(targetPos);
        float left = viewPos[0] - targetPos[0];
        float top = viewPos[1] - targetPos[1];
        return new RectF(left - mPadding, top - mPadding,
                left + mView.getWidth() + mPadding, top + mView.getHeight() + mPadding);
    }
}
