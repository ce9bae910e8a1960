/*
 * Turns bracketed face codes in text into inline images. Each of the three overloads matches codes
 * with the same pattern, looks each full match up in the face map held by WDAppConfigsInfo, and
 * decodes the resource id it finds. That bitmap is scaled to a square dp size and set as an
 * ImageSpan over the code. The overloads differ in the face size, the alignment, whether a
 * trailing space is added, and whether a color and size range is styled first. getEditTextColor
 * stands apart and reads the theme's edit-text color.
 */
package com.calvolio.andr.corelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换
 */

public class SmileFaceUtils {
    /**
     * Created eagerly and shared; its only field is the compiled Pattern, and each call makes its
     * own Matcher.
     */
    private static SmileFaceUtils _instance = new SmileFaceUtils();
    /**
     * The lazy quantifier makes "[a][b]" give two matches rather than one; \S+ needs at least one
     * non-space character, so "[]" and "[a b]" are not matched.
     */
    private final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");

    public static SmileFaceUtils getInstance() {
        return _instance;
    }

    /**
     * Returns null for a null or empty message. Otherwise each known short code is covered by a
     * baseline-aligned image, 26dp square for conversations and 28dp otherwise, and unknown codes
     * stay as text.
     */
    public CharSequence convertNormalStringToSpannableString(Context context, String message, boolean isConversation) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }

        String hackTxt;
        // When the whole message is bracketed, one space is appended, so the result is one
        // character longer than the message and a face at the very end has a plain character after
        // it.
        if (message.startsWith("[") && message.endsWith("]")) {
            hackTxt = message + " ";
        } else {
            hackTxt = message;
        }

        SpannableString value = SpannableString.valueOf(hackTxt);

        Matcher matcher = EMOTION_URL.matcher(value);
        // Keys include the brackets because the lookup uses the whole match, and values are
        // drawable resource ids; a null map leaves every code as text.
        Map<String, Integer> mFaceMap = WDAppConfigsInfo.getInstance().getFaceMap();

        while (matcher.find()) {
            String faceKey = matcher.group(0);
            int start = matcher.start();
            int end = matcher.end();
            // The length counts both brackets, so only codes with up to five inner characters are
            // looked up: "[smile]" is 7 and qualifies, "[smiles]" is 8 and stays text.
            if (end - start < 8) {
                Integer faceId = null;
                if (mFaceMap != null && mFaceMap.containsKey(faceKey)) {
                    faceId = mFaceMap.get(faceKey);
                }
                if (faceId != null) {
                    int rId = faceId;
                    // If the resource cannot be decoded, the bitmap is null and that code stays
                    // text.
                    Bitmap bitmap = BitmapFactory.decodeResource(
                            context.getResources(), rId);
                    if (bitmap != null) {
                        int rawHeight = bitmap.getHeight();
                        int rawWidth = bitmap.getWidth();

                        int newHeight = 0;
                        int newWidth = 0;
                        if (isConversation) {
                            newWidth = WDDensityUtil.getInstance(context).dip2px(26);
                            newHeight = WDDensityUtil.getInstance(context).dip2px(26);
                        } else {
                            newWidth = WDDensityUtil.getInstance(context).dip2px(28);
                            newHeight = WDDensityUtil.getInstance(context).dip2px(28);
                        }

                        // 计算缩放因子
                        float heightScale = ((float) newHeight) / rawHeight;
                        // Width and height are scaled separately to fill an exact square, so a
                        // non-square face is stretched. For example, if dip2px(26) gives 52 and
                        // the face is 104x104, both factors are 0.5.
                        float widthScale = ((float) newWidth) / rawWidth;
                        // 新建立矩阵
                        Matrix matrix = new Matrix();
                        matrix.postScale(widthScale, heightScale);
                        // Filtering smooths the resampled image; the result is a new bitmap sized
                        // by the matrix.
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth,
                                rawHeight, matrix, true);
                        ImageSpan imageSpan = new ImageSpan(context, newBitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                        // With exclusive ends, text typed right before or after the code is not
                        // drawn under the image.
                        value.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return value;
    }

    /**
     * Resolves the theme's editTextColor attribute, following references, and uses its resource
     * id. If the theme does not resolve it, the framework's primary_text_light is used.
     */
    public int getEditTextColor(Context context) {
        TypedValue typedValue = new TypedValue();
        boolean result = context.getTheme().resolveAttribute(
                android.R.attr.editTextColor, typedValue,
                true);

        int textColor = android.R.color.primary_text_light;
        if (result) {
            textColor = typedValue.resourceId;
        }

        return context.getResources().getColor(textColor);
    }

    /**
     * Like the conversation overload, but the face size is the caller's dp value, 18dp when it is
     * 0, and images align to the line bottom.
     */
    public CharSequence convertNormalStringToSpannableString(Context context, String message, int defultSizeDp) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }

        String hackTxt;
        // Both branches give the same text, so unlike the other overloads no space is added here
        // and a face can end the text.
        if (message.startsWith("[") && message.endsWith("]")) {
            hackTxt = "" + message;
        } else {
            hackTxt = message;
        }

        SpannableString value = SpannableString.valueOf(hackTxt);

        Matcher matcher = EMOTION_URL.matcher(value);
        Map<String, Integer> mFaceMap = WDAppConfigsInfo.getInstance().getFaceMap();

        while (matcher.find()) {
            String faceKey = matcher.group(0);
            int start = matcher.start();
            int end = matcher.end();
            if (end - start < 8) {
                Integer faceId = null;
                if (mFaceMap != null && mFaceMap.containsKey(faceKey)) {
                    faceId = mFaceMap.get(faceKey);
                }
                if (faceId != null) {
                    int rId = faceId;
                    Bitmap bitmap = BitmapFactory.decodeResource(
                            context.getResources(), rId);
                    if (bitmap != null) {
                        int rawHeight = bitmap.getHeight();
                        int rawWidth = bitmap.getWidth();

                        int newHeight = 0;
                        int newWidth = 0;
                        // Zero selects the default. For example, 24 gives dip2px(24) per side,
                        // while 0 gives dip2px(18).
                        if (defultSizeDp != 0) {
                            newWidth = defultSizeDp;
                            newHeight = defultSizeDp;
                        } else {
                            newWidth = 18;
                            newHeight = 18;
                        }
                        newWidth = WDDensityUtil.getInstance(context).dip2px(newWidth);
                        newHeight = WDDensityUtil.getInstance(context).dip2px(newHeight);

                        // 计算缩放因子
                        float heightScale = ((float) newHeight) / rawHeight;
                        float widthScale = ((float) newWidth) / rawWidth;
                        // 新建立矩阵
                        Matrix matrix = new Matrix();
                        matrix.postScale(widthScale, heightScale);
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth,
                                rawHeight, matrix, true);
                        // ALIGN_BOTTOM puts the image's bottom on the line's bottom instead of on
                        // the text baseline.
                        ImageSpan imageSpan = new ImageSpan(context, newBitmap, DynamicDrawableSpan.ALIGN_BOTTOM);
                        value.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return value;
    }

    /**
     * First colors and resizes the range from spanStart to spanEnd, then replaces faces as above.
     * The default face size is 20dp and faces are baseline aligned.
     */
    public CharSequence convertNormalStringToSpannableString(Context context, String message, int spanStart, int spanEnd, int colorId, int sizeSp, int defultSizeDp) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }

        String hackTxt;
        if (message.startsWith("[") && message.endsWith("]")) {
            hackTxt = message + " ";
        } else {
            hackTxt = message;
        }

        SpannableString value = SpannableString.valueOf(hackTxt);
        // The range indexes the possibly space-extended text; setSpan throws
        // IndexOutOfBoundsException if it falls outside the text or start exceeds end. colorId is
        // a color resource id, not a color value.
        value.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan's int constructor takes pixels, so the sp size is converted first.
        value.setSpan(new AbsoluteSizeSpan(WDDensityUtil.getInstance(context.getApplicationContext()).sp2px(sizeSp)), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Matcher matcher = EMOTION_URL.matcher(value);
        Map<String, Integer> mFaceMap = WDAppConfigsInfo.getInstance().getFaceMap();

        while (matcher.find()) {
            String faceKey = matcher.group(0);
            int start = matcher.start();
            int end = matcher.end();
            if (end - start < 8) {
                Integer faceId = null;
                if (mFaceMap != null && mFaceMap.containsKey(faceKey)) {
                    faceId = mFaceMap.get(faceKey);
                }
                if (faceId != null) {
                    int rId = faceId;
                    Bitmap bitmap = BitmapFactory.decodeResource(
                            context.getResources(), rId);
                    if (bitmap != null) {
                        int rawHeight = bitmap.getHeight();
                        int rawWidth = bitmap.getWidth();

                        int newHeight = 0;
                        int newWidth = 0;
                        if (defultSizeDp != 0) {
                            newWidth = defultSizeDp;
                            newHeight = defultSizeDp;
                        } else {
                            newWidth = 20;
                            newHeight = 20;
                        }
                        newWidth = WDDensityUtil.getInstance(context).dip2px(newWidth);
                        newHeight = WDDensityUtil.getInstance(context).dip2px(newHeight);

                        // 计算缩放因子
                        float heightScale = ((float) newHeight) / rawHeight;
                        float widthScale = ((float) newWidth) / rawWidth;
                        // 新建立矩阵
                        Matrix matrix = new Matrix();
                        matrix.postScale(widthScale, heightScale);
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth,
                                rawHeight, matrix, true);
                        ImageSpan imageSpan = new ImageSpan(context, newBitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                        value.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return value;
    }
}
