/*
 * Builds styled text for TextViews from plain strings or string resources. Each method works out
 * where a given piece of text sits inside the final string, then attaches an AbsoluteSizeSpan and
 * a colour span, or a click span, over exactly that range. Sizes arrive in sp and go through
 * WDDensityUtil.sp2px because AbsoluteSizeSpan(int) takes pixels; colours arrive as colour
 * resource ids resolved with ContextCompat.getColor. A size or colour of -1 skips that span. The
 * Context given to the constructor serves every resource lookup and is also read by the inner
 * Clickable.
 */
package com.calvolio.andr.corelib.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WDSpannableUtils {
    private Context mContext;

    public WDSpannableUtils(Context context) {
        mContext = context;
    }

    public void setText(TextView view, int resID, String content, int size, int color) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The spans cover 0 to content.length() of the formatted string, so the resource must put
        // its format argument at the very start. Example: "%1$s comments" with "12" gives "12
        // comments" and styles characters 0-1. Empty content leaves the view unchanged.
        String textComment = mContext.getString(resID, content);
        SpannableString sp = new SpannableString(textComment);
        if (size != -1) {
            sp.setSpan(new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext())
                    .sp2px(size)), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (color != -1) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, color));
            sp.setSpan(foregroundColorSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        view.setText(sp);
    }

    public void setStartText(TextView view, String text, String conent, int size, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (TextUtils.isEmpty(conent)) {
            return;
        }
        // Styles the first conent.length() characters of text, so conent is expected to be a
        // prefix of text; the characters themselves are never compared.
        SpannableString sp = new SpannableString(text);
        if (size != -1) {
            sp.setSpan(new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext())
                    .sp2px(size)), 0, conent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (color != -1) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, color));
            sp.setSpan(foregroundColorSpan, 0, conent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        view.setText(sp);
    }

    public void setEndText(TextView view, String text, String conent, int size, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (TextUtils.isEmpty(conent)) {
            return;
        }
        // Styles the last conent.length() characters, so conent is expected to be a suffix.
        // Example: text "Total 30" with conent "30" gives the range 6 to 8.
        SpannableString sp = new SpannableString(text);
        if (size != -1) {
            sp.setSpan(new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext())
                    .sp2px(size)), text.length() - conent.length(), text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (color != -1) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, color));
            sp.setSpan(foregroundColorSpan, text.length() - conent.length(), text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        view.setText(sp);
    }

    public CharSequence setTextByPlaceholder(int resID, String content, int size, int color) {
        if (TextUtils.isEmpty(content)) {
            // Returns "" rather than null for empty content.
            return "";
        }
        String text = mContext.getString(resID);
        // The index of the first # is taken before replacement, and that is exactly where content
        // lands. Example: "Score: #" with "90" gives "Score: 90" with range 7 to 9. A resource
        // without # comes back with no spans.
        int atIndex = -1;
        if (text.contains("#")) {
            atIndex = text.indexOf("#");
            text = text.replace("#", content);
        }
        SpannableString sp = new SpannableString(text);
        if (atIndex != -1) {
            if (size != -1) {
                sp.setSpan(new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext())
                        .sp2px(size)), atIndex, atIndex + content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            if (color != -1) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, color));
                sp.setSpan(foregroundColorSpan, atIndex, atIndex + content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return sp;
    }

    /**
     * 描述：用content、content2替换资源中的#1、#2，并设置字号和颜色
     *
     * @param content
     * @param size
     * @param color
     * @return the java.lang.CharSequence 返回类型
     */
    public CharSequence setTextByPlaceholder(int resID, String content, String content2, int size, int color) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content2)) {
            return "";
        }
        String text = mContext.getString(resID);
        int atIndex = -1;
        int atIndex1 = -1;
        if (text.contains("#1")) {
            atIndex = text.indexOf("#1");
        }
        if (text.contains("#2")) {
            atIndex1 = text.indexOf("#2");
        }
        // 前一个占位符被替换后，后一个占位符的位置随之偏移
        if (atIndex != -1 && atIndex1 != -1) {
            // Each marker is two characters long, so the later index moves by the replacement
            // length minus 2. Example: "#1 likes #2" with "Ann" and "Bob": #2 starts at 9 and
            // moves by 3 - 2 to 10, which is where "Bob" sits in "Ann likes Bob".
            if (atIndex < atIndex1) {
                atIndex1 += content.length() - 2;
            } else {
                atIndex += content2.length() - 2;
            }
        }
        text = text.replace("#1", content).replace("#2", content2);
        SpannableString sp = new SpannableString(text);
        // Both spans depend on atIndex: when the resource lacks #1, content2 gets no styling even
        // if #2 was found.
        if (atIndex != -1) {
            if (size != -1) {
                sp.setSpan(new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext())
                        .sp2px(size)), atIndex, atIndex + content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                if (atIndex1 != -1) {
                    sp.setSpan(new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext())
                            .sp2px(size)), atIndex1, atIndex1 + content2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            if (color != -1) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, color));
                sp.setSpan(foregroundColorSpan, atIndex, atIndex + content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                if (atIndex1 != -1) {
                    // A span object can occupy only one range in a Spannable, so the second range
                    // needs its own ForegroundColorSpan instance.
                    ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(mContext, color));
                    sp.setSpan(foregroundColorSpan1, atIndex1, atIndex1 + content2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
        return sp;
    }

    /**
     * 讨论回复包含@
     */
    public CharSequence setCommentReply(int resID, String content, String content2, int size, int color) {
        // Returns null, not "", on empty content, unlike the placeholder methods.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String text = mContext.getString(resID, content, content2);
        // Styling starts at the first '@' and covers '@' plus content.length() characters, so the
        // resource should put content straight after '@'. Example: "@%1$s: %2$s" with "Tom" and
        // "hi" gives "@Tom: hi" and the range 0 to 4.
        int atIndex = -1;
        if (text.contains("@")) {
            atIndex = text.indexOf("@");
        }
        SpannableString sp = new SpannableString(text);
        if (atIndex != -1) {
            if (size != -1) {
                sp.setSpan(new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext())
                        .sp2px(size)), atIndex, atIndex + 1 + content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            if (color != -1) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, color));
                sp.setSpan(foregroundColorSpan, atIndex, atIndex + 1 + content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return sp;
    }

    public void setTextClick(TextView view, int resID, int size, int color, View.OnClickListener... listeners) {
        // ClickableSpan.onClick is reached only when the view has LinkMovementMethod as its
        // movement method.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        String text = mContext.getString(resID);
        int atIndex1 = -1;
        int atIndex2 = -1;
        int atIndex3 = -1;
        int atIndex4 = -1;
        // Marker positions are measured in the raw resource text, before the markers are removed.
        if (text.contains("#1")) {
            atIndex1 = text.indexOf("#1");
        }
        if (text.contains("#2")) {
            atIndex2 = text.indexOf("#2");
        }
        if (text.contains("#3")) {
            atIndex3 = text.indexOf("#3");
        }
        if (text.contains("#4")) {
            atIndex4 = text.indexOf("#4");
        }
        text = text.replace("#1", "").replace("#2", "").replace("#3", "").replace("#4", "");
        SpannableString sp = new SpannableString(text);
        // Removing the markers shifts each later index left by 2 for every marker before it,
        // assuming the order #1 #2 #3 #4: #2 moves by 2, #3 by 4 and #4 by 6. Example: "Read
        // #1terms#2 and #3policy#4" has markers at 5, 12, 19 and 27; after removal, "Read terms
        // and policy" gets ranges 5 to 10 ("terms") and 15 to 21 ("policy").
        if (atIndex1 != -1 && atIndex2 != -1) {
            if (size != -1) {
                sp.setSpan(new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext())
                        .sp2px(size)), atIndex1, atIndex2 - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // listeners[0] serves the #1-#2 range and listeners[1] the #3-#4 range, and any
            // further listeners are ignored. Colour is applied only through Clickable, so a range
            // without a listener keeps its default colour.
            if (listeners != null && listeners.length > 0) {
                sp.setSpan(new Clickable(color, listeners[0]), atIndex1, atIndex2 - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        if (atIndex3 != -1 && atIndex4 != -1) {
            if (size != -1) {
                sp.setSpan(new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext())
                        .sp2px(size)), atIndex3 - 4, atIndex4 - 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            if (listeners != null && listeners.length > 1) {
                sp.setSpan(new Clickable(color, listeners[1]), atIndex3 - 4, atIndex4 - 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        view.setText(sp);
    }

    /**
     * Inner rather than static so updateDrawState can read the outer mContext; it draws its range
     * in the given colour resource and forwards clicks to the wrapped listener.
     */
    class Clickable extends ClickableSpan {
        private View.OnClickListener mListener;
        private int mTextColor;

        public Clickable(int textColor, View.OnClickListener listener) {
            mTextColor = textColor;
            mListener = listener;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // A null listener is skipped, but every click is still reported to the tracking helper
            // afterwards.
            if (mListener != null) {
                mListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super sets link colour and underline on the paint; the two lines after it override
            // both.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(ContextCompat.getColor(mContext.getApplicationContext(), mTextColor));
        }
    }
}
