// Stand-in for shanyan's auth page settings (com.chuanglan.shanyan_sdk.f.b_2 and its builder
// b_2.b_3, the names the code calls). The auth page never opens here (see a_2), so the builder
// takes the settings the callers pass and keeps none of them.
package com.chuanglan.shanyan_sdk.f;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class b_2 {

    b_2() {
    }

    /** Click on a custom view placed on the auth page. */
    public interface CustomViewListener {
        void onClick(Context context, View view);
    }

    public static class b_3 {

        public b_3 a(String enterAnim, String exitAnim) { return this; }

        public b_3 a(String text) { return this; }

        public b_3 b(String text) { return this; }

        public b_3 b(String name, String url) { return this; }

        public b_3 a(String text, String sep1, String sep2, String sep3, String end) { return this; }

        public b_3 a(Drawable drawable) { return this; }

        public b_3 b(Drawable drawable) { return this; }

        public b_3 c(Drawable drawable) { return this; }

        public b_3 a(float alpha) { return this; }

        public b_3 a(int value) { return this; }

        public b_3 b(int value) { return this; }

        public b_3 c(int value) { return this; }

        public b_3 d(int value) { return this; }

        public b_3 e(int value) { return this; }

        public b_3 f(int value) { return this; }

        public b_3 g(int value) { return this; }

        public b_3 h(int value) { return this; }

        public b_3 i(int value) { return this; }

        public b_3 j(int value) { return this; }

        public b_3 k(int value) { return this; }

        public b_3 l(int value) { return this; }

        public b_3 m(int value) { return this; }

        public b_3 n(int value) { return this; }

        public b_3 o(int value) { return this; }

        public b_3 p(int value) { return this; }

        public b_3 a(int color1, int color2) { return this; }

        public b_3 a(int left, int top, int right, int bottom) { return this; }

        public b_3 a(boolean flag) { return this; }

        public b_3 b(boolean flag) { return this; }

        public b_3 c(boolean flag) { return this; }

        public b_3 d(boolean flag) { return this; }

        public b_3 e(boolean flag) { return this; }

        public b_3 f(boolean flag) { return this; }

        public b_3 g(boolean flag) { return this; }

        public b_3 h(boolean flag) { return this; }

        public b_3 i(boolean flag) { return this; }

        /** A custom view laid over the auth page. */
        public b_3 a(View view, boolean overNav, boolean onNav, CustomViewListener listener) {
            return this;
        }

        /** The loading view shown while the login runs. */
        public b_3 a(View view) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
