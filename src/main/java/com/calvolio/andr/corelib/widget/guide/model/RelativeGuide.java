package com.calvolio.andr.corelib.widget.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvolio.andr.corelib.widget.guide.core.Controller;

/**
 * A layout shown beside a highlight: gravity (Gravity.TOP, BOTTOM, LEFT or RIGHT) says on which
 * side, padding (pixels) how far from it. Override onLayoutInflated to wire up its views.
 */
public class RelativeGuide {

    public int layout;
    public int gravity;
    public int padding;

    public RelativeGuide(int layout, int gravity) {
        this(layout, gravity, 0);
    }

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /**
     * Inflates the layout for parent and lets onLayoutInflated wire it up; place() positions it.
     */
    public View getGuideLayout(ViewGroup parent, Controller controller) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        onLayoutInflated(view, controller);
        return view;
    }

    /**
     * Sets view's FrameLayout params so that it sits on the gravity side of highlight, both given
     * in parent's coordinates.
     */
    public void place(View view, ViewGroup parent, RectF highlight) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams own = view.getLayoutParams();
        if (own != null) {
            lp.width = own.width;
            lp.height = own.height;
        }
        switch (gravity) {
            case Gravity.TOP:
                lp.gravity = Gravity.BOTTOM;
                lp.bottomMargin = (int) (parent.getHeight() - highlight.top + padding);
                lp.leftMargin = (int) highlight.left;
                break;
            case Gravity.LEFT:
                lp.gravity = Gravity.RIGHT;
                lp.rightMargin = (int) (parent.getWidth() - highlight.left + padding);
                lp.topMargin = (int) highlight.top;
                break;
            case Gravity.RIGHT:
                lp.leftMargin = (int) (highlight.right + padding);
                lp.topMargin = (int) highlight.top;
                break;
            case Gravity.BOTTOM:
            default:
                lp.topMargin = (int) (highlight.bottom + padding);
                lp.leftMargin = (int) highlight.left;
                break;
        }
        view.setLayoutParams(lp);
    }

    protected void onLayoutInflated(View view, Controller controller) {
    }
}
