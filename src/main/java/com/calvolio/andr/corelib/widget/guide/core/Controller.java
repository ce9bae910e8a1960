/*
 * Controller shows a guide's pages in order as full-screen overlays on the activity's content
 * view. show() checks the activity, the page list and the shown-once mark, records the mark and
 * adds the first page. Each GuideLayout draws the dimmed mask with its highlights cut out, holds
 * the page's layout and guide views, and turns taps into showNextPage or highlight clicks.
 * mPageIndex, mCurrentLayout and mRemoved are shared between these steps; remove() detaches the
 * overlay once and notifies the listener.
 */
package com.calvolio.andr.corelib.widget.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvolio.andr.corelib.widget.guide.NewbieGuide;
import com.calvolio.andr.corelib.widget.guide.model.GuidePage;
import com.calvolio.andr.corelib.widget.guide.model.HighLight;
import com.calvolio.andr.corelib.widget.guide.model.HighlightOptions;

/**
 * Puts a guide's pages, one after another, over the activity's content, and takes the guide down
 * with remove(). Runs on the main thread whatever thread show() is called from.
 */
public class Controller {

    /**
     * Name of the preferences file where each label's shown mark is stored.
     */
    private static final String PREFS = "NewbieGuide";

    private final NewbieGuide.Builder mBuilder;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The overlay that is currently attached, or null between pages and after removal.
     */
    private GuideLayout mCurrentLayout;
    private int mPageIndex;
    /**
     * Guards against doing removal work twice and stops page changes once the guide is down.
     */
    private boolean mRemoved;

    public Controller(NewbieGuide.Builder builder) {
        this.mBuilder = builder;
    }

    public void show() {
        // Calls from other threads are posted to the main looper and re-enter this method there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(this::show);
            return;
        }
        Activity activity = mBuilder.activity;
        // An activity that is missing or finishing, or an empty page list, shows nothing and
        // writes no mark.
        if (activity == null || activity.isFinishing() || mBuilder.guidePages.isEmpty()) {
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // If the label is already marked, the guide is skipped unless alwaysShow is set.
        if (!mBuilder.alwaysShow && sp.getBoolean(mBuilder.label, false)) {
            return;
        }
        // The mark is written before the first page is added, so the guide counts as shown from
        // this point on.
        sp.edit().putBoolean(mBuilder.label, true).apply();
        // Takes down any overlay left from an earlier show on this controller before starting over
        // at page 0.
        detachCurrent();
        mRemoved = false;
        mPageIndex = 0;
        showPage();
        if (mBuilder.onGuideChangedListener != null) {
            mBuilder.onGuideChangedListener.onShowed(this);
        }
    }

    private void showPage() {
        // android.R.id.content is the activity's content frame; the overlay is added last, so it
        // sits above the existing views.
        ViewGroup content = mBuilder.activity.findViewById(android.R.id.content);
        mCurrentLayout = new GuideLayout(mBuilder.activity, mBuilder.guidePages.get(mPageIndex));
        content.addView(mCurrentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves on to the next page, or takes the guide down after the last one.
     */
    public void showNextPage() {
        if (mRemoved) {
            return;
        }
        // With 3 pages, index 0 goes to 1 and 1 goes to 2; at index 2, which equals size − 1, the
        // guide is removed.
        if (mPageIndex < mBuilder.guidePages.size() - 1) {
            // The old overlay is detached before the next one is added, so only one page is ever
            // on screen.
            detachCurrent();
            mPageIndex++;
            showPage();
        } else {
            remove();
        }
    }

    public void remove() {
        if (mRemoved) {
            return;
        }
        // Set before detaching and before the callback, so onRemoved fires at most once per show.
        mRemoved = true;
        detachCurrent();
        if (mBuilder.onGuideChangedListener != null) {
            mBuilder.onGuideChangedListener.onRemoved(this);
        }
    }

    /**
     * Clears the "shown" mark of label, so a guide with that label shows again.
     */
    public void resetLabel(String label) {
        // Only the stored mark is cleared; a guide that is currently showing stays on screen.
        mBuilder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(label).apply();
    }

    private void detachCurrent() {
        // Removes the overlay from whatever parent currently holds it, and does nothing if it is
        // not attached.
        if (mCurrentLayout != null && mCurrentLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCurrentLayout.getParent()).removeView(mCurrentLayout);
        }
        mCurrentLayout = null;
    }

    /**
     * The mask of one page: draws the dimmed background with the highlights cut out, holds the
     * page's layout and the relative guides, and routes taps.
     */
    private class GuideLayout extends FrameLayout {
        private final GuidePage mPage;
        /**
         * CLEAR mode erases pixels, which punches the highlight shapes out of the dimmed fill.
         */
        private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page) {
            super(context);
            mPage = page;
            // FrameLayout skips onDraw by default; the mask is drawn in onDraw, so drawing has to
            // be enabled.
            setWillNotDraw(false);
            // A clickable overlay takes the touches, so the content underneath does not react.
            setClickable(true);
            // Draws into a software layer so CLEAR erases only the mask's own pixels and the
            // content below shows through the holes.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (page.getLayoutResId() != 0) {
                // Inflated with this layout as the parent for its layout params, but not attached
                // until the dismiss ids are wired.
                View view = LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false);
                int[] ids = page.getClickToDismissIds();
                if (ids != null) {
                    for (int id : ids) {
                        View target = view.findViewById(id);
                        if (target != null) {
                            // Each tap on a listed view advances the guide; ids not found in the
                            // layout are skipped.
                            target.setOnClickListener(v -> showNextPage());
                        }
                    }
                }
                addView(view);
                // The listener receives the view only after it has been added to the overlay.
                if (page.getOnLayoutInflatedListener() != null) {
                    page.getOnLayoutInflatedListener().onLayoutInflated(view, Controller.this);
                }
            }
            // Guide views are added after the page's layout, so they are stacked above it.
            addRelativeGuides();
        }

        private void addRelativeGuides() {
            for (HighLight highLight : mPage.getHighLights()) {
                HighlightOptions options = highLight.getOptions();
                if (options.relativeGuide != null) {
                    // The RelativeGuide supplies the view and positions it against the highlight
                    // rectangle. At this point the overlay is not yet laid out, so this first
                    // placement is provisional.
                    View view = options.relativeGuide.getGuideLayout(this, Controller.this);
                    // The tag links the view back to its highlight, so onLayout can find it and
                    // place it again.
                    view.setTag(highLight);
                    options.relativeGuide.place(view, this, highLight.getRectF(this));
                    addView(view);
                }
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Placement is redone only when the overlay's bounds change. post defers it until this
            // layout pass is done.
            if (changed) {
                // the highlights' positions are known now: place the guides beside them
                post(() -> {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        // Only children tagged with a HighLight are moved; the page's own layout
                        // is left where it is.
                        if (child.getTag() instanceof HighLight) {
                            HighLight highLight = (HighLight) child.getTag();
                            highLight.getOptions().relativeGuide.place(child, this, highLight.getRectF(this));
                        }
                    }
                });
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Fills the whole overlay with the page colour before the highlight areas are erased.
            canvas.drawColor(mPage.getBackgroundColor());
            for (HighLight highLight : mPage.getHighLights()) {
                RectF rect = highLight.getRectF(this);
                switch (highLight.getShape()) {
                    case CIRCLE:
                        // The radius is half the longer side, so the circle covers the whole
                        // rectangle: a 100 × 60 area gives a radius of 50.
                        canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2f, mClearPaint);
                        break;
                    case OVAL:
                        canvas.drawOval(rect, mClearPaint);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), mClearPaint);
                        break;
                    default:
                        canvas.drawRect(rect, mClearPaint);
                        break;
                }
                // Runs after each cut-out, so the listener draws on top of the area that was just
                // cleared.
                if (highLight.getOptions().onHighlightDrewListener != null) {
                    highLight.getOptions().onHighlightDrewListener.onHighlightDrew(canvas, rect);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the release of a touch counts as a tap; other events are consumed without any
            // action.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                for (HighLight highLight : mPage.getHighLights()) {
                    View.OnClickListener listener = highLight.getOptions().onClickListener;
                    // The first highlight in list order that has a click listener and contains the
                    // point handles the tap, and nothing else happens.
                    if (listener != null && highLight.getRectF(this).contains(event.getX(), event.getY())) {
                        // The listener is passed this overlay, not the highlighted view.
                        listener.onClick(this);
                        return true;
                    }
                }
                // A tap that no highlight handles advances the guide only when the page allows it.
                if (mPage.isEverywhereCancelable()) {
                    showNextPage();
                }
            }
            // Returning true for every event keeps the whole gesture coming to this overlay,
            // including ACTION_UP, and keeps it from reaching the views below.
            return true;
        }
    }
}
