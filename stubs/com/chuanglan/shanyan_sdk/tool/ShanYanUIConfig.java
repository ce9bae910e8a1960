// Stand-in for shanyan's auth page settings (com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig and
// its Builder). The auth page never opens here (see OneKeyLoginManager), so the builder takes the
// settings the callers pass and keeps none of them.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class ShanYanUIConfig {

    ShanYanUIConfig() {
    }

    public static class Builder {

        public Builder setActivityTranslateAnim(String enterAnim, String exitAnim) { return this; }

        public Builder setLogBtnText(String text) { return this; }

        public Builder setNavText(String text) { return this; }

        public Builder setAppPrivacyOne(String name, String url) { return this; }

        public Builder setPrivacyText(String text, String sep1, String sep2, String sep3, String end) { return this; }

        public Builder setAuthBGImgPath(Drawable drawable) { return this; }

        public Builder setLogBtnImgPath(Drawable drawable) { return this; }

        public Builder setNavReturnImgPath(Drawable drawable) { return this; }

        public Builder setDialogDimAmount(float dimAmount) { return this; }

        public Builder setLogBtnHeight(int height) { return this; }

        public Builder setLogBtnOffsetY(int offsetY) { return this; }

        public Builder setLogBtnTextColor(int color) { return this; }

        public Builder setLogBtnTextSize(int size) { return this; }

        public Builder setLogBtnWidth(int width) { return this; }

        public Builder setNavColor(int color) { return this; }

        public Builder setNumFieldHeight(int height) { return this; }

        public Builder setNumFieldOffsetY(int offsetY) { return this; }

        public Builder setNumberColor(int color) { return this; }

        public Builder setNumberSize(int size) { return this; }

        public Builder setPrivacyOffsetBottomY(int offsetBottomY) { return this; }

        public Builder setPrivacyTextSize(int size) { return this; }

        public Builder setShanYanSloganTextColor(int color) { return this; }

        public Builder setSloganOffsetY(int offsetY) { return this; }

        public Builder setSloganTextColor(int color) { return this; }

        public Builder setSloganTextSize(int size) { return this; }

        public Builder setAppPrivacyColor(int baseColor, int privacyColor) { return this; }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) { return this; }

        public Builder setCheckBoxHidden(boolean hidden) { return this; }

        public Builder setFullScreen(boolean fullScreen) { return this; }

        public Builder setLogoHidden(boolean hidden) { return this; }

        public Builder setNumberBold(boolean bold) { return this; }

        public Builder setPrivacySmhHidden(boolean hidden) { return this; }

        public Builder setPrivacyState(boolean checked) { return this; }

        public Builder setShanYanSloganHidden(boolean hidden) { return this; }

        public Builder setSloganHidden(boolean hidden) { return this; }

        public Builder setStatusBarHidden(boolean hidden) { return this; }

        /** A custom view laid over the auth page. */
        public Builder addCustomView(View view, boolean finishOnClick, boolean inNavBar,
                ShanYanCustomInterface listener) {
            // The view is never shown and its listener is never called, whereas shanyan lays the
            // view over its auth page and reports clicks on it.
            return this;
        }

        /** The loading view shown while the login runs. */
        public Builder setLoadingView(View view) {
            return this;
        }

        public ShanYanUIConfig build() {
            // The config carries no settings, whereas shanyan's config holds each value set on the
            // builder and uses it to style the auth page.
            return new ShanYanUIConfig();
        }
    }
}
