// Stand-in for banner 1.x's click listener (com.youth.banner.listener.OnBannerListener).
package com.youth.banner.listener;

public interface OnBannerListener {

    /** The page at this position was clicked. */
    void OnBannerClick(int position);
}
