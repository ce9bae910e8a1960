package com.calvolio.andr.corelib.widget.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvolio.andr.corelib.widget.guide.core.Controller;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;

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
     * in parent's coordinates, and inside parent: a guide that would run past an edge is moved
     * back along that edge (it stays as close to the highlight as its size allows).
     */
    public void place(View view, ViewGroup parent, RectF highlight) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams own = view.getLayoutParams();
        if (own != null) {
            lp.width = own.width;
            lp.height = own.height;
        }
        // Before the first layout the parent has no size yet: it will fill the content view,
        // so the screen's size stands in for it.
        int parentWidth = parent.getWidth() > 0 ? parent.getWidth() : ScreenUtils.getScreenWidth(parent.getContext());
        int parentHeight = parent.getHeight() > 0 ? parent.getHeight() : ScreenUtils.getScreenHeight(parent.getContext());
        // The guide's own size with the whole parent to grow in, not the room left beside the
        // highlight (a margin taken from the highlight would squeeze it to that room).
        view.measure(
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST), 0, lp.width),
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parentHeight, View.MeasureSpec.AT_MOST), 0, lp.height));
        // A match_parent guide fills whatever room its margins leave, so it needs no room of
        // its own on that side.
        int width = lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? 0 : Math.min(view.getMeasuredWidth(), parentWidth);
        int height = lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? 0 : Math.min(view.getMeasuredHeight(), parentHeight);
        switch (gravity) {
            case Gravity.TOP:
                lp.gravity = Gravity.BOTTOM;
                lp.bottomMargin = clamp((int) (parentHeight - highlight.top + padding), parentHeight - height);
                lp.leftMargin = clamp((int) highlight.left, parentWidth - width);
                break;
            case Gravity.LEFT:
                lp.gravity = Gravity.RIGHT;
                lp.rightMargin = clamp((int) (parentWidth - highlight.left + padding), parentWidth - width);
                lp.topMargin = clamp((int) highlight.top, parentHeight - height);
                break;
            case Gravity.RIGHT:
                lp.leftMargin = clamp((int) (highlight.right + padding), parentWidth - width);
                lp.topMargin = clamp((int) highlight.top, parentHeight - height);
                break;
            case Gravity.BOTTOM:
            default:
                lp.topMargin = clamp((int) (highlight.bottom + padding), parentHeight - height);
                lp.leftMargin = clamp((int) highlight.left, parentWidth - width);
                break;
        }
        view.setLayoutParams(lp);
    }

    /**
     * margin, kept between 0 and max (the room left beside the guide), so the guide stays inside.
     */
    private static int clamp(int margin, int max) {
        return Math.max(0, Math.min(margin, Math.max(0, max)));
    }

    protected void onLayoutInflated(View view, Controller controller) {
    }
}
