// Stand-in for banner 1.x's page transformers (Transformer), under the shortened name the code
// calls (com.youth.banner.a_2); a is the default one, a plain slide.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class a_2 {
    public static final Class<? extends ViewPager.PageTransformer> a = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
