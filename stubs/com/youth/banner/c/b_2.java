// Stand-in for banner 1.x's click listener (OnBannerListener), under the shortened name the code
// calls (com.youth.banner.c.b_2).
package com.youth.banner.c;

public interface b_2 {

    /** The page at this position was clicked. */
    void a(int position);
}
