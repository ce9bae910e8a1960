package com.calvolio.andr.corelib.view.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal gallery: each item is as wide as the list less a margin and a glimpse of its
 * neighbours, flings are capped, the list snaps to the item in the middle, items shrink (or fade)
 * as they move away from the middle, and the item that settles in the middle is reported to the
 * OnItemSelectListener. Configure with the init/set methods, then setUp().
 */
public class GalleryRecyclerView extends RecyclerView {

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    /** shrink the side items */
    public static final int ANIM_SCALE = 0;
    /** fade the side items */
    public static final int ANIM_ALPHA = 1;

    private int mFlingSpeed = 4000;
    private int mPageMargin;
    private int mLeftPageVisibleWidth;
    private float mAnimFactor = 0.2f;
    private int mAnimType = ANIM_SCALE;
    private int mInitPosition;
    private int mSelectedPosition = NO_POSITION;
    private OnItemSelectListener mListener;
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private boolean mSetUp;

    public GalleryRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public GalleryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public GalleryRecyclerView initFlingSpeed(int speed) {
        mFlingSpeed = speed;
        return this;
    }

    /**
     * @param pageMargin         gap between items, dp
     * @param leftPageVisibleWidth how much of each neighbour shows, dp
     */
    public GalleryRecyclerView initPageParams(int pageMargin, int leftPageVisibleWidth) {
        mPageMargin = pageMargin;
        mLeftPageVisibleWidth = leftPageVisibleWidth;
        return this;
    }

    /**
     * How much smaller (or fainter) an item one page away from the middle is, 0 to 1.
     */
    public GalleryRecyclerView setAnimFactor(float factor) {
        mAnimFactor = factor;
        return this;
    }

    public GalleryRecyclerView setAnimType(int type) {
        mAnimType = type;
        return this;
    }

    public GalleryRecyclerView setOnItemSelectListener(OnItemSelectListener listener) {
        mListener = listener;
        return this;
    }

    public GalleryRecyclerView initPosition(int position) {
        mInitPosition = position;
        return this;
    }

    public GalleryRecyclerView setUp() {
        if (!mSetUp) {
            mSetUp = true;
            if (getLayoutManager() == null) {
                setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
            }
            addItemDecoration(new PageDecoration());
            mSnapHelper.attachToRecyclerView(this);
            addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == SCROLL_STATE_IDLE) {
                        reportSelected();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    animateItems();
                }
            });
        }
        final int position = mInitPosition;
        post(() -> {
            LayoutManager lm = getLayoutManager();
            if (lm instanceof LinearLayoutManager && getAdapter() != null && position < getAdapter().getItemCount()) {
                // offset so the item lands in the middle, where the snap would put it
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, dp(mPageMargin + mLeftPageVisibleWidth) - dp(mPageMargin) / 2);
            }
            post(this::animateItems);
        });
        return this;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        velocityX = Math.max(-mFlingSpeed, Math.min(mFlingSpeed, velocityX));
        velocityY = Math.max(-mFlingSpeed, Math.min(mFlingSpeed, velocityY));
        return super.fling(velocityX, velocityY);
    }

    private void reportSelected() {
        LayoutManager lm = getLayoutManager();
        View snap = lm == null ? null : mSnapHelper.findSnapView(lm);
        if (snap == null) {
            return;
        }
        int position = lm.getPosition(snap);
        if (position != NO_POSITION && position != mSelectedPosition) {
            mSelectedPosition = position;
            if (mListener != null) {
                mListener.onItemSelect(position);
            }
        }
    }

    private void animateItems() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            float pageWidth = Math.max(1, child.getWidth() + dp(mPageMargin));
            float fraction = Math.min(1f, Math.abs(childCenter - center) / pageWidth);
            float value = 1f - mAnimFactor * fraction;
            if (mAnimType == ANIM_ALPHA) {
                child.setAlpha(value);
            } else {
                child.setScaleX(value);
                child.setScaleY(value);
            }
        }
    }

    /**
     * Sizes each item to the list width less the margins and glimpses, and pads the first and
     * last so that they too can sit in the middle.
     */
    private class PageDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            int margin = dp(mPageMargin);
            int edge = dp(mPageMargin + mLeftPageVisibleWidth);
            int itemWidth = parent.getWidth() - 2 * edge;
            if (itemWidth > 0) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp.width != itemWidth) {
                    lp.width = itemWidth;
                    view.setLayoutParams(lp);
                }
            }
            int position = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
            outRect.left = position == 0 ? edge : margin / 2;
            outRect.right = position == count - 1 ? edge : margin / 2;
        }
    }
}
