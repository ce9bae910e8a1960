package com.calvolio.andr.corelib.base;

import android.os.Bundle;

/**
 * Fragment that loads its data only once it is both prepared (view built, mIsprepared set by the
 * subclass) and visible to the user (current page of a ViewPager, or not hidden).
 * Subclasses put the first load in lazyLoad and guard it with mHasLoadedOnce.
 */
public abstract class WDBaseLazyFragment extends WDBaseFragment {
    /**
     * True while the user can see this fragment.
     */
    protected boolean mIsVisible;
    /**
     * Set by the subclass once its views are bound.
     */
    protected boolean mIsprepared;
    /**
     * Set by the subclass when its first load has run.
     */
    protected boolean mHasLoadedOnce;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ViewPager adapter has already set the hint by now; a plain fragment keeps the
        // default hint (true) and counts as visible unless hidden.
        mIsVisible = getUserVisibleHint() && !isHidden();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            mIsVisible = true;
            visibleToUser();
        } else {
            mIsVisible = false;
            invisibleToUser();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsVisible = true;
            visibleToUser();
        } else {
            mIsVisible = false;
            invisibleToUser();
        }
    }

    /**
     * Called each time the fragment becomes visible; runs lazyLoad.
     */
    protected void visibleToUser() {
        lazyLoad();
    }

    protected void invisibleToUser() {
    }

    /**
     * The first load; it must check mIsprepared, mIsVisible and mHasLoadedOnce itself.
     */
    protected abstract void lazyLoad();

    // Same rule as WDBaseActivity.getStatusBarHeight.
    protected int getStatusBarHeight() {
        int result = 50;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
